package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Unity's player: holds the current activity and logs, under the tag "UnityPlayer",
 * each message that Unity's scripts would receive.
 */
public class UnityPlayer {
    public static Activity currentActivity;

    /**
     * Only logs, unlike Unity, which delivers the message to that GameObject's method.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnityPlayer", gameObject + "." + method + "(" + message + ")");
    }
}
