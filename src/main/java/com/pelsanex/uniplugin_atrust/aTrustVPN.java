/*
 * Exposes the VPN SDK to JavaScript as a uni-app module. initSDK registers this object as the
 * SDK's auth-result and logout listener; after that the auth methods issue requests and keep the
 * JS callback in cbDo, which the asynchronous onAuthSuccess, onAuthFailed and onAuthProgress later
 * invoke with a JSON payload. onAuthProgress records the required next step in mNextAuthType, and
 * doSecondaryAuth branches on it, so a primary auth must report progress before secondary auth.
 * logout keeps its callback in logoutDo for onLogout, while the code-refetch methods reply
 * straight to the callback they were given.
 */
package com.pelsanex.uniplugin_atrust;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garsadex.sdk.R;
import com.garsadex.sdk.SFMobileSecuritySDK;
import com.garsadex.sdk.SFUemSDK;
import com.garsadex.sdk.base.SFAuthResultListener;
import com.garsadex.sdk.base.SFAuthType;
import com.garsadex.sdk.base.SFBaseMessage;
import com.garsadex.sdk.base.SFLogoutListener;
import com.garsadex.sdk.base.SFLogoutType;
import com.garsadex.sdk.base.SFRegetRandCodeListener;
import com.garsadex.sdk.base.SFRegetSmsListener;
import com.garsadex.sdk.base.SFSmsMessage;
import com.garsadex.sdk.utils.SFLogN;
import com.taobao.weex.bridge.JSCallback;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.HashMap;
import java.util.Map;

public class aTrustVPN extends UniModule implements SFAuthResultListener, SFLogoutListener {

    private String TAG = "LoginAtrust";
    public static int REQUEST_CODE = 1000;
    private ProgressDialog mProgressDialog = null;
    private SFAuthType mNextAuthType;
    /**
     * Holds the callback of the latest auth request; each start or secondary call replaces it, so
     * only the most recent JS caller receives auth events.
     */
    private UniJSCallback cbDo;
    private UniJSCallback logoutDo;
    /**
     * A Handler built with no Looper argument attaches to the Looper of the thread that constructs
     * the module.
     */
    private Handler handler = new MyHandle();

    @UniJSMethod(uiThread = false)
    public void initSDK(JSONObject options, UniJSCallback callback) {
        //初始化sdk
        final JSONObject data = new JSONObject();
        data.put("initSDK", "初始SDK成功！");
        //注册VPN退出监听
        SFUemSDK.getInstance().registerLogoutListener(this);
        //VPN登录回调
        SFMobileSecuritySDK.getInstance().setAuthResultListener(this);
        data.put("setAuthResultListener", "设置认证回调监听！");
        // The reply holds two fixed status strings and is sent at once, before any auth event can
        // arrive.
        callback.invoke(data);
    }

    @UniJSMethod(uiThread = false)
    public void startPasswordAuth(JSONObject options, UniJSCallback callback) {
        // The JS side must pass the keys "h", "u" and "p" as they stand.
        String host = options.getString("h");
        String user = options.getString("u");
        String pwd = options.getString("p");
        SFMobileSecuritySDK.getInstance().startPasswordAuth(host, user, pwd);
        // The outcome arrives later through onAuthSuccess, onAuthFailed or onAuthProgress, which
        // read this field.
        cbDo = callback;
    }

    /**
     * SMS认证
     */
    @UniJSMethod(uiThread = false)
    public void startPrimarySmsAuth(JSONObject options, UniJSCallback callback) {
        String vpnAddress = options.getString("url");
        String phone = options.getString("phone");
        SFUemSDK.getInstance().startPrimarySmsAuth(vpnAddress, phone);
        // Reports through the same listener methods as password auth, so it also takes over cbDo.
        this.cbDo = callback;
    }

