/*
 * Hosts the Unity player and bridges Android events to the Unity object "DataMgr". It keeps the
 * screen on, starts Chartboost with the delegate below, and forwards two things to Unity:
 * rewarded-video outcomes and a "bonusId" taken from a VIEW deep link in onResume. onNewIntent
 * stores each new intent so onResume reads the latest one. The static mainActivity is set in
 * onCreate and cleared in onDestroy, and registerOnActivityResultCBFunc only has an effect between
 * those calls.
 */
package com.cynetia.free.casino.game.slots.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.cynetia.free.casino.game.slots.utils.SlotConstant;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {
    public final static String TAG = "Unity";
    protected ActivityResultEvent resultEvent;
    /**
     * Static handle used by registerOnActivityResultCBFunc, so a callback registered before
     * onCreate or after onDestroy is dropped.
     */
    protected static MainActivity mainActivity;
    
    /**
     * Returns false for a null context or when there is no active network; otherwise it reports
     * whether the active network is available.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
          ConnectivityManager mConnectivityManager = (ConnectivityManager) context
              .getSystemService(Context.CONNECTIVITY_SERVICE);
          NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
          if (mNetworkInfo != null)
          {
            return mNetworkInfo.isAvailable();
          }
        }
        return false;
    } 
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this window is visible.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mainActivity = this;
        
        try {
			// If the key is present but maps to null, toString throws; the catch below swallows it
			// and Chartboost startup is skipped.
			if (savedInstanceState != null && savedInstanceState.containsKey("notifiType")) {
				String notifi = savedInstanceState.get("notifiType").toString();
				Log.e("--CynetiaMainActivity--", "notifi: " + notifi);
			}
			// The delegate field is set by its initializer before onCreate runs, so it is non-null
			// here; any startup exception is swallowed, and no ad callbacks will then arrive.
			Chartboost.startWithAppId(this, SlotConstant.CHARTBOOST_APPID, SlotConstant.CHARTBOOST_APPSIGNATURE);
			Chartboost.setDelegate(delegate);
		} catch (Exception e) {
		}
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent in the following onResume sees this intent
        // rather than the launch intent.
        setIntent(intent);
    }
    
    @Override  
    protected void onPause()  
    {     
        super.onPause();  
    }
    
    @Override  
    protected void onResume()  
    {     
        super.onResume();
        
        Intent deeplink = getIntent();
        String action = deeplink.getAction();
        // Only VIEW intents with a data URI and a non-empty bonusId are forwarded; for example, a
        // URI ending in "?bonusId=42" sends "42" to FacebookBonus_CallBack.
        if (Intent.ACTION_VIEW.equals(action)) {
            // When Invited FB 
            Uri uri = deeplink.getData();
            if (uri != null) {
                String deeplinkBonusId = uri.getQueryParameter("bonusId");
                // Swapping in an empty Intent, which has no action, stops later onResume calls
                // from sending the same bonus again.
                if (deeplinkBonusId != null && !"".equals(deeplinkBonusId)) {
                    // Send bonusId to Unity3D
                    UnityPlayer.UnitySendMessage("DataMgr", "FacebookBonus_CallBack", deeplinkBonusId);
                    // Reset the bonusId
                    setIntent(new Intent());
                }
            }
        }
    } 
    
    @Override
    public void onDestroy(){
        super.onDestroy();
        mainActivity = null;
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }
    
    /**
     * An implementation returns true when it has consumed the result; this stops the superclass
     * from also handling it.
     */
    public interface ActivityResultEvent {
        boolean ActivityResultEvent(int requestCode, int resultCode, Intent data);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) { 
    	
        // An exception from the callback leaves ret false, so the result still reaches the
        // superclass.
        boolean ret = false;
        if (resultEvent != null) {
            try {
                ret = resultEvent.ActivityResultEvent(requestCode, resultCode, data);
            } catch (Exception e) {}
        }
        if (!ret) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Holds one callback at a time: a new registration replaces the old one, and passing null
     * removes it.
     */
    public static void registerOnActivityResultCBFunc(ActivityResultEvent resultEvent) {
        if (mainActivity != null) {
			mainActivity.resultEvent = resultEvent;
		}
    }
    
    /**
     * A completed video sends onAdEnd_CallBack, while a load failure or a dismissal sends
     * onAdEndNotFinished_CallBack; every other callback only logs.
     */
    public ChartboostDelegate delegate = new ChartboostDelegate() {
    	
        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            Log.d(TAG, "Rewarded video completed at " + location + "for reward: " + reward);
            UnityPlayer.UnitySendMessage("DataMgr", "onAdEnd_CallBack", "");
        }
        
        @Override
        public boolean shouldDisplayRewardedVideo(String location) {
            Log.d(TAG, "Rewarded video shouldDisplayRewardedVideo");
            // Allows a rewarded video to be shown at any location.
            return true;
        }
 
        @Override
        public void didCacheRewardedVideo(String location) {
            Log.d(TAG, "Rewarded video didCacheRewardedVideo");
        }
 
        @Override
        public void didFailToLoadRewardedVideo(String location,
                CBError.CBImpressionError error) {
            Log.d(TAG, "Rewarded video didFailToLoadRewardedVideo" + error.toString());
        	 UnityPlayer.UnitySendMessage("DataMgr", "onAdEndNotFinished_CallBack", "");
        }
        
        @Override
        public void didDismissRewardedVideo(String location) {
            Log.d(TAG, "Rewarded video didDismissRewardedVideo");
            UnityPlayer.UnitySendMessage("DataMgr", "onAdEndNotFinished_CallBack", "");
        }
        
        @Override
        public void didCloseRewardedVideo(String location) {
            Log.d(TAG, "Rewarded video didCloseRewardedVideo");
        }
        
        @Override
        public void didClickRewardedVideo(String location) {
            Log.d(TAG, "Rewarded video didClickRewardedVideo");
        }
        
        @Override
        public void didDisplayRewardedVideo(String location) {
            Log.d(TAG, "Rewarded video didDisplayRewardedVideo");
        }
    };
}
