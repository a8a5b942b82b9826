/*
 * Static helpers that use UnityPlayer.currentActivity as their context, so that activity must
 * exist when they are called. They cover several tasks: rewarded video at the Chartboost "Default"
 * location, a GCM on/off flag, an email chooser, storage sizes, a device UUID, GCM registration, a
 * claim alarm, clearing notifications and killing the process. State is shared through the
 * "preferenceGcm" and "preferencePlayer" preference files and the static mRegisterTask.
 */
package com.cynetia.free.casino.game.slots.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.casino.fire.vegas.slots.free.ClaimAlarmReceiver;
import com.chartboost.sdk.Chartboost;
import com.google.android.gcm.GCMRegistrar;
import com.unity3d.player.UnityPlayer;

import java.util.Calendar;
import java.util.UUID;

public class CynetiaSlotUtils {
	
	/**
	 * The returned value is the state before any caching request; on false, caching starts so that
	 * a later call may return true.
	 */
	public static boolean isReady() {
	  	boolean isReady = Chartboost.hasRewardedVideo("Default");

	  	if (!isReady) {
	  		Chartboost.cacheRewardedVideo("Default");
		}
	  	
		Log.d(TAG,"VideoAd isReady=" + isReady);
		return isReady;
	}
	
    /**
     * The outcome is reported through the ChartboostDelegate that MainActivity registers.
     */
    public static void show(String data) {
    	Chartboost.showRewardedVideo("Default");
	}
    
    public static void stopShow() {
	}
    
    public static void wakeUpShow() {
	}
    
    public static void backToHomePageShow() {
	}
    
