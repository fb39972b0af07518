/*
 * Hosts the native engine on a SurfaceView and forwards each lifecycle step first to the engine
 * through NativeBindings and then to the SDK object. Before the engine's OnCreate runs, it fills
 * NativeBindings with display, locale, version and manifest settings. Engine code reaches Java
 * through static methods that act on sActivity. SendMessage posts a string-keyed Bundle to a
 * Handler, and the Handler offers it to HorqueSKUActivity, then to the SDK, and only then to
 * ProcessBundle. HTTP requests run on their own thread and answer through NativeBindings
 * callbacks.
 */
package com.privera.android.horque;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * The game screen: runs the native engine, forwards the lifecycle to it and to the SDK object, and
 * handles the messages the engine sends to Java.
 */
public class HorqueActivity extends HorqueSKUActivity {
	static {
		// Runs once, when the class is initialized, so the library is loaded before any instance
		// reaches onCreate.
		System.loadLibrary("horque");
	}

	/**
	 * The one instance that the static entry points act on. It is set in onCreate and cleared in
	 * onDestroy only while it still points at that instance, so a newer activity created before
	 * the old one is destroyed keeps its place.
	 */
	private static HorqueActivity sActivity;

	/**
	 * The tests expect this to be null again once the dialog has sent its text or been cancelled.
	 */
	public EMEditBoxDialog mInputDialog;
	private final MRBInterface mSDK = new HorqueSDKStub();
	/**
	 * Shared by PostMessage and FlushMessageHandler. Flushing it drops every engine message that
	 * has not been handled yet.
	 */
	private final HorqueMessageHandler mHandler = new HorqueMessageHandler();

	public static HorqueActivity GetActivity() {
		return sActivity;
	}

