/*
 * Cancels the crafting alarm. It rebuilds a PendingIntent that matches the one
 * CraftingStartAlarmTask scheduled: same NotifyService target, same request code 0, extras ignored
 * in the match. It then cancels both that PendingIntent and the alarm.
 */
package com.solnotix.android.wizardsquest.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class CraftingCancelAlarmTask implements Runnable {

	private final Context context;
	private final AlarmManager am;

	public CraftingCancelAlarmTask(Context context) {
		this.context = context;
		am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	@Override
	public void run() {
		Intent intent = new Intent(context, NotifyService.class);
		intent.putExtra(NotifyService.INTENT_NOTIFY, true);

		// Request code 0 keeps this separate from the return-reward alarm, which uses 1. Extras
		// are not part of PendingIntent matching, so the missing type and recipe extras do not
		// matter.
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Just make sure it's cancelled
		pendingIntent.cancel();
		am.cancel(pendingIntent);
	}

}