    /**
     * 进行二次认证（图形校验码或短信验证码）
     */
    @UniJSMethod(uiThread = false)
    public void doSecondaryAuth(JSONObject options, UniJSCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        // mNextAuthType is set only by onAuthProgress. For AUTH_TYPE_RAND the name, password and
        // image code are sent; for AUTH_TYPE_SMS only the "code" value. Any other type sends
        // nothing and never stores or invokes the callback.
        switch (this.mNextAuthType) {
            case AUTH_TYPE_RAND:
                String randCode_name = options.getString("u");
                String randCode_pwd = options.getString("p");
                String randCode = options.getString("randCode");
                // The SDK expects these exact svpn_ parameter names.
                params.put("svpn_name", randCode_name);
                params.put("svpn_password", randCode_pwd);
                params.put("svpn_rand_code", randCode);
                SFUemSDK.getInstance().doSecondaryAuth(this.mNextAuthType, params);
                this.cbDo = callback;
                break;
            case AUTH_TYPE_SMS:
                String smsCode = options.getString("code");
                params.put("svpn_inputsms", smsCode);
                SFUemSDK.getInstance().doSecondaryAuth(this.mNextAuthType, params);
                this.cbDo = callback;
                break;
        }
    }

    @UniJSMethod(uiThread = false)
    public void reGetRandCode(JSONObject options, final JSCallback callback){
        // Without an Activity context the method logs and returns, and the callback is never
        // invoked.
        if (!(this.mWXSDKInstance.getContext() instanceof Activity)) {
            Log.e(this.getClass().getSimpleName(), "VPN插件仅支持在Activity中使用");
            return;
        }
        SFUemSDK.getInstance().getSFAuth().regetRandCode(new SFRegetRandCodeListener() {
            @Override
            public void onRegetRandCode(boolean success, byte[] bytes, int i) {
                JSONObject data = new JSONObject();
                // Base64.DEFAULT wraps its output every 76 characters. A 120-byte image gives 160
                // characters on lines of 76, 76 and 8, and removing the line breaks yields one
                // 160-character string for the JS side.
                if(success && bytes.length > 0){
                    String base64Encode = Base64.encodeToString(bytes, Base64.DEFAULT);
                    String base64 = base64Encode;
                    if(base64Encode != null && base64Encode.contains("\n")){
                        base64 = base64Encode.replace("\n", "");
                    }
                    data.put("result", success);
                    data.put("codeBase64", base64);
                }else{
                    // Covers both failure and success with an empty array: in the second case
                    // "result" is true but no "codeBase64" is sent.
                    data.put("result", success);
                }
                if (callback != null) {
                    callback.invoke(data);
                }
            }
        });
    }

    @UniJSMethod(uiThread = false)
    public void regetSmsCode(JSONObject options, UniJSCallback callback) {
        final JSONObject data = new JSONObject();
        SFUemSDK.getInstance().getSFAuth().regetSmsCode(new SFRegetSmsListener() {
            @Override
            public void onRegetSmsCode(boolean success, SFSmsMessage sfSmsMessage) {
                // Both branches send the serialised SMS message; only the status text differs.
                if (success) {
                    data.put("regetSmsCode", "短信获取请求成功！");
                    data.put("SFSmsMessage", JSONObject.toJSONString(sfSmsMessage));
                    callback.invoke(data);
                } else {
                    data.put("regetSmsCode", "短信获取请求失败！");
                    data.put("SFSmsMessage", JSONObject.toJSONString(sfSmsMessage));
                    callback.invoke(data);
                }
            }
        });
    }

    @UniJSMethod(uiThread = false)
    public boolean startAutoTicket(JSONObject options) {
        // The SDK's boolean goes back to JS synchronously.
        return SFUemSDK.getInstance().startAutoTicket();
    }

    @UniJSMethod(uiThread = false)
    public String getAuthStatus(JSONObject options) {
        // Prefixes "SF" onto the status enum's string form.
        return "SF" + SFMobileSecuritySDK.getInstance().getAuthStatus().toString();
    }

    /**
     * 注销
     */
    @UniJSMethod(uiThread = false)
    public void logout(JSONObject options, UniJSCallback callback) {
        SFMobileSecuritySDK.getInstance().logout();
        // The outcome arrives later through onLogout, which reads this field.
        this.logoutDo = callback;
    }

    @UniJSMethod(uiThread = false)
    public JSONObject testSyncFunc() {

        JSONObject data = new JSONObject();
        data.put("code", "testSyncFunc");
        return data;
    }


