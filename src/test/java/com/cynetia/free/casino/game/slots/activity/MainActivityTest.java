/*
 * Checks MainActivity's behavior under Robolectric by reading what is logged: Unity messages, the
 * Chartboost start-up and MainActivity's own tag serve as its visible output. Each test builds its
 * own activity and compares log messages by tag, using logs, a helper that CynetiaSlotUtilsTest
 * also reuses.
 */
package com.cynetia.free.casino.game.slots.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import com.cynetia.free.casino.game.slots.utils.CynetiaSlotUtils;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Returns the message text of every entry under exactly this tag, in logged order, or an empty
     * list when there are none.
     */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static Intent bonusLink(String query) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("com.casino.fire.vegas.slots.free://bonus?" + query));
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void gameStartKeepsScreenOnAndStartsChartboostWithTheDelegate() {
        Bundle saved = new Bundle();
        saved.putString("notifiType", "claim");
        // create(saved) hands the Bundle to onCreate, and the test expects its notifiType to be
        // logged as "notifi: claim".
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create(saved).get();

        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertSame(activity, UnityPlayer.currentActivity);
        assertEquals(asList("notifi: claim"), logs("--CynetiaMainActivity--"));
        assertEquals(asList("started with YOUR_CHARTBOOST_APP_ID / YOUR_CHARTBOOST_APP_SIGNATURE"), logs("Chartboost"));
        // Nothing was cached, so showing fails to load, and MainActivity's delegate reports that
        // as a video that did not finish.
        CynetiaSlotUtils.show("");
        assertEquals(asList("DataMgr.onAdEndNotFinished_CallBack()"), logs("UnityPlayer"));
    }

    @Test
    public void bonusLinkIsSentOnceAndALaterLinkOnTheNextResume() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, bonusLink("bonusId=42")).setup();
        // A second resume with the same intent must not resend bonus 42; only the new link
        // delivered through newIntent adds bonus 7.
        controller.pause().resume();
        controller.pause().newIntent(bonusLink("bonusId=7")).resume();

        assertEquals(asList("DataMgr.FacebookBonus_CallBack(42)", "DataMgr.FacebookBonus_CallBack(7)"),
                logs("UnityPlayer"));
    }

    @Test
    public void emptyOrMissingBonusIdSendsNothing() {
        // An empty bonusId and a link with no bonusId at all both send no Unity message.
        Robolectric.buildActivity(MainActivity.class, bonusLink("bonusId=")).setup();
        Robolectric.buildActivity(MainActivity.class, bonusLink("other=1")).setup();

        assertEquals(asList(), logs("UnityPlayer"));
    }

    @Test
    public void networkCheck() {
        MainActivity activity = start();
        assertTrue(activity.isNetworkConnected(activity));

        // With no active network the check is false, and a null context also gives false instead
        // of throwing.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(activity.isNetworkConnected(activity));
        assertFalse(activity.isNetworkConnected(null));
    }

    @Test
    public void registeredHandlerTakesActivityResultsFirst() {
        MainActivity activity = start();
        List<Integer> seen = new ArrayList<>();
        // seen.add returns true, so this handler claims request 1 and the activity does not log
        // it.
        MainActivity.registerOnActivityResultCBFunc((requestCode, resultCode, data) -> seen.add(requestCode));
        activity.onActivityResult(1, 0, null);
        // The negated add returns false, so request 2 is recorded and still passed on to
        // UnityPlayerActivity.
        MainActivity.registerOnActivityResultCBFunc((requestCode, resultCode, data) -> !seen.add(requestCode));
        activity.onActivityResult(2, 0, null);
        // The exception does not escape onActivityResult, and request 3 still reaches the base
        // activity.
        MainActivity.registerOnActivityResultCBFunc((requestCode, resultCode, data) -> {
            throw new IllegalStateException();
        });
        activity.onActivityResult(3, 0, null);

        assertEquals(asList(1, 2), seen);
        assertEquals(asList("onActivityResult(2, 0)", "onActivityResult(3, 0)"), logs("UnityPlayer"));
    }

    @Test
    public void handlerRegisteredBeforeAnyActivityIsNotKept() {
        // With the only activity destroyed, the handler registered next is not used by the
        // activity started after it: request 1 is logged even though the handler would claim it.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        MainActivity.registerOnActivityResultCBFunc((requestCode, resultCode, data) -> true);
        start().onActivityResult(1, 0, null);

        assertEquals(asList("onActivityResult(1, 0)"), logs("UnityPlayer"));
    }

    @Test
    public void rewardedVideoCachesThenPlaysAndReportsTheEnd() {
        start();
        // The first check is false and the second true, because a cache request here completes at
        // once.
        assertFalse(CynetiaSlotUtils.isReady());
        assertTrue(CynetiaSlotUtils.isReady());
        // The location passed in makes no difference, and the completed video sends
        // onAdEnd_CallBack.
        CynetiaSlotUtils.show("any");

        assertEquals(asList("DataMgr.onAdEnd_CallBack()"), logs("UnityPlayer"));
    }

    @Test
    public void dismissSendsNotFinishedAndOtherEventsNothing() {
        MainActivity activity = start();
        // The delegate field is reached directly; click and close send nothing, and only dismiss
        // reports an unfinished video.
        activity.delegate.didClickRewardedVideo("Default");
        activity.delegate.didCloseRewardedVideo("Default");
        activity.delegate.didDismissRewardedVideo("Default");

        assertEquals(asList("DataMgr.onAdEndNotFinished_CallBack()"), logs("UnityPlayer"));
    }
}
