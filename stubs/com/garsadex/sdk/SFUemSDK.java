/* Stand-in for the VPN client SDK and its gateway: see README. */
package com.garsadex.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garsadex.sdk.base.SFAuthResultListener;
import com.garsadex.sdk.base.SFAuthStatus;
import com.garsadex.sdk.base.SFAuthType;
import com.garsadex.sdk.base.SFBaseMessage;
import com.garsadex.sdk.base.SFLogoutListener;
import com.garsadex.sdk.base.SFLogoutType;
import com.garsadex.sdk.base.SFRegetRandCodeListener;
import com.garsadex.sdk.base.SFRegetSmsListener;
import com.garsadex.sdk.base.SFSDKMode;
import com.garsadex.sdk.base.SFSmsMessage;
import com.garsadex.sdk.utils.SFLogN;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The SDK and its one session. Results arrive as a network SDK's do: posted to the main looper,
 * after the call has returned.
 */
public class SFUemSDK {
    private static final SFUemSDK INSTANCE = new SFUemSDK();
    private static final String TAG = "SFUemSDK";
    private static final int FAILED = 1;

    private final Random random = new Random();
    private final List<SFLogoutListener> logoutListeners = new CopyOnWriteArrayList<>();
    SFAuthResultListener authListener;
    private boolean initialized;
    /** The second step that a sign-in waits on, or null. */
    private SFAuthType waiting;
    private String user;
    private String password;
    private String phone;
    private String code;
    private boolean ticket;

    public static SFUemSDK getInstance() {
        return INSTANCE;
    }

    /** Starts the SDK afresh, as at a process start: no session and no ticket. */
    public void initSDK(Context context, SFSDKMode mode, int option, Object extra) {
        // This stub ignores all four arguments and only marks itself ready and clears the session.
        initialized = true;
        endSession();
    }

    public void registerLogoutListener(SFLogoutListener listener) {
        logoutListeners.add(listener);
    }

    void startPasswordAuth(String host, String user, String password) {
        if (refused()) {
            return;
        }
        String missing = TextUtils.isEmpty(host) ? "host" : TextUtils.isEmpty(user) ? "user"
                : TextUtils.isEmpty(password) ? "password" : null;
        if (missing != null) {
            failed("empty " + missing);
            return;
        }
        // The host is only checked for emptiness and no gateway is reached: the image code is made
        // here and written to the log, while the real SDK gets its code from the gateway it
        // connects to.
        this.user = user;
        this.password = password;
        newRandCode();
        askFor(SFAuthType.AUTH_TYPE_RAND, new SFBaseMessage(0, "image code needed"));
    }

    public void startPrimarySmsAuth(String url, String phone) {
        if (refused()) {
            return;
        }
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(phone)) {
            failed("empty url or phone");
            return;
        }
        // The url is only checked for emptiness; the SMS code is made locally and only logged, not
        // sent to the phone by a gateway as with the real SDK.
        this.phone = phone;
        askFor(SFAuthType.AUTH_TYPE_SMS, sendSms());
    }

    /** RAND takes svpn_name, svpn_password and svpn_rand_code; SMS takes svpn_inputsms. */
    public void doSecondaryAuth(SFAuthType type, Map<String, String> params) {
        if (refused()) {
            return;
        }
        if (type != waiting) {
            failed("no " + type + " step waiting");
        } else if (type == SFAuthType.AUTH_TYPE_RAND ? !code.equals(params.get("svpn_rand_code"))
                || !user.equals(params.get("svpn_name")) || !password.equals(params.get("svpn_password"))
                : !code.equals(params.get("svpn_inputsms"))) {
            failed("wrong code");
        } else {
            waiting = null;
            ticket = true;
            answer(listener -> listener.onAuthSuccess(new SFBaseMessage(0, "signed in")));
        }
    }

    /** The auth part of the SDK; it shares this session. */
    public SFUemSDK getSFAuth() {
        return this;
    }

    public void regetRandCode(SFRegetRandCodeListener listener) {
        if (waiting != SFAuthType.AUTH_TYPE_RAND) {
            post(() -> listener.onRegetRandCode(false, new byte[0], FAILED));
            return;
        }
        byte[] image = draw(newRandCode());
        post(() -> listener.onRegetRandCode(true, image, 0));
    }

    public void regetSmsCode(SFRegetSmsListener listener) {
        SFSmsMessage message = waiting == SFAuthType.AUTH_TYPE_SMS ? sendSms()
                : new SFSmsMessage(FAILED, "no SMS step waiting", phone);
        post(() -> listener.onRegetSmsCode(message.errCode == 0, message));
    }

    public boolean startAutoTicket() {
        if (ticket) {
            answer(listener -> listener.onAuthSuccess(new SFBaseMessage(0, "signed in by ticket")));
        }
        return ticket;
    }

    void logout() {
        endSession();
        SFBaseMessage message = new SFBaseMessage(0, "user logout");
        post(() -> {
            for (SFLogoutListener listener : logoutListeners) {
                listener.onLogout(SFLogoutType.LOGOUT_TYPE_USER_ACTIVE, message);
            }
        });
    }

    SFAuthStatus status() {
        return waiting != null ? SFAuthStatus.AuthStatusAuthing
                : ticket ? SFAuthStatus.AuthStatusAuthOk : SFAuthStatus.AuthStatusNone;
    }

    private void endSession() {
        waiting = null;
        ticket = false;
    }

    private boolean refused() {
        if (!initialized) {
            failed("SDK not initialized");
        }
        return !initialized;
    }

    private void askFor(SFAuthType type, SFBaseMessage message) {
        waiting = type;
        answer(listener -> listener.onAuthProgress(type, message));
    }

    private void failed(String why) {
        answer(listener -> listener.onAuthFailed(new SFBaseMessage(FAILED, why)));
    }

    private void answer(Consumer<SFAuthResultListener> result) {
        SFAuthResultListener listener = authListener;
        if (listener != null) {
            post(() -> result.accept(listener));
        }
    }

    private static void post(Runnable result) {
        new Handler(Looper.getMainLooper()).post(result);
    }

    private String newRandCode() {
        code = String.format("%04d", random.nextInt(10000));
        SFLogN.info(TAG, "image code: " + code);
        return code;
    }

    /** Sends a new code to the phone; the log shows the SMS as the phone would. */
    private SFSmsMessage sendSms() {
        code = String.format("%06d", random.nextInt(1000000));
        SFLogN.info(TAG, "SMS to " + phone + ": your code is " + code);
        return new SFSmsMessage(0, "SMS code sent", phone);
    }

    private static byte[] draw(String text) {
        Bitmap bitmap = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setTextSize(28);
        canvas.drawText(text, 16, 30, paint);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }
}
