/* Stand-in for the VPN client SDK and its gateway: see README. */
package com.garsadex.sdk.base;

public enum SFLogoutType {
    LOGOUT_TYPE_USER_ACTIVE,
    LOGOUT_TYPE_TCIKET_AUTH_ERROR,
    LOGOUT_TYPE_SERVER_SHUTDOWN,
    LOGOUT_TYPE_AUTHOR_ERROR,
    LOGOUT_TYPE_OTHERS
}
