/*
 * Schedules the return-reward reminder. It builds a NotifyService intent tagged with the
 * return-reward type, wraps it in a service PendingIntent under request code 1, and sets a
 * one-shot wall-clock alarm at the given date.
 */
package com.solnotix.android.wizardsquest.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class ReturnRewardStartAlarmTask implements Runnable {

	private final Context context;
	private final AlarmManager am;
	private final Calendar date;

	public ReturnRewardStartAlarmTask(Context context, Calendar date) {
		this.context = context;
		am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		this.date = date;
	}

	@Override
	public void run() {
		Intent intent = new Intent(context, NotifyService.class);
		intent.putExtra(NotifyService.INTENT_NOTIFY, true);
		intent.putExtra(NotifyService.INTENT_INDENTIFICATION_KEY, NotifyService.INTENT_IDENTIFICATION_RETURN_REWARD);
		// Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a new schedule
		// replaces any earlier return-reward alarm.
		PendingIntent pendingIntent = PendingIntent.getService(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Schedule the alarm!
		am.set(AlarmManager.RTC, date.getTimeInMillis(), pendingIntent);
	}

}
