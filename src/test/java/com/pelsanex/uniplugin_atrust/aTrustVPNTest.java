/*
 * Checks the module against SFUemSDK by reading back the callback list. SFUemSDK posts every
 * answer to the main looper, so reply() drains the looper and takes the newest entry. Codes that
 * SFUemSDK draws at random reach the tests only through its log, which loggedCode parses. Every
 * test starts from the state startAppAndPage builds, so replies[0] is always initSDK's reply.
 */
package com.pelsanex.uniplugin_atrust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garsadex.sdk.base.SFBaseMessage;
import com.garsadex.sdk.base.SFLogoutType;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs 2 to 12, with the module on an Activity page after the app-start hook, as the runtime joins them. */
@RunWith(RobolectricTestRunner.class)
public class aTrustVPNTest {
    private static final String NEXT_STEP = "主认证成功，但需要下一步认证！";
    private static final String FAILED = "VPN认证失败!";
    private static final String SIGNED_IN = "VPN认证成功!";
    /**
     * Passes SFUemSDK's empty-field check; with an empty u the same sign-in fails, as a test below
     * shows.
     */
    private static final JSONObject LOGIN = JSON.parseObject("{h:'vpn',u:'alice',p:'pw'}");
    private static final JSONObject SMS = JSON.parseObject("{url:'vpn',phone:'13800000000'}");
    private final JSONObject none = new JSONObject();
    private final List<Object> replies = new ArrayList<>();
    private final UniJSCallback callback = replies::add;
    private aTrustVPN module;

    @Before
    public void startAppAndPage() {
        // Same order as the runtime: app-start hook, then a module on a resumed Activity, then
        // initSDK.
        new aTrustAppProxy().onCreate(RuntimeEnvironment.getApplication());
        module = onPage(Robolectric.buildActivity(Activity.class).setup().get());
        module.initSDK(none, callback);
    }

    /**
     * Sets both page fields to one instance as the runtime does; passing the Application instead
     * of an Activity gives the off-page cases.
     */
    private static aTrustVPN onPage(Context page) {
        aTrustVPN module = new aTrustVPN();
        module.mUniSDKInstance = new UniSDKInstance(page);
        module.mWXSDKInstance = module.mUniSDKInstance;
        return module;
    }

    /**
     * Drains the looper first because answers are posted; calling it again without a new call
     * returns the same reply.
     */
    private JSONObject reply() {
        shadowOf(Looper.getMainLooper()).idle();
        return (JSONObject) replies.get(replies.size() - 1);
    }

    private Object result() {
        return reply().get("result");
    }