    @Override
    public void onAuthSuccess(SFBaseMessage sfBaseMessage) {
        JSONObject data = new JSONObject();
        data.put("SFBaseMessage", JSONObject.toJSONString(sfBaseMessage));
        data.put("result","VPN认证成功!");
        // cbDo is null until one of the auth methods has been called.
        if (cbDo != null) {
            cbDo.invoke(data);
        }
    }

    @Override
    public void onAuthFailed(SFBaseMessage sfBaseMessage) {
        JSONObject data = new JSONObject();
        data.put("SFBaseMessage", JSONObject.toJSONString(sfBaseMessage));
        data.put("result","VPN认证失败!");
        if (cbDo != null) {
            cbDo.invoke(data);
        }
    }

    @Override
    public void onAuthProgress(SFAuthType sfAuthType, SFBaseMessage sfBaseMessage) {
        SFLogN.info(this.TAG, "need next auth, authType: " + sfAuthType.name());
        JSONObject data = new JSONObject();
        // Stored so that the next doSecondaryAuth call knows which parameter set to send.
        this.mNextAuthType = sfAuthType;
        data.put("SFBaseMessage", JSONObject.toJSONString(sfBaseMessage));
        data.put("result","主认证成功，但需要下一步认证！");
        cbDo.invoke(data);
    }

    @Override
    public void onLogout(SFLogoutType sfLogoutType, SFBaseMessage sfBaseMessage) {
        JSONObject data = new JSONObject();
        String msg = "";
        // A type matched by no case leaves msg empty, so the "logout" text ends right after its
        // prefix.
        switch (sfLogoutType) {
            case LOGOUT_TYPE_USER_ACTIVE:
                msg = "用户正常注销";
                break;
            case LOGOUT_TYPE_TCIKET_AUTH_ERROR:
                msg = "免密失败";
                break;
            case LOGOUT_TYPE_SERVER_SHUTDOWN:
                msg = "服务器错误";
                break;
            case LOGOUT_TYPE_AUTHOR_ERROR:
                msg = "授权失败";
                break;
            case LOGOUT_TYPE_OTHERS:
                msg = "其他注销类型";
                break;
        }
        data.put("type", sfLogoutType.toString());
        data.put("logout", "注销原因：" + msg);
        data.put("SFBaseMessage", JSONObject.toJSONString(sfBaseMessage));
        // 非用户主动注销时 logout() 可能从未被调用
        if (logoutDo != null) {
            logoutDo.invoke(data);
        }
    }

    public void showWaitingDialog(boolean isMakeCancelable) {
        // A new spinner is built only when none is showing, so repeated calls do not stack
        // dialogs.
        if (this.mProgressDialog == null || !this.mProgressDialog.isShowing()) {
            this.mProgressDialog = new ProgressDialog(this.mUniSDKInstance.getContext());
            this.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.mProgressDialog.setTitle("");
            this.mProgressDialog.setMessage("VPN正在认证，请稍候...");
            this.mProgressDialog.setCancelable(isMakeCancelable);

            this.mProgressDialog.show();
        }

    }

    public void dismissWaitingDialog() {
        if (this.mProgressDialog != null && this.mProgressDialog.isShowing()) {
            this.mProgressDialog.dismiss();
            // Dropping the reference lets the next showWaitingDialog build a fresh dialog.
            this.mProgressDialog = null;
        }

    }

    public void showErrorMessage(String errMsg) {
        // Title and button text come from the SDK's string resources; pressing OK only closes the
        // dialog.
        new AlertDialog.Builder(this.mUniSDKInstance.getContext())
                .setTitle(this.mUniSDKInstance.getContext().getString(R.string.info))
                .setMessage(errMsg).setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    class MyHandle extends Handler {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj must be a String or this cast throws ClassCastException.
            String msgString = (String) msg.obj;
            // arg1 chooses how the text is shown: 0 shows a short toast, 1 an alert dialog, and
            // any other value shows nothing.
            if (msg.arg1 == 0) {
                Toast.makeText(aTrustVPN.this.mUniSDKInstance.getContext(), msgString, Toast.LENGTH_SHORT).show();
            } else if (msg.arg1 == 1) {
                aTrustVPN.this.showErrorMessage(msgString);
            }

            // Runs for every message, whatever arg1 is, so a shown message also ends the waiting
            // spinner.
            aTrustVPN.this.dismissWaitingDialog();
        }
    }
}
