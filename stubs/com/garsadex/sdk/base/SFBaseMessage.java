/* Stand-in for the VPN client SDK and its gateway: see README. */
package com.garsadex.sdk.base;

public class SFBaseMessage {
    /** 0 on success. */
    public final int errCode;
    public final String errStr;

    public SFBaseMessage(int errCode, String errStr) {
        this.errCode = errCode;
        this.errStr = errStr;
    }
}
