/*
 * Schedules the crafting-finished notification. It builds a NotifyService intent tagged as the
 * crafting type with the recipe name, wraps it in a service PendingIntent under request code 0,
 * and sets a one-shot alarm for the given time.
 */
package com.solnotix.android.wizardsquest.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class CraftingStartAlarmTask implements Runnable {

	private final Context context;
	private final AlarmManager am;
	private final Calendar date;
	private final String recipeName;

	public CraftingStartAlarmTask(Context context, Calendar date, String recipeName) {
		this.context = context;
		am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		this.date = date;
		this.recipeName = recipeName;
	}

	@Override
	public void run() {
		Intent intent = new Intent(context, NotifyService.class);
		intent.putExtra(NotifyService.INTENT_NOTIFY, true);
		intent.putExtra(NotifyService.INTENT_INDENTIFICATION_KEY, NotifyService.INTENT_IDENTIFICATION_CRAFTING);
		intent.putExtra(NotifyService.INTENT_EXTRA_RECIPE_NAME, recipeName);
		// FLAG_UPDATE_CURRENT with the fixed request code 0 reuses one PendingIntent and replaces
		// its extras. A new crafting start therefore replaces the earlier alarm and recipe name.
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Schedule the alarm!
		am.set(AlarmManager.RTC, date.getTimeInMillis(), pendingIntent);
	}

}
