/*
 * Turns a fired alarm into a reminder notification. It first reads the on/off switch from the
 * "preferenceGcm" preferences and stops there when it is off; otherwise it posts a notification
 * titled with the app name, showing one of three messages picked at random, that opens
 * MainActivity when tapped.
 */
package com.casino.fire.vegas.slots.free;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cynetia.free.casino.game.slots.activity.MainActivity;
import com.cynetia.free.casino.game.slots.utils.SlotConstant;

import java.util.Random;

/**
 * Receives the alarm set by CynetiaSlotUtils.getClaimAlarm and, while the switch saved by
 * setGcmOpenStatus is on, shows the claim reminder that opens MainActivity.
 */
public class ClaimAlarmReceiver extends BroadcastReceiver {
	private static final String[] MESSAGES = {
			SlotConstant.GCM_MESSAGE_1, SlotConstant.GCM_MESSAGE_2, SlotConstant.GCM_MESSAGE_3 };

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing key reads as 1, so a player who never touched the switch still gets reminders;
		// any other stored value, such as 0, suppresses them.
		if (context.getSharedPreferences("preferenceGcm", Context.MODE_PRIVATE).getInt("preferenceGcmIsOpen", 1) != 1) {
			return;
		}
		PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0);
		// The notification id is always 1, so a new reminder replaces one that is still shown
		// instead of stacking; autoCancel removes it once it is tapped.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.app_icon)
				.setContentTitle(SlotConstant.APP_NAME)
				.setContentText(MESSAGES[new Random().nextInt(MESSAGES.length)])
				.setContentIntent(open)
				.setAutoCancel(true)
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
	}
}
