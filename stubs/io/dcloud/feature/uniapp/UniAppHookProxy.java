/* Stand-in for the uni-app runtime: see README. */
package io.dcloud.feature.uniapp;

import android.app.Application;

/** Called by the runtime at app start, in the main process and in each sub-process. */
public interface UniAppHookProxy {
    void onCreate(Application application);

    void onSubProcessCreate(Application application);
}
