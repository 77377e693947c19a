/* Stand-in for the uni-app runtime: see README. */
package io.dcloud.feature.uniapp;

import android.content.Context;

/** The page that a module is on. */
public class UniSDKInstance {
    private final Context context;

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