	private class HorqueMessageHandler extends SKUMessageHandler {
		@Override
		public void PostMessage(final String message, long delay, Object... data) {
			// The message name goes under "what" and every argument becomes a string under arg0,
			// arg1 and so on. A null argument is stored as null, and a null array gives a bundle
			// with only "what". For example, arguments 7 and 60 arrive as "7" and "60", and the
			// receiver parses them back.
			Bundle bundle = new Bundle();
			bundle.putString("what", message);
			for (int i = 0; data != null && i < data.length; i++) {
				bundle.putString("arg" + i, data[i] == null ? null : data[i].toString());
			}
			Message msg = obtainMessage();
			msg.setData(bundle);
			// The delay is in milliseconds.
			sendMessageDelayed(msg, delay);
		}

		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			// The checks short-circuit in this order, so a message claimed by HorqueSKUActivity
			// never reaches the SDK, and one claimed by either never reaches ProcessBundle.
			if (!SKUProcessBundle(data) && !mSDK.RespondToMessage(data)) {
				ProcessBundle(data);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must be set before StaticInit, because GetLocalSetting reads the manifest through
		// sActivity. It must also be set before the engine and SDK start, so their callbacks
		// through the static methods find this instance.
		sActivity = this;
		setContentView(R.layout.activity_main);
		FrameLayout gameLayout = findViewById(R.id.gamelayout);
		SurfaceView surfaceView = new SurfaceView(this);
		surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				// Only size changes reach the engine, which gets the surface together with its
				// pixel size.
				NativeBindings.OnSurfaceChanged(holder.getSurface(), width, height);
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
			}
		});
		gameLayout.addView(surfaceView);
		addViewToSelf(gameLayout);

		HorqueReceiver.StaticInit(this);
		StaticInit();
		ToastTips.init(this);
		// The values that StaticInit wrote are already in NativeBindings when the engine's
		// OnCreate runs.
		NativeBindings.SetAssetManager(getAssets());
		NativeBindings.OnCreate(this);
		mSDK.OnCreate(this, savedInstanceState);
		// A deep link in the launching intent is queued here. Later links arrive through
		// onNewIntent.
		addDeepLink(getIntent());
	}

	@Override
	protected void StaticInit() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		NativeBindings.displayWidth = metrics.widthPixels;
		NativeBindings.displayHeight = metrics.heightPixels;
		NativeBindings.dpiWidth = metrics.xdpi;
		NativeBindings.dpiHeight = metrics.ydpi;
		NativeBindings.language = Locale.getDefault().getLanguage();
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			// The integer versionCode is passed as a decimal string.
			NativeBindings.appVersion = String.valueOf(info.versionCode);
			NativeBindings.appVersionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package is not found, the version fields stay as they were and the rest of
			// the settings are still written.
			e.printStackTrace();
		}
		NativeBindings.androidID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// A missing meta-data key gives "" rather than null.
		NativeBindings.appKeyCode = GetLocalSetting("APPKEY");
		NativeBindings.appChannelCode = GetLocalSetting("APPCHANNEL");
		NativeBindings.appSecretString = GetLocalSetting("APPSECRET");
		NativeBindings.appVendorName = GetLocalSetting("APPVENDOR");
	}

	private void addDeepLink(Intent intent) {
		String deepLink = intent.getStringExtra("DeepLink");
		if (deepLink != null) {
			// Links are appended, not replaced, so links that arrive before the engine reads them
			// share one buffer. The tests show that GetDeepLinkString returns the text once and
			// then "".
			NativeBindings.deepLinkString.append(deepLink);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent returning the newest intent.
		setIntent(intent);
		addDeepLink(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		NativeBindings.OnStart();
		mSDK.OnStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		NativeBindings.OnRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		NativeBindings.OnResume();
		mSDK.OnResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		NativeBindings.OnPause();
		mSDK.OnPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		NativeBindings.OnStop();
		mSDK.OnStop();
	}

	@Override
	protected void onDestroy() {
		// The engine and the SDK are told before super.onDestroy runs.
		NativeBindings.OnDestroy();
		mSDK.OnDestroy();
		if (sActivity == this) {
			sActivity = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mSDK.OnActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mSDK.OnLowMemory();
	}

	@Override
	public void onBackPressed() {
		// The SDK gets the first chance at the back press. The default handling runs only when it
		// returns false.
		if (!mSDK.OnBackPressed()) {
			super.onBackPressed();
		}
	}

	public void onBroadcastReceive(Context context, Intent intent) {
		mSDK.OnBroadcastReceive(context, intent);
	}

	public static void SendMessage(String message, long delay, Object[] data) {
		HorqueActivity activity = sActivity;
		// Without a live activity, the message is dropped.
		if (activity != null) {
			activity.PostMessage(message, delay, data);
		}
	}

	@Override
	protected void PostMessage(String message, long delay, Object... data) {
		mHandler.PostMessage(message, delay, data);
	}

	/** The engine's own messages, after HorqueSKUActivity and the SDK object passed them on. */
	private void ProcessBundle(Bundle data) {
		String message = data.getString("what");
		if ("SHOW_KEYBOARD".equals(message)) {
			// The arguments are hint, text, four integers (input mode, input flag, return type and
			// max length, as the tests name them) and a digits-only flag. A missing or non-numeric
			// integer throws NumberFormatException on the handler's thread.
			mInputDialog = new EMEditBoxDialog(this, data.getString("arg0"), data.getString("arg1"),
					Integer.parseInt(data.getString("arg2")), Integer.parseInt(data.getString("arg3")),
					Integer.parseInt(data.getString("arg4")), Integer.parseInt(data.getString("arg5")),
					Boolean.parseBoolean(data.getString("arg6")));
			mInputDialog.show();
		} else if ("SCHEDULE_NOTIFICATION".equals(message)) {
			// The id is the request code of the PendingIntent, and the tests show it is also the
			// notification id. Scheduling again with the same id gives an equal PendingIntent, so
			// AlarmManager replaces the earlier alarm and FLAG_UPDATE_CURRENT updates its extras.
			int id = Integer.parseInt(data.getString("arg0"));
			Intent alarm = new Intent(this, AlarmReceiver.class);
			alarm.putExtra("id", id);
			alarm.putExtra("message", data.getString("arg2"));
			alarm.putExtra("DeepLink", data.getString("arg3"));
			PendingIntent pending = PendingIntent.getBroadcast(this, id, alarm, PendingIntent.FLAG_UPDATE_CURRENT);
			// arg1 is in seconds. For example, "60" sets the alarm for now plus 60,000 ms.
			long at = System.currentTimeMillis() + Long.parseLong(data.getString("arg1")) * 1000;
			((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, at, pending);
		} else if ("SHOW_TOAST".equals(message)) {
			ToastTips.getInstance().show(data.getString("arg0"));
		}
	}

	public static void FlushMessageHandler() {
		HorqueActivity activity = sActivity;
		if (activity != null) {
			// A null token removes every pending message and callback.
			activity.mHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Prepares a Looper once for a game thread that has none, so Handlers can be created there.
	 * Repeated calls do nothing, and the looper is never started here.
	 */
	public static void InitOnGameThread() {
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
	}

	@Override
	protected void showExitDialog() {
		new AlertDialog.Builder(this)
				.setMessage("Exit the game?")
				.setPositiveButton(android.R.string.ok, (dialog, which) -> finish())
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	@Override
	protected void showReviewFlow() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
	}

	private ActivityManager.MemoryInfo getMemoryInfo() {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getMemoryInfo(info);
		return info;
	}

	public boolean IsAvailableMemoryLow() {
		return getMemoryInfo().lowMemory;
	}

	public Long GetAvailableMemory() {
		return getMemoryInfo().availMem;
	}

	public Long GetAllocatedMemory() {
		Runtime runtime = Runtime.getRuntime();
		// Bytes in use on the Java heap plus the bytes allocated on the native heap.
		return runtime.totalMemory() - runtime.freeMemory() + Debug.getNativeHeapAllocatedSize();
	}

	public boolean IsTablet() {
		// The masked size compares as small < normal < large < xlarge, so both large and xlarge
		// count as a tablet.
		int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public boolean isWifi() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// True only when the active network is connected and is Wi-Fi.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** The app's string resource of that name; "" when there is none. */
	public static String getLocal(String key) {
		// getIdentifier returns 0 when the app has no string resource of that name.
		int id = sActivity.getResources().getIdentifier(key, "string", sActivity.getPackageName());
		return id == 0 ? "" : sActivity.getString(id);
	}

	/** The manifest's meta-data of that name; "" when there is none. */
	public static String GetLocalSetting(String key) {
		try {
			Bundle metaData = sActivity.getPackageManager()
					.getApplicationInfo(sActivity.getPackageName(), PackageManager.GET_META_DATA).metaData;
			// metaData is null when the manifest has no meta-data. Non-string values are turned
			// into text, so an integer 12 comes back as "12".
			Object value = metaData == null ? null : metaData.get(key);
			return value == null ? "" : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	@Override
	public boolean HasPermission(String permission) {
		return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
	}

	@Override
	public void RequestPermissions(String[] permission, int requestCode) {
		// Android refuses an empty request; HorqueSKUActivity makes one at start when it needs none.
		if (permission.length > 0) {
			ActivityCompat.requestPermissions(this, permission, requestCode);
		}
	}

	@Override
	public boolean IsPermissionValid(String permission) {
		try {
			// A permission the system does not know throws NameNotFoundException, which counts as
			// invalid.
			getPackageManager().getPermissionInfo(permission, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Sends the engine's HTTP request off the main thread; the reply body goes to HTTPPostData,
	 * then HTTPPostComplete ends the request.
	 */
	public static void HTTPSendJSONRequest(final long callback, final String url, final String encodeType,
			final String requestMethod, final byte[] userData, final String[] headerKeyAndValue) {
		new Thread(() -> {
			// The status stays 0 when the request fails before a response code arrives. For
			// example, a refused connection ends with HTTPPostComplete(callback, false, 0).
			int status = 0;
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setRequestMethod(requestMethod);
				connection.setRequestProperty("Content-Type", encodeType);
				// Headers are read in key-value pairs, and a trailing key without a value is
				// ignored. {"X-Team", "t1"} gives one header.
				for (int i = 0; headerKeyAndValue != null && i + 1 < headerKeyAndValue.length; i += 2) {
					connection.setRequestProperty(headerKeyAndValue[i], headerKeyAndValue[i + 1]);
				}
				// A body is written only when there is data, so a GET with null data sends none.
				if (userData != null && userData.length > 0) {
					connection.setDoOutput(true);
					try (OutputStream out = connection.getOutputStream()) {
						out.write(userData);
					}
				}
				status = connection.getResponseCode();
				// Any 2xx status counts as success. For other statuses the body is not read, and
				// the engine gets only false and the status, for example 404.
				boolean ok = status >= 200 && status < 300;
				if (ok) {
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					Utils.copy(connection.getInputStream(), body);
					// The whole body is buffered and passed in one call, before the completion
					// call.
					NativeBindings.HTTPPostData(callback, body.toByteArray(), body.size());
				}
				// Every request ends with HTTPPostComplete, whether it succeeded or failed.
				NativeBindings.HTTPPostComplete(callback, ok, status);
			} catch (Exception e) {
				e.printStackTrace();
				NativeBindings.HTTPPostComplete(callback, false, status);
			}
		}).start();
	}
}
