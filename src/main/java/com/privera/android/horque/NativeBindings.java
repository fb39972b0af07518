/*
 * A static bridge between Java and native code, in two directions. Native declarations are calls
 * into the native library, covering lifecycle hooks, messages, results, order and team ids and
 * HTTP completion. The Java statics are called from native code: plain getters return fields that
 * other code fills, and wrappers forward to HorqueActivity, returning false, 0 or "" when no
 * activity exists. Fields keep their defaults until set, so a getter called too early returns null
 * or 0.
 */
package com.privera.android.horque;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Build;
import android.view.Surface;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class NativeBindings {
	 /**
	  * Stay 0 until set elsewhere, so the size and dpi getters report 0 before then.
	  */
	 public static int displayWidth = 0;
	 public static int displayHeight = 0;
	 public static float dpiWidth = 0;
	 public static float dpiHeight = 0;
	 public static String language;
	 public static String appVersion;
	 public static String appVersionName = null;
	 public static String appKeyCode = null;
	 public static String appChannelCode = null;
	 public static String appSecretString = null;
	 public static String appVendorName = null;
	 public static String androidID = null;

	 public static String deviceId = null;
	 public static String deviceSerial = null;
	 public static String deviceMAC = null;
	 public static String imei = null;
	 public static String gcmRegId = null;
	 public static String internalDir = null;
	 public static String externalDir = null;
	 public static String externalCacheDir = null;
	 public static String userName = null;

	public static boolean getTokenFailed=false;

	/**
	 * StringBuffer is synchronized, so appends from other threads don't corrupt it;
	 * GetDeepLinkString reads it and then empties it.
	 */
	public static StringBuffer deepLinkString = new StringBuffer();
	public static AtomicBoolean shouldPurge = new AtomicBoolean(false);

    		 
	 
	 public static String GetOS()
	 {
		 return Build.VERSION.RELEASE;
	 }
	 
	 public static String GetDeviceType()
	 {
		 return Build.MODEL;
	 }
	 
	 public static Integer GetDisplayWidth()
	 {
		 return displayWidth;
	 }
	 
	 public static Integer GetDisplayHeight()
	 {
		 return displayHeight;
	 }

	 public static Float GetDpiWidth()
	 {
		 return dpiWidth;
	 }

	 public static Float GetDpiHeight()
	 {
		 return dpiHeight;
	 }
	 
	 /**
	  * With no activity this reports no network rather than failing.
	  */
	 public static Boolean IsNetworkAvailable()
	 {
		 final HorqueActivity activity = HorqueActivity.GetActivity();
		 if (activity != null)
		 {
			 return Utils.IsNetworkAvailable(activity);	
		 }
		 
		 return false;
	 }
	  
	 public static String GetAppVersionName() {
	     return appVersionName;
	}
	    
	public static String GetChannelCode() {
	     return appChannelCode;
	} 
	    
	    
	 
	 /**
	  * The string is encoded with the platform default charset. BigInteger(1, ...) reads the
	  * digest as positive, and "%032x" pads it to 32 hex digits, restoring leading zeros
	  * BigInteger drops: a digest starting 0x0a gives "0a…", not "a…". Returns "" if MD5 is
	  * unavailable.
	  */
	 public static String GetMD5(String val) {
        MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
			byte[] bytes = val.getBytes();
			md5.update(bytes, 0, bytes.length);
			return String.format("%032x", new BigInteger(1, md5.digest()));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	    return "";
	 }
	 
	 public static native String At(int index);
	 
	 public static String GetAppVersion() {	    	
		 return appVersion;
	 }
	 
	 public static String GetAppKeyCode() {	    	
	     return appKeyCode;
	 }
		 
	 public static String GetAppSecretString() {
	     return appSecretString;
	 }
	 
	 /**
	  * Both local lookups go to static HorqueActivity methods but still need a live activity;
	  * without one they return "".
	  */
	 public static String GetLocal(String key){
		 if (HorqueActivity.GetActivity() != null) {
			 return HorqueActivity.getLocal(key);
		 }
		return "";
	 }
	 public static String GetLocalSetting(String key){
		 if (HorqueActivity.GetActivity() != null) {
			 return HorqueActivity.GetLocalSetting(key);
		 }
		return "";
	 }
	 /**
	  * A random UUID as 36 characters with hyphens; HorqueSKUActivity uses it as the purchase id.
	  */
	 public static String GetUUID() {
		 return UUID.randomUUID().toString();	    
	 }
	 
	 /**
	  * Consumes the link: StringBuffer.delete clamps an end index past the length, so the whole
	  * content goes and a second call returns "".
	  */
	 public static String GetDeepLinkString() {
		 String ret = deepLinkString.toString();
		 deepLinkString.delete(0, deepLinkString.length()+1);
		 return ret;
	 }
	 
	public static String GetAndroidID() {
		return androidID ;
	}
	public static String GetDeviceId() {
		return deviceId ;
	}
	public static String GetDeviceSerial() {
		return deviceSerial ;
	}
	public static String GetDeviceMAC() {
		return deviceMAC ;
	}
	public static String GetIMEI() {
		return imei ;
	}
	public static String GetGcmRegId() {
		return gcmRegId ;
	}
	public static String GetUserName() {
		return userName ;
	}

	 public static String GetInternalDir() {
		 return internalDir ;
	 }

	 public static String GetExternalDir() {
		 return externalDir ;
	 }

	 public static String GetExternalCacheDir() {
		 return externalCacheDir ;
	 }
	
	 
	 /**
	  * Forwards with zero delay.
	  */
	 public static void SendJavaMessage(String message, Object[] data) {		 
		 HorqueActivity.SendMessage(message, 0, data);
	 }
	 
	 /**
	  * The callback value passes through unchanged; only the native side interprets it.
	  */
	 public static void HTTPSendJSONRequest(long callback, String url, String encodeType, String requestMethod, byte[] userData, String[] headerKeyAndValue) {
		 HorqueActivity.HTTPSendJSONRequest(callback, url, encodeType, requestMethod, userData, headerKeyAndValue);
	 }
	 
	 public static Boolean IsAvailableMemoryLow() {
		 final HorqueActivity activity = HorqueActivity.GetActivity();
		 if (activity != null) {
			 return activity.IsAvailableMemoryLow();
		 }
		 
		 return false;
	 }

	public static Boolean IsTablet() {
		final HorqueActivity activity = HorqueActivity.GetActivity();
		if (activity != null) {
			return activity.IsTablet();
		}

		return false;
	}

	 public static Long GetAvailableMemory() {
		 final HorqueActivity activity = HorqueActivity.GetActivity();
		 if (activity != null) {
			 return activity.GetAvailableMemory();
		 }
		 
		 return 0L;
	 }
	 
	 public static Long GetAllocatedMemory() {
		 final HorqueActivity activity = HorqueActivity.GetActivity();
		 if (activity != null) {
			 return activity.GetAllocatedMemory();
		 }
		 
		 return 0L;
	 }
	 
	 /**
	  * Passing true asks for the daylight-saving short name, whether or not daylight time is in
	  * effect now.
	  */
	 public synchronized static String GetTimeZoneAbbreviation() {
		 TimeZone local = TimeZone.getDefault();
		 if (local != null) {
			 return local.getDisplayName(true, TimeZone.SHORT);
		 }
		 return "";
	 }
	 
	 public static void FlushMessageHandler() {
		 HorqueActivity.FlushMessageHandler();
	 }
	 
     public static void InitOnGameThread() {
		 HorqueActivity.InitOnGameThread();
	 }
     
	 /**
	  * Native methods must have their library loaded before the first call; otherwise the JVM
	  * throws UnsatisfiedLinkError.
	  */
	 public static native void OnCreate(Activity activity);
	 public static native void SetAssetManager(AssetManager manager);
	 public static native void OnStart();
	 public static native void OnResume();
	 public static native void OnPause();
	 public static native void OnStop();
	 public static native void OnRestart();
	 public static native void OnDestroy();
	 /**
	  * Primitive arguments are boxed into the Object array, so a true here arrives as a Boolean.
	  */
	 public static native void SendNativeMessage(String message, Object... data);
	 /**
	  * Message handlers use it to answer a query message; for example, GOOGLE_GET_USER_ID posts
	  * the cached account id.
	  */
	 public static native void PostNativeResult(Object result);
	 public static native void OnSurfaceChanged(Surface surface, int nWidth, int nHeight);
	
	// Google Game services related calls
    public static native void GoogleGameServicesSignedIn(String playerId, String playerName);
    public static native void GoogleGameServicesSignedOut();
    public static native void GoogleGameServicesFriendsList(long callbackIndex, String service, String userId, String[] ids, String[] userNames, String[] pics);
    public static native void GoogleGameServicesPic(long callbackIndex, String userId, String userName, String pic);
    public static native void GoogleGameServicesQuestComplete(String questID, String result);

	/**
	 * doPay calls this once per payment and reports the result as the order id on success.
	 */
	public static native String CreateOrderID();
	/**
	 * doPay passes this value to the card dialog as its link argument.
	 */
	public static native String GetCurrentPrivateCode();
	public static native String GetScriptKey(String keyName);
	public static native String GetTuningKey(String keyName);

	/**
	 * Used as the tracker's custom user id when the "TitleCome" tag arrives.
	 */
	public static native String GetCurrentTeamID();
	public static native String GetCurrentHostAddress();
	public static native boolean GetCanAffordTicket(String ticketID);


    public static native void HTTPPostComplete(long callbackIndex, boolean statusok, int statusCode);

	public static native boolean IsDevServer();
	
	
	/**
	 * Returns whether the current activity reports Wi-Fi; false without an activity.
	 * 
	 * @return See description.
	 */
	public static boolean isWifi()
	{
		final HorqueActivity activity = HorqueActivity.GetActivity();
		if(activity != null)
		{
			return activity.isWifi();
		}

		return false;
	}

	public static native boolean IsConsumable(String msg);
	public static native boolean IsProductDelivered(String msg);
	public static native boolean IsProductDhonor(String msg);

	public static native boolean HTTPPostData(long callbackIndex, byte[] data, int size);

	/**
	 * Both team-id file helpers forward to Utils unchanged.
	 */
	public static String getTeamIDFromExFile() {
		return Utils.getTeamIDFromExFile();
	}

	public static void saveTeamIDtoExFile(String teamID) {
		Utils.saveTeamIDtoExFile(teamID);
	}
}