    /**
     * commit writes the value synchronously, so getGcmOpenStatus reads it right away.
     */
    public static void setGcmOpenStatus(int status) {
		SharedPreferences settings = UnityPlayer.currentActivity.getSharedPreferences("preferenceGcm", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("preferenceGcmIsOpen", status);
		editor.commit();
	}
    
    public static int getGcmOpenStatus() {
		SharedPreferences settings = UnityPlayer.currentActivity.getSharedPreferences("preferenceGcm", Context.MODE_PRIVATE);
		// Returns 1 when no status has ever been stored.
		return settings.getInt("preferenceGcmIsOpen", 1);
	}

    public static void SendEmail(String email, String strBody, String strSubject)
	{
		// The recipient goes in as a one-element array, and the chooser lets the user pick the
		// sending app.
		String[] reciver = new String[] { email };
		Intent intentEmail = new Intent(android.content.Intent.ACTION_SEND);
		intentEmail.setType("plain/text");
		intentEmail.putExtra(android.content.Intent.EXTRA_EMAIL, reciver);
		intentEmail.putExtra(android.content.Intent.EXTRA_SUBJECT, strSubject);
		intentEmail.putExtra(android.content.Intent.EXTRA_TEXT, strBody);
		Activity curActivity = UnityPlayer.currentActivity;
		curActivity.startActivity(Intent.createChooser(intentEmail, "Send Email"));

	}    
	
	public static long getAvailableInternalMemorySize() {  
		return SDCardUtils.getAvailableInternalMemorySize();
	}
	
	public static long getAvailableExternalMemorySize() {  
		return SDCardUtils.getAvailableExternalMemorySize();
	} 

	/**
	 * A failed device id ("0" or null) is replaced by a random UUID. It is not stored here, so
	 * each fallback call returns a different value, and if randomUUID throws the result stays "0".
	 */
	public static String getUUID() {
		Activity curActivity = UnityPlayer.currentActivity;
		
		String uuid = getUniqueId(curActivity);
		if (uuid == null || "0".equals(uuid)) {
			uuid = "0";
			try {
				uuid = UUID.randomUUID().toString();
			} catch (Exception e) {}
		}
		Log.e("--CynetiaSlotUtils--", "getUUID():" + uuid);
		
		return uuid;
	}
	
	// Builds a device UUID from the device id, SIM serial and Android id; "0" on failure
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	private static String getUniqueId(Activity curActivity) {
		String uuid = "0";
		try {
			final TelephonyManager tm = (TelephonyManager) curActivity.getBaseContext()
					.getSystemService(Context.TELEPHONY_SERVICE);

			// String concatenation turns a null result into "null", so hashCode never sees null. A
			// thrown exception, such as a missing permission, leaves uuid as "0".
			final String tmDevice = "" + tm.getDeviceId();
			final String tmSerial = "" + tm.getSimSerialNumber();
			final String androidId = "" + Settings.Secure.getString(curActivity.getContentResolver(), Settings.Secure.ANDROID_ID);

			// The high 64 bits come from the Android id hash. The low 64 bits hold the device id
			// hash in the upper 32 bits, ORed with the SIM serial hash in the lower 32.
			UUID deviceUuid = new UUID(androidId.hashCode(), 
	                        ((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));

	                // The mask on the SIM hash stops a negative hash from sign-extending. For
	                // example, -1 becomes 0x00000000FFFFFFFF instead of all ones, which would have
	                // wiped out the device-id half.
	                uuid = deviceUuid.toString();
		} catch (Exception e) {}

		return uuid;
	}	 
	
	/**
	 * Set while the server-registration task runs and cleared again in onPostExecute.
	 */
	private static AsyncTask<Void, Void, Void> mRegisterTask;
	//Log tag
	public static final String TAG = "Unity";
	//Preference keys for the UUID
	public static final String PREFERENCE_UUID_KEY = "preferenceUuid";
	public static final String PREFERENCE_UUID_ID = "preferenceUuidId";
	
	/**
	 * The player id, server URL and game id are saved before any checks, so they persist even if
	 * GCM setup fails later. The flow is: an empty registration id requests GCM registration; an
	 * existing id is sent to the server in the background, unless it is already recorded as
	 * registered there. Every exception is caught and logged.
	 */
	public static void GcmMethod(String playerId, String serverUrl, String gameId) {
		try {
			Log.e("--CynetiaSlotUtils--GCM--", "Id: " + gameId);
			Activity curActivity = UnityPlayer.currentActivity;
			SharedPreferences settings = curActivity.getSharedPreferences("preferencePlayer", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("preferencePlayerId", playerId);
			editor.putString("preferenceServerUrl", serverUrl);
			editor.putString("preferenceGameId", gameId);
			editor.commit();
			
			// The NullPointerException thrown here is caught by the outer catch, so a null URL
			// ends setup after the preferences are saved.
			checkNotNull(serverUrl, "SERVER_URL");
			checkNotNull(SlotConstant.GCM_SENDER_ID, "SENDER_ID");
			
			GCMRegistrar.checkDevice(curActivity);
			GCMRegistrar.checkManifest(curActivity);
			
			final String regId = GCMRegistrar.getRegistrationId(curActivity);
			// An empty id means the device has no GCM registration yet, so registration is
			// requested.
			if (regId != null && regId.equals("")){//empty
				Log.e("--CynetiaSlotUtils--GCM--", "regId is null");
				GCMRegistrar.register(curActivity, SlotConstant.GCM_SENDER_ID);//SENDER_ID
			} else {
				Log.e("--CynetiaSlotUtils--GCM--", "regId is " + regId);
				Log.e("--CynetiaSlotUtils--GCM--", "unregister");//Has registered
					if (!GCMRegistrar.isRegisteredOnServer(curActivity)) {
					final Context context = curActivity;
					mRegisterTask = new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {
							Log.e("--CynetiaSlotUtils--GCM--", "doInBackground");
							boolean registered = ServerUtilities.register(context, regId);
							if (!registered) {
								// A failed server registration undoes the GCM registration.
								GCMRegistrar.unregister(context);
							}
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							mRegisterTask = null;
						}
					};
					// The null arguments are ignored by doInBackground.
					mRegisterTask.execute(null, null, null);
					Log.e("--CynetiaSlotUtils--GCM--", "mRegisterTask execute");
				}
			}
		} catch (Exception e) {
			Log.e("CynetiaSlotUtils", "GcmMethod" + e.toString());
		}
	}
	
	private static void checkNotNull(Object reference, String name) {
    	if (reference == null) {
        	throw new NullPointerException(
                		"Please set the " + name + " constant and recompile the app.");
    		}
		}
		
    /**
     * Schedules a one-shot RTC_WAKEUP broadcast to ClaimAlarmReceiver. Each call uses the same
     * request code and intent, so the same PendingIntent is reused and replaces any earlier alarm
     * rather than adding another.
     */
    public static void getClaimAlarm(int triggerAfterSeconds) {
    	Log.e("CynetiaSlotUtils", "-triggerAfterSeconds-" + triggerAfterSeconds);
		try {
			Activity curActivity = UnityPlayer.currentActivity;
			Intent intent = new Intent(curActivity, ClaimAlarmReceiver.class);
			intent.setAction("claim");
			intent.setType("click");
			intent.setData(Uri.EMPTY);
			intent.addCategory("CLAIM");
			
			final int ALARM_ID = 1;
			PendingIntent pendingIntent = PendingIntent.getBroadcast(curActivity, ALARM_ID, intent, 0);
			
			// The trigger time is now plus triggerAfterSeconds, so 3600 fires an hour later; zero
			// or a negative value gives a time already past.
			Calendar calendar = Calendar.getInstance();
	        calendar.setTimeInMillis(System.currentTimeMillis());
	        calendar.add(Calendar.SECOND, triggerAfterSeconds);
	        AlarmManager am = (AlarmManager)curActivity.getSystemService(Context.ALARM_SERVICE);
			am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
		} catch (Exception e) {
			Log.e("CynetiaSlotUtils", "-getClaimAlarm-" + e.getMessage());
		}
    }
    
    public static void clearNf() {
		NotificationManager notiManager = (NotificationManager) UnityPlayer.currentActivity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels every notification this app has posted.
		notiManager.cancelAll();
	}
	
    public static void exit(){
 		android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
 		
    }
}
