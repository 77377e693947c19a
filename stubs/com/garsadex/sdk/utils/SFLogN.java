/* Stand-in for the VPN client SDK and its gateway: see README. */
package com.garsadex.sdk.utils;

import android.util.Log;

public final class SFLogN {
    private SFLogN() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
