/*
 * Reads memory figures from ActivityManager through UnityPlayer.currentActivity: device total and
 * available memory, converted from bytes to KiB, and the Dalvik private dirty memory of the
 * process named APP_PACKAGE.
 */
package com.cynetia.free.casino.game.slots.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.unity3d.player.UnityPlayer;

import java.util.List;

public class MemoryUtils {   
    public static long getTotalMem() {  
        ActivityManager mActivityManager = (ActivityManager) UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE);  
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();  
        mActivityManager.getMemoryInfo(memoryInfo);
        // Dividing by 1024 turns bytes into KiB; 2147483648 bytes becomes 2097152.
        return memoryInfo.totalMem / 1024;
    }  
     
    public static long getAvailMem() {  
        ActivityManager mActivityManager = (ActivityManager) UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE);  
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();  
        mActivityManager.getMemoryInfo(memoryInfo);   
        return memoryInfo.availMem / 1024;
    } 
    
    /**
     * Returns 0 when no running process matches APP_PACKAGE.
     */
    public static long getMyMem() {
    	long myMem = 0;
    	ActivityManager mActivityManager = (ActivityManager) UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
    	List<ActivityManager.RunningAppProcessInfo> appProcessList = mActivityManager.getRunningAppProcesses();  
    	for(ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessList){  
    		if (SlotConstant.APP_PACKAGE.equals(appProcessInfo.processName)) {
    			Debug.MemoryInfo[] memoryInfo = mActivityManager.getProcessMemoryInfo(new int[]{appProcessInfo.pid});
    			// The value comes straight from dalvikPrivateDirty, which is measured in kB.
    			myMem = memoryInfo[0].dalvikPrivateDirty;
			}
    	}  
    	return myMem;
    }
}
