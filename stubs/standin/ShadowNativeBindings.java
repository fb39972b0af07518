/*
 * Stand-in for the native game engine (libhorque), which can't be had: a Robolectric shadow of
 * the NativeBindings natives that the Java side calls. It keeps, in order, each call it takes
 * ("SendNativeMessage KEYBOARD_COMPLETED, text") and logs it (tag "Engine"). CreateOrderID gives
 * a new order id on each call, GetCurrentTeamID this engine run's team id, and
 * GetCurrentPrivateCode the payment gateway's address from the setting horque.gateway.url.
 */
package standin;

import android.app.Activity;
import android.content.res.AssetManager;
import android.util.Log;
import android.view.Surface;

import com.privera.android.horque.NativeBindings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

@Implements(NativeBindings.class)
public class ShadowNativeBindings {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private static final AtomicInteger orderCount = new AtomicInteger();
    private static final String teamId = UUID.randomUUID().toString().substring(0, 8);

    private static void take(String call, Object... args) {
        String line = args.length == 0 ? call
                : call + " " + Arrays.stream(args).map(String::valueOf).collect(Collectors.joining(", "));
        calls.add(line);
        Log.i("Engine", line);
    }

    @Implementation
    public static void OnCreate(Activity activity) {
        take("OnCreate", activity.getClass().getSimpleName());
    }

    @Implementation
    public static void SetAssetManager(AssetManager manager) {
        take("SetAssetManager");
    }

    @Implementation
    public static void OnStart() {
        take("OnStart");
    }

    @Implementation
    public static void OnResume() {
        take("OnResume");
    }

    @Implementation
    public static void OnPause() {
        take("OnPause");
    }

    @Implementation
    public static void OnStop() {
        take("OnStop");
    }

    @Implementation
    public static void OnRestart() {
        take("OnRestart");
    }

    @Implementation
    public static void OnDestroy() {
        take("OnDestroy");
    }

    @Implementation
    public static void OnSurfaceChanged(Surface surface, int width, int height) {
        take("OnSurfaceChanged", width, height);
    }

    @Implementation
    public static void SendNativeMessage(String message, Object... data) {
        take("SendNativeMessage " + message, data);
    }

    @Implementation
    public static void PostNativeResult(Object result) {
        take("PostNativeResult", result);
    }

    @Implementation
    public static boolean HTTPPostData(long callbackIndex, byte[] data, int size) {
        take("HTTPPostData", callbackIndex, new String(data, 0, size));
        return true;
    }

    @Implementation
    public static void HTTPPostComplete(long callbackIndex, boolean statusok, int statusCode) {
        take("HTTPPostComplete", callbackIndex, statusok, statusCode);
    }

    @Implementation
    public static String CreateOrderID() {
        return teamId + "-" + System.currentTimeMillis() + "-" + orderCount.incrementAndGet();
    }

    @Implementation
    public static String GetCurrentTeamID() {
        return teamId;
    }

    @Implementation
    public static String GetCurrentPrivateCode() {
        return System.getProperty("horque.gateway.url", "http://127.0.0.1:8090/pay");
    }
}
