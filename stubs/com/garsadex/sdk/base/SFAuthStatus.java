/* Stand-in for the VPN client SDK and its gateway: see README. */
package com.garsadex.sdk.base;

public enum SFAuthStatus {
    AuthStatusNone,
    AuthStatusAuthing,
    AuthStatusAuthOk
}
