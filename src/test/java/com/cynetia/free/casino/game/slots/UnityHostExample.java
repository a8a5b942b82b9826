/*
 * Runs the whole Java side once under Robolectric, in the order a game session would call it, and
 * prints each result instead of asserting it. It starts a local GameServer and opens MainActivity
 * from a bonus link. It then exercises activity results, the rewarded video, the reminder switch,
 * email, storage and memory figures, the device id, push registration and the claim alarm.
 */
package com.cynetia.free.casino.game.slots;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.cynetia.free.casino.game.slots.activity.MainActivity;
import com.cynetia.free.casino.game.slots.utils.CynetiaSlotUtils;
import com.cynetia.free.casino.game.slots.utils.CynetiaSlotUtilsTest;
import com.cynetia.free.casino.game.slots.utils.MemoryUtils;
import com.sun.net.httpserver.HttpServer;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Plays Unity's part: launches MainActivity with a bonus link and makes the game scripts' calls. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CynetiaSlotUtilsTest.ProcessMemoryShadow.class)
public class UnityHostExample {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        // AsyncTask background work runs at once on the calling thread, so only what it posts to
        // the main looper waits for the idle calls below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        HttpServer server = GameServer.start();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("com.casino.fire.vegas.slots.free://bonus?bonusId=42"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, link).setup().get();

        System.out.println("isNetworkConnected: " + activity.isNetworkConnected(activity));
        MainActivity.registerOnActivityResultCBFunc((requestCode, resultCode, data) -> false);
        // The handler answers false, so, as MainActivityTest shows, request 5 is also passed on
        // and logged by UnityPlayerActivity.
        activity.onActivityResult(5, 0, null);
        // The concatenation evaluates left to right: the first check is false, and the second is
        // true because the Chartboost class used here caches at once.
        System.out.println("isReady: " + CynetiaSlotUtils.isReady() + ", then " + CynetiaSlotUtils.isReady());
        // With the video now cached, this plays it, and UnityPlayer logs
        // DataMgr.onAdEnd_CallBack().
        CynetiaSlotUtils.show("");
        CynetiaSlotUtils.setGcmOpenStatus(1);
        System.out.println("getGcmOpenStatus: " + CynetiaSlotUtils.getGcmOpenStatus());
        CynetiaSlotUtils.SendEmail("support@example.com", "Hello", "Feedback");
        System.out.println("started: " + shadowOf(activity).getNextStartedActivity());
        System.out.println("free internal / external bytes: " + CynetiaSlotUtils.getAvailableInternalMemorySize()
                + " / " + CynetiaSlotUtils.getAvailableExternalMemorySize());
        System.out.println("memory kB total / avail / mine: " + MemoryUtils.getTotalMem() + " / "
                + MemoryUtils.getAvailMem() + " / " + MemoryUtils.getMyMem());
        System.out.println("getUUID: " + CynetiaSlotUtils.getUUID());
        // The first call only obtains a GCM id; the second posts it to the server, as
        // pushRegistrationPostsNewIdToServerOnce shows.
        CynetiaSlotUtils.GcmMethod("player1", GameServer.url(server), "3001");
        CynetiaSlotUtils.GcmMethod("player1", GameServer.url(server), "3001");
        // Idling before the server stops lets anything posted back to the main looper finish.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop(0);
        CynetiaSlotUtils.getClaimAlarm(3600);
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        // Firing the alarm delivers the broadcast, and the idle that follows lets
        // ClaimAlarmReceiver post its notification.
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        shadowOf(Looper.getMainLooper()).idle();
        // get(0) finds a reminder only because the switch was set to 1 above; with 0 the list
        // would be empty.
        System.out.println("notification: " + shadowOf(activity.getSystemService(android.app.NotificationManager.class))
                .getAllNotifications().get(0).extras);
        CynetiaSlotUtils.clearNf();
    }
}
