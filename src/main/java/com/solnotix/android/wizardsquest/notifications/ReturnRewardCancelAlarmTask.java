/*
 * Cancels the return-reward alarm. It rebuilds a NotifyService PendingIntent with request code 1,
 * which matches the one ReturnRewardStartAlarmTask scheduled, then cancels that PendingIntent and
 * the alarm.
 */
package com.solnotix.android.wizardsquest.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class ReturnRewardCancelAlarmTask implements Runnable {

	private final Context context;
	private final AlarmManager am;

	public ReturnRewardCancelAlarmTask(Context context) {
		this.context = context;
		am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	@Override
	public void run() {
		Intent intent = new Intent(context, NotifyService.class);
		intent.putExtra(NotifyService.INTENT_NOTIFY, true);

		// Request code 1 matches the return-reward schedule and keeps this separate from
		// crafting's code 0. Extras play no part in the match.
		PendingIntent pendingIntent = PendingIntent.getService(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Just make sure it's cancelled
		pendingIntent.cancel();
		am.cancel(pendingIntent);
	}

}
