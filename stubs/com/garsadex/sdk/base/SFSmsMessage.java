/* Stand-in for the VPN client SDK and its gateway: see README. */
package com.garsadex.sdk.base;

public class SFSmsMessage extends SFBaseMessage {
    public final String phoneNumber;

    public SFSmsMessage(int errCode, String errStr, String phoneNumber) {
        super(errCode, errStr);
        this.phoneNumber = phoneNumber;
    }
}
