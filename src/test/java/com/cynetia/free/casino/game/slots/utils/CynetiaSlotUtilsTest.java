/*
 * Checks CynetiaSlotUtils and MemoryUtils against Robolectric shadows and the local GameServer. It
 * covers the email chooser, free storage, memory figures, the device id, GCM registration and the
 * claim-alarm reminder. startGame builds a started MainActivity before every test and makes
 * AsyncTask work run inline, so one idle of the main looper finishes a registration.
 */
package com.cynetia.free.casino.game.slots.utils;

import static com.cynetia.free.casino.game.slots.activity.MainActivityTest.logs;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Debug;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.cynetia.free.casino.game.slots.activity.MainActivity;
import com.google.android.gcm.GCMRegistrar;
import com.sun.net.httpserver.HttpServer;

import gameserver.GameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class CynetiaSlotUtilsTest {
    private Activity activity;

    /** Gives the per-process memory figures that Robolectric leaves null: 1234 kB dirty. */
    @Implements(ActivityManager.class)
    public static class ProcessMemoryShadow extends ShadowActivityManager {
        /**
         * Returns a single entry whatever pids are asked for, so MemoryUtils.getMyMem reads 1234
         * once it finds its own process.
         */
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            info.dalvikPrivateDirty = 1234;
            return new Debug.MemoryInfo[] { info };
        }
    }

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void sendEmailOpensChooserOverSendIntent() {
        // The arguments are address, body and subject, in that order, as the assertions below
        // show.
        CynetiaSlotUtils.SendEmail("a@b.c", "body", "subject");

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Send Email", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertArrayEquals(new String[] { "a@b.c" }, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("subject", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("body", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void freeStorageOfDataFolderAndMountedExternalStorage() {
        // The arguments are path, total, free and available blocks; only the available counts, 10
        // and 30, feed the sizes.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 20, 10);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 50, 30);
        // External storage starts unmounted, so the size is 0 even though its stats are
        // registered.
        assertEquals(0, CynetiaSlotUtils.getAvailableExternalMemorySize());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(10L * ShadowStatFs.BLOCK_SIZE, CynetiaSlotUtils.getAvailableInternalMemorySize());
        assertEquals(30L * ShadowStatFs.BLOCK_SIZE, CynetiaSlotUtils.getAvailableExternalMemorySize());
    }

    @Test
    @Config(shadows = ProcessMemoryShadow.class)
    public void memoryInKilobytesAndOwnProcessDirtyMemory() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 2147483648 bytes / 1024 = 2097152 and 1073741824 / 1024 = 1048576, so the figures come
        // back in kilobytes.
        info.totalMem = 2147483648L;
        info.availMem = 1073741824L;
        ShadowActivityManager am = shadowOf(activity.getSystemService(ActivityManager.class));
        am.setMemoryInfo(info);

        assertEquals(2097152, MemoryUtils.getTotalMem());
        assertEquals(1048576, MemoryUtils.getAvailMem());
        assertEquals(1234, MemoryUtils.getMyMem());
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo();
        other.processName = "other.app";
        // Once the only process listed belongs to another app, getMyMem finds no process of its
        // own and gives 0.
        am.setProcesses(Collections.singletonList(other));
        assertEquals(0, MemoryUtils.getMyMem());
    }

    @Test
    public void deviceIdIsStableAndRandomWhenItCantBeBuilt() {
        TelephonyManager tm = activity.getSystemService(TelephonyManager.class);
        shadowOf(tm).setDeviceId("device");
        shadowOf(tm).setSimSerialNumber("sim");
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "android");
        // The most significant bits come from ANDROID_ID's hash. The least come from the device id
        // hash shifted up 32 bits, ORed with the SIM serial hash, which is sign-extended to long
        // first.
        String expected = new UUID("android".hashCode(), ((long) "device".hashCode() << 32) | "sim".hashCode()).toString();
        assertEquals(expected, CynetiaSlotUtils.getUUID());
        assertEquals(expected, CynetiaSlotUtils.getUUID());

        // Without the phone-state permission the id can't be built, so each call returns a new
        // random UUID.
        shadowOf(tm).setReadPhoneStatePermission(false);
        String random = CynetiaSlotUtils.getUUID();
        assertNotEquals(expected, random);
        assertNotEquals(random, CynetiaSlotUtils.getUUID());
    }

    private static void gcmMethod(String serverUrl) {
        CynetiaSlotUtils.GcmMethod("player1", serverUrl, "3001");
        // Handles whatever the registration posted back to the main looper before the test checks
        // the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushRegistrationPostsNewIdToServerOnce() throws IOException {
        HttpServer server = GameServer.start();
        // The first call only obtains an id from GCMRegistrar, and nothing reaches the server yet.
        gcmMethod(GameServer.url(server));
        String regId = GCMRegistrar.getRegistrationId(activity);
        assertNotEquals("", regId);
        assertEquals(asList(), logs("GameServer"));

        // The second call posts the id; the third sends nothing more, since the id is already
        // marked as registered on the server.
        gcmMethod(GameServer.url(server));
        gcmMethod(GameServer.url(server));
        server.stop(0);
        assertEquals(asList("regId=" + regId + "&playerId=player1&gameId=3001"), logs("GameServer"));
        assertTrue(GCMRegistrar.isRegisteredOnServer(activity));
        assertEquals(regId, GCMRegistrar.getRegistrationId(activity));
    }

    @Test
    public void serverRefusingOrDownDropsTheGcmId() throws IOException {
        HttpServer server = GameServer.start();
        // Changing the path gives a URL that GameServer answers with 404.
        String refusing = GameServer.url(server).replace("/register", "/unknown");
        gcmMethod(refusing);
        gcmMethod(refusing);
        // After the refused post, the stored GCM id is empty again.
        assertEquals("", GCMRegistrar.getRegistrationId(activity));

        // With the server stopped, the connection fails, and the id is likewise dropped and never
        // marked as registered on the server.
        server.stop(0);
        gcmMethod(GameServer.url(server));
        gcmMethod(GameServer.url(server));
        assertEquals("", GCMRegistrar.getRegistrationId(activity));
        assertFalse(GCMRegistrar.isRegisteredOnServer(activity));
    }

    /**
     * Schedules at 60 s and then at 3600 s; only one alarm remains, due 3600 × 1000 = 3,600,000 ms
     * from now (within 1000 ms), so a later call replaces the earlier one. It then fires that
     * alarm, idles so ClaimAlarmReceiver runs, and returns every notification posted.
     */
    private List<Notification> fireClaimAlarm() {
        ShadowAlarmManager am = shadowOf(activity.getSystemService(AlarmManager.class));
        CynetiaSlotUtils.getClaimAlarm(60);
        long now = System.currentTimeMillis();
        CynetiaSlotUtils.getClaimAlarm(3600);
        assertEquals(1, am.getScheduledAlarms().size());
        assertEquals(now + 3600_000, am.getScheduledAlarms().get(0).getTriggerAtMs(), 1000);
        am.fireAlarm(am.getScheduledAlarms().get(0));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void claimReminderOpensGameAndClearNfRemovesIt() {
        // The switch reads 1 before anything sets it.
        assertEquals(1, CynetiaSlotUtils.getGcmOpenStatus());
        List<Notification> shown = fireClaimAlarm();

        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals(SlotConstant.APP_NAME, notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(asList(SlotConstant.GCM_MESSAGE_1, SlotConstant.GCM_MESSAGE_2, SlotConstant.GCM_MESSAGE_3)
                .contains(notification.extras.getString(Notification.EXTRA_TEXT)));
        // Tapping opens MainActivity, the component named in the PendingIntent's saved intent.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        CynetiaSlotUtils.clearNf();
        assertEquals(asList(), shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications());
    }

    @Test
    public void switchOffShowsNoClaimReminder() {
        // With the switch at 0, the receiver returns before building a notification, so the list
        // stays empty.
        CynetiaSlotUtils.setGcmOpenStatus(0);
        assertEquals(0, CynetiaSlotUtils.getGcmOpenStatus());
        assertEquals(asList(), fireClaimAlarm());
    }
}
