/*
 * Initialises the VPN SDK whenever uni-app creates the application or one of its sub-processes,
 * with the base context, mutable mode and the value 10 in both cases. Android gives each process
 * its own Application instance, so both hooks need the call.
 */
package com.pelsanex.uniplugin_atrust;

import android.app.Application;

import com.garsadex.sdk.SFUemSDK;
import com.garsadex.sdk.base.SFAuthType;
import com.garsadex.sdk.base.SFSDKMode;

import io.dcloud.feature.uniapp.UniAppHookProxy;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/**
 * 应用启动时自动调用 SDK初始化
 */
public class aTrustAppProxy implements UniAppHookProxy {

    private String TAG = "LoginAtrust";
    private SFAuthType mNextAuthType;
    private UniJSCallback logoutDo;
    private UniJSCallback cbDo;

    @Override
    public void onCreate(Application application) {
        //SDK初始化
        SFUemSDK.getInstance().initSDK(application.getBaseContext(), SFSDKMode.MODE_SUPPORT_MUTABLE, 10, null);
    }

    @Override
    public void onSubProcessCreate(Application application) {
        SFUemSDK.getInstance().initSDK(application.getBaseContext(), SFSDKMode.MODE_SUPPORT_MUTABLE, 10, null);
    }
}
