package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Unity's activity: becomes UnityPlayer.currentActivity when created, and logs the
 * activity results that reach it under the tag "UnityPlayer".
 */
public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only sets currentActivity; Unity's onCreate also creates a UnityPlayer view as the
        // content.
        UnityPlayer.currentActivity = this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("UnityPlayer", "onActivityResult(" + requestCode + ", " + resultCode + ")");
    }
}
