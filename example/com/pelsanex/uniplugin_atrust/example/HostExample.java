/*
 * Drives the plugin by hand under Robolectric. It reads the android entry of _dp_nativeplugin in
 * package.json and runs the hooks class's onCreate with the Robolectric application. It then
 * creates the first listed plugin class as a UniModule on a resumed Activity page. Each input line
 * names a @UniJSMethod and may carry JSON text; the method is called reflectively, and its return
 * value, callback data and exceptions are printed. main exists so that the @Test runs inside the
 * Robolectric runner, which supplies the Android classes.
 */
package com.pelsanex.uniplugin_atrust.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.UniAppHookProxy;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/** The start: does the uni-app runtime's part on Robolectric. See README. */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    public static void main(String[] args) throws Exception {
        // Set before runClasses so that the Robolectric runner sees it; false turns off
        // Robolectric's preinstrumented Android jars.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Autoflushing UTF-8 stdout, so non-ASCII reply texts print intact and each println
        // appears before the next input line is read.
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        JUnitCore.runClasses(HostExample.class).getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(0);
    }

    @Test
    public void run() throws Exception {
        // Echoes android.util.Log calls here, so the image and SMS codes that SFUemSDK logs are
        // visible to whoever types the next call.
        ShadowLog.stream = System.out;
        JSONObject android = JSON.parseObject(new BufferedReader(new FileReader("package.json")).lines()
                .reduce("", String::concat)).getJSONObject("_dp_nativeplugin").getJSONObject("android");
        // app start, then the module on an Activity page
        ((UniAppHookProxy) Class.forName(android.getString("hooksClass")).newInstance())
                .onCreate(RuntimeEnvironment.getApplication());
        UniModule module = (UniModule) Class.forName(
                android.getJSONArray("plugins").getJSONObject(0).getString("class")).newInstance();
        module.mUniSDKInstance = new UniSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
        module.mWXSDKInstance = module.mUniSDKInstance;
        UniJSCallback callback = data -> System.out.println("callback: " + JSON.toJSONString(data));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            // Limit 2 keeps spaces inside the JSON: "startPasswordAuth {h:'vpn', p:'pw'}" gives
            // the name and "{h:'vpn', p:'pw'}", while a blank line gives one empty string, which
            // is skipped.
            String[] call = line.trim().split("\\s+", 2);
            if (call[0].isEmpty()) {
                continue;
            }
            try {
                Method method = Arrays.stream(module.getClass().getMethods())
                        .filter(m -> m.getName().equals(call[0]) && m.isAnnotationPresent(UniJSMethod.class))
                        .findFirst().orElseThrow(() -> new NoSuchMethodException(call[0]));
                // Every JSONObject parameter gets the parsed text, or an empty object when none
                // was typed, and every other parameter gets the printing callback, so "initSDK"
                // alone calls initSDK({}, callback).
                Object[] arguments = new Object[method.getParameterCount()];
                for (int i = 0; i < arguments.length; i++) {
                    arguments[i] = method.getParameterTypes()[i] != JSONObject.class ? callback
                            : call.length > 1 ? JSON.parseObject(call[1]) : new JSONObject();
                }
                // The annotation's uiThread value is not consulted; an InvocationTargetException
                // is unwrapped below so the module's own exception is printed, and the loop goes
                // on.
                Object returned = method.invoke(module, arguments);
                if (method.getReturnType() != void.class) {
                    System.out.println("return: " + JSON.toJSONString(returned));
                }
            } catch (Exception e) {
                (e instanceof InvocationTargetException ? e.getCause() : e).printStackTrace(System.out);
            }
            // Runs what was posted to the main looper, such as SFUemSDK's answers, so callback
            // output follows this call's own output and comes before the next input line.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
