/* Stand-in for the VPN client SDK and its gateway: see README. */
package com.garsadex.sdk.base;

public enum SFAuthType {
    AUTH_TYPE_RAND,
    AUTH_TYPE_SMS
}