    /**
     * Keeps the digits after the last non-digit of the newest SFUemSDK log line: "image code:
     * 0427" gives "0427", and "...your code is 518203" gives "518203".
     */
    private static String loggedCode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SFUemSDK");
        return logs.get(logs.size() - 1).msg.replaceAll(".*\\D", "");
    }

    private static JSONObject json(String text) {
        return JSON.parseObject(text);
    }

    private void signIn() {
        module.startPasswordAuth(LOGIN, callback);
        reply();
        // u and p repeat LOGIN's because SFUemSDK compares the name and password with the first
        // step's as well as the code.
        module.doSecondaryAuth(json("{u:'alice',p:'pw',randCode:'" + loggedCode() + "'}"), callback);
        assertEquals(SIGNED_IN, result());
    }

    @Test
    public void initSdkReplies() {
        assertEquals(json("{initSDK:'初始SDK成功！',setAuthResultListener:'设置认证回调监听！'}"), reply());
    }

    @Test
    public void passwordSignInAsksForAnImageCodeAndFailsOnAnEmptyField() {
        module.startPasswordAuth(LOGIN, callback);
        assertEquals(NEXT_STEP, result());
        // An empty u fails before SFUemSDK touches its waiting step, so the image step from the
        // call above still waits.
        module.startPasswordAuth(json("{h:'vpn',u:'',p:'pw'}"), callback);
        assertEquals(FAILED, result());
    }

    @Test
    public void reGetRandCodeSendsTheImageInOneLineOnlyWhileAnImageStepWaits() {
        // No image step waits yet, so SFUemSDK answers false with an empty image and the reply
        // holds only result.
        module.reGetRandCode(none, callback);
        assertEquals(json("{result:false}"), reply());
        module.startPasswordAuth(LOGIN, callback);
        reply();
        module.reGetRandCode(none, callback);
        assertEquals(true, reply().get("result"));
        String image = reply().getString("codeBase64");
        // Android's Base64.DEFAULT would break a long PNG every 76 characters; the reply must
        // carry it on one line.
        assertFalse(image.contains("\n"));
        // Bytes 1 to 3 of any PNG file spell PNG, as part of its standard signature.
        assertEquals("PNG", new String(Base64.decode(image, Base64.DEFAULT), 1, 3));
    }

    @Test
    public void reGetRandCodeOffAnActivityLogsAnErrorAndGivesNoReply() {
        onPage(RuntimeEnvironment.getApplication()).reGetRandCode(none, callback);
        assertEquals(1, replies.size());
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("aTrustVPN").get(0).type);
    }

    @Test
    public void imageCodeStepSucceedsWithTheRightCodeOnly() {
        module.startPasswordAuth(LOGIN, callback);
        reply();
        // A failed check leaves the image step waiting with the same code, so signIn below still
        // succeeds.
        module.doSecondaryAuth(json("{u:'alice',p:'pw',randCode:'x'}"), callback);
        assertEquals(FAILED, result());
        signIn();
    }

    @Test
    public void smsStepSucceedsWithTheSentCodeOnly() {
        module.startPrimarySmsAuth(SMS, callback);
        assertEquals(NEXT_STEP, result());
        // sendSms logs the code during the call, so it can be read before any reply.
        String code = loggedCode();
        // '0' can never match, since SMS codes are always six digits with leading zeros.
        module.doSecondaryAuth(json("{code:'0'}"), callback);
        assertEquals(FAILED, result());
        module.doSecondaryAuth(json("{code:'" + code + "'}"), callback);
        assertEquals(SIGNED_IN, result());
    }

    @Test
    public void regetSmsCodeSucceedsOnlyWhileAnSmsStepWaits() {
        module.regetSmsCode(none, callback);
        assertEquals("短信获取请求失败！", reply().get("regetSmsCode"));
        module.startPrimarySmsAuth(SMS, callback);
        reply();
        module.regetSmsCode(none, callback);
        assertEquals("短信获取请求成功！", reply().get("regetSmsCode"));
        assertTrue(reply().getString("SFSmsMessage").contains("13800000000"));
    }

    @Test
    public void autoTicketAndAuthStatusFollowSignInAndLogout() {
        // startAutoTicket answers at once with SFUemSDK's ticket flag and posts nothing while it
        // is false; getAuthStatus gives the status name with an SF prefix.
        assertFalse(module.startAutoTicket(none));
        assertEquals("SFAuthStatusNone", module.getAuthStatus(none));
        signIn();
        assertEquals("SFAuthStatusAuthOk", module.getAuthStatus(none));
        replies.clear();
        assertTrue(module.startAutoTicket(none));
        assertEquals(SIGNED_IN, result());
        // The ticket lives in the SFUemSDK singleton, so a second module on another context is
        // signed in too.
        aTrustVPN page = onPage(RuntimeEnvironment.getApplication());
        page.initSDK(none, callback);
        assertTrue(page.startAutoTicket(none));
        reply();
        // SFUemSDK ends the session inside logout, before its logout notice runs, so the ticket is
        // already gone by the checks below.
        module.logout(none, callback);
        reply();
        assertFalse(module.startAutoTicket(none));
        assertEquals("SFAuthStatusNone", module.getAuthStatus(none));
    }

    @Test
    public void logoutRepliesWithTheReasonOfItsTypeOnlyWhereLogoutWasCalled() {
        SFBaseMessage message = new SFBaseMessage(0, "");
        // With no earlier logout call, this gives no reply.
        module.onLogout(SFLogoutType.LOGOUT_TYPE_SERVER_SHUTDOWN, message);
        assertEquals(1, replies.size());
        module.logout(none, callback);
        assertEquals("LOGOUT_TYPE_USER_ACTIVE", reply().get("type"));
        assertTrue(reply().containsKey("SFBaseMessage"));
        // Indexed by ordinal, so this list must follow SFLogoutType's declared order:
        // SERVER_SHUTDOWN, ordinal 2, expects 服务器错误.
        String[] reasons = {"用户正常注销", "免密失败", "服务器错误", "授权失败", "其他注销类型"};
        for (SFLogoutType type : SFLogoutType.values()) {
            module.onLogout(type, message);
            assertEquals("注销原因：" + reasons[type.ordinal()], reply().get("logout"));
        }
    }

    @Test
    public void testSyncFuncReturnsItsCode() {
        assertEquals(json("{code:'testSyncFunc'}"), module.testSyncFunc());
    }

    @Test
    public void waitingDialogIsNotStackedAndIsRebuiltAfterADismiss() {
        module.showWaitingDialog(false);
        module.showWaitingDialog(true);
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("VPN正在认证，请稍候...", shadowOf((AlertDialog) first).getMessage());
        module.dismissWaitingDialog();
        assertFalse(first.isShowing());
        module.showWaitingDialog(false);
        // After a dismiss, a new dialog object is built rather than the old one being shown again.
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void myHandleShowsAToastOrAnAlertOrNothingAndClosesTheWaitingDialog() {
        // MyHandle is an inner class, so it needs the module. arg1 0 gives a toast, 1 an alert and
        // 2 nothing, and each closes the waiting dialog.
        Handler handler = module.new MyHandle();
        for (int arg1 = 0; arg1 < 3; arg1++) {
            module.showWaitingDialog(false);
            Dialog waiting = ShadowDialog.getLatestDialog();
            handler.obtainMessage(0, arg1, 0, "message " + arg1).sendToTarget();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(waiting.isShowing());
        }
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("message 0", ShadowToast.getTextOfLatestToast());
        // Three waiting dialogs, one per round since each was dismissed, plus the single alert.
        assertEquals(4, ShadowDialog.getShownDialogs().size());
        // The waiting dialogs are ProgressDialogs, a subclass of AlertDialog, so they are filtered
        // out to find the alert.
        AlertDialog alert = (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> !(dialog instanceof ProgressDialog)).findFirst().get();
        assertEquals("提示", shadowOf(alert).getTitle());
        assertEquals("message 1", shadowOf(alert).getMessage());
        assertEquals("确定", alert.getButton(AlertDialog.BUTTON_POSITIVE).getText());
    }
}
