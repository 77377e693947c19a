/* Stand-in for the VPN client SDK and its gateway: see README. */
package com.garsadex.sdk.base;

public interface SFAuthResultListener {
    void onAuthSuccess(SFBaseMessage message);

    void onAuthFailed(SFBaseMessage message);

    /** The primary auth passed; the gateway asks for the step of this type next. */
    void onAuthProgress(SFAuthType nextAuthType, SFBaseMessage message);
}
