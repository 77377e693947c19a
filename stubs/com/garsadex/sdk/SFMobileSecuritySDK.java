/* Stand-in for the VPN client SDK and its gateway: see README. */
package com.garsadex.sdk;

import com.garsadex.sdk.base.SFAuthResultListener;
import com.garsadex.sdk.base.SFAuthStatus;

/** The password sign-in side of the SDK; it shares the one session of {@link SFUemSDK}. */
public class SFMobileSecuritySDK {
    private static final SFMobileSecuritySDK INSTANCE = new SFMobileSecuritySDK();
    private final SFUemSDK sdk = SFUemSDK.getInstance();

    public static SFMobileSecuritySDK getInstance() {
        return INSTANCE;
    }

    public void setAuthResultListener(SFAuthResultListener listener) {
        sdk.authListener = listener;
    }

    public void startPasswordAuth(String host, String user, String password) {
        sdk.startPasswordAuth(host, user, password);
    }

    public SFAuthStatus getAuthStatus() {
        return sdk.status();
    }

    public void logout() {
        sdk.logout();
    }
}
