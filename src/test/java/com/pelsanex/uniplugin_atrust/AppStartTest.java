/*
 * Needs a JVM where SFUemSDK was never initialized, because that singleton's initialized flag is
 * never cleared once set. The same module is refused and then, after the hook alone, accepted
 * without another initSDK.
 */
package com.pelsanex.uniplugin_atrust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Job 1, in a JVM of its own: the SDK is not initialized until the app-start hook runs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void signInIsRefusedUntilTheAppStartHookRuns() {
        List<Object> replies = new ArrayList<>();
        aTrustVPN module = new aTrustVPN();
        // This reply is replies[0], so the refusal lands at index 1 and the later answer at index
        // 2.
        module.initSDK(new JSONObject(), replies::add);
        JSONObject login = JSON.parseObject("{h:'vpn',u:'alice',p:'pw'}");
        module.startPasswordAuth(login, replies::add);
        // SFUemSDK posts its answers to the main looper, so nothing arrives before this.
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject refused = (JSONObject) replies.get(1);
        assertEquals("VPN认证失败!", refused.get("result"));
        assertTrue(refused.getString("SFBaseMessage").contains("not initialized"));

        new aTrustAppProxy().onCreate(RuntimeEnvironment.getApplication());
        module.startPasswordAuth(login, replies::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("主认证成功，但需要下一步认证！", ((JSONObject) replies.get(2)).get("result"));
    }
}
