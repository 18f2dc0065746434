/*
 * Service that alarms start in order to post reminder notifications. onCreate obtains the
 * NotificationManager and registers the "reminders" channel. onStartCommand then reads the type
 * extra and posts either the crafting notification, with the recipe name, or the return-reward
 * notification. The alarm tasks set the extra keys defined here, and
 * AndroidPlatformSpecificControls uses CRAFTING_NOTIFICATION_ID to remove a shown crafting notice.
 */
package com.solnotix.android.wizardsquest.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.solnotix.android.wizardsquest.AndroidLauncher;
import com.solnotix.android.wizardsquest.R;

public class NotifyService extends Service {

	public static final String INTENT_NOTIFY = "com.solnotix.android.service.INTENT_NOTIFY";
	public static final String INTENT_INDENTIFICATION_KEY = "notificationType";
	public static final String INTENT_IDENTIFICATION_RETURN_REWARD = "notificationReturnReward";
	public static final String INTENT_IDENTIFICATION_CRAFTING = "notificationCraft";
	public static final String INTENT_EXTRA_RECIPE_NAME = "recipeName";
	/**
	 * Fixed notification IDs. Each new notification of a kind replaces the previous one instead of
	 * stacking.
	 */
	public static final int CRAFTING_NOTIFICATION_ID = 100;
	public static final int RETURN_REWARD_NOTIFICATION_ID = 200;
	private static final String CHANNEL_ID = "reminders";

	private NotificationManager mNM;
	@Override
	public void onCreate() {
		Log.i("NotifyService", "onCreate()");
		mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Every notification here is built on this channel. Registering a channel that already
		// exists leaves it unchanged, so running onCreate again is harmless.
		mNM.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Reminders",
				NotificationManager.IMPORTANCE_DEFAULT));
	}

	/**
	 * Lets a local client that binds to the service get this instance directly.
	 */
	public class ServiceBinder extends Binder {
		NotifyService getService() {
			return NotifyService.this;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("LocalService", "Received start id " + startId + ": " + intent);
		// Intents without the notify flag post nothing. A type other than the two known ones also
		// falls through without a notification.
		if (intent.getBooleanExtra(INTENT_NOTIFY, false)) {
			String notificationType = intent.getStringExtra(INTENT_INDENTIFICATION_KEY);
			if(notificationType.equals(INTENT_IDENTIFICATION_CRAFTING))
			{
				String recipeName = intent.getStringExtra(INTENT_EXTRA_RECIPE_NAME);
				showCraftNotification(recipeName);
			} else if(notificationType.equals(INTENT_IDENTIFICATION_RETURN_REWARD))
			{
				showReturnRewardNotification();
			}
		}

		// START_NOT_STICKY: if the system kills the service, it is not restarted with a null
		// intent.
		return START_NOT_STICKY;
	}

	private final IBinder mBinder = new ServiceBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	private void showCraftNotification(String recipeName) {
		CharSequence contentTitle = "Dungeon Madness 2";
		int icon = R.drawable.ic_launcher;
		CharSequence tickerText = "Finished crafting " + recipeName;
		long when = System.currentTimeMillis();
		// Tapping the notification opens the launcher activity, and FLAG_AUTO_CANCEL below
		// dismisses it on that tap.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, AndroidLauncher.class), 0);
		Notification notification = new Notification.Builder(this, CHANNEL_ID).setSmallIcon(icon).setTicker(tickerText)
				.setWhen(when).setContentTitle(contentTitle).setContentText(tickerText).setContentIntent(contentIntent).build();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		mNM.notify(CRAFTING_NOTIFICATION_ID, notification);
		// Stops the service once the notice is posted, since each start has only this one job.
		this.stopSelf();
	}

	private void showReturnRewardNotification() {
		CharSequence contentTitle = "Dungeon Madness 2";
		int icon = R.drawable.ic_launcher;
		CharSequence tickerText = "Don't forget to collect your daily rewards!";
		long when = System.currentTimeMillis();
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, AndroidLauncher.class), 0);
		Notification notification = new Notification.Builder(this, CHANNEL_ID).setSmallIcon(icon).setTicker(tickerText)
				.setWhen(when).setContentTitle(contentTitle).setContentText(tickerText).setContentIntent(contentIntent).build();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		mNM.notify(RETURN_REWARD_NOTIFICATION_ID, notification);
		this.stopSelf();
	}

}
