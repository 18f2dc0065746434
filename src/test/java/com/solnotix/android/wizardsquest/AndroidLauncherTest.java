/*
 * Robolectric tests that build AndroidLauncher for each test and drive the Android side through
 * the PlatformSpecificControls held by the handler once the launcher is set up. They cover the
 * consent dialog, sign-in, achievements and leaderboard, cloud saves with a conflict, crafting
 * alarms and notifications, a lost schedule service, the info dialog and Firebase level events.
 * signIn answers the sign-in screen as the system would, so the steps after it run with a
 * signed-in account.
 */
package com.solnotix.android.wizardsquest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solnotix.android.wizardsquest.notifications.NotifyService;
import com.solnotix.android.wizardsquest.notifications.ScheduleService;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.engine.persistence.PersistentData;
import com.solnotix.wizardsquest.engine.player.crafting.Recipe;
import com.solnotix.wizardsquest.engine.player.crafting.RecipeList;
import com.solnotix.wizardsquest.platform.LeaderboardsAchievementsBox.Achievement;
import com.solnotix.wizardsquest.platform.PlatformSpecificControls;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

/** Each job of the Android side, started from AndroidLauncher as the system starts it. */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

	/**
	 * Rebuilt in start() before each test, so no test sees the activity of another.
	 */
	private AndroidLauncher launcher;
	private PlatformSpecificControls controls;

	/**
	 * Runs before every test, and the order matters: the service binder is registered before the
	 * activity is built, because building it binds ScheduleService.
	 */
	@Before
	public void start() {
		// The stand-in sign-in state outlives a test: every test starts signed out.
		GoogleSignIn.getClient(null, null).signOut();
		// The launcher binds ScheduleService: Robolectric hands it this service's binder.
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScheduleService.class),
				Robolectric.setupService(ScheduleService.class).onBind(null));
		// setup() runs the activity through create, start and resume, so the first-start consent
		// dialog is already showing when a test body begins.
		launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		// Read only after the launcher is built; every test reaches the platform side through this
		// object.
		controls = PlatformSpecificControlsHandler.getClient();
	}

	/** Signs in through the sign-in screen's result and returns the account. */
	private GoogleSignInAccount signIn(String name) {
		// requestSignIn starts the sign-in activity. Its intent is answered with RESULT_OK and an
		// authAccount extra, and silentSignIn then yields that account. getResult is read at once,
		// which throws if the task has not finished.
		controls.requestSignIn();
		shadowOf(launcher).receiveResult(shadowOf(launcher).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("authAccount", name));
		return GoogleSignIn.getClient(launcher, null).silentSignIn().getResult();
	}

	@Test
	public void firstStartShowsConsentAndIAgreeStoresIt() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the click posted before the preference is read.
		// Mode 0 is MODE_PRIVATE.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(launcher.getSharedPreferences("DM2TWQ_SHARED_PREFS", 0).getBoolean("HAS_COOKIE_CONSENT", false));
	}

	@Test
	public void signInSetsClientsAndPlayerName() {
		// start() signed out, so the controls must report signed out until signIn runs.
		assertFalse(controls.isSignedIn());
		signIn("Merlin");
		assertTrue(controls.isSignedIn());
		assertEquals("Merlin", controls.getPlayerDisplayName());
	}

	@Test
	public void achievementsAndScoresReachGameServicesByStringIds() throws InterruptedException {
		GoogleSignInAccount account = signIn("Merlin");
		AchievementsClient achievements = Games.getAchievementsClient(launcher, account);
		LeaderboardsClient leaderboards = Games.getLeaderboardsClient(launcher, account);

		// Part 0 completion should unlock achievement_dont_stand_in_fire, and level 7 should
		// unlock achievement_growing_up and score 7 on leaderboard_highest_level.
		controls.getLeaderboardsAchievementsBox().completeAchievement(Achievement.COMPLETE_PART_0);
		controls.getLeaderboardsAchievementsBox().onHeroLevelUp(7);
		controls.getLeaderboardsAchievementsBox().submit();
		// each submit, also those the box makes itself, sends from a thread of its own
		for (int i = 0; i < 200 && (leaderboards.scores.isEmpty() || achievements.unlocked.size() < 2); i++)
			Thread.sleep(10);

		// The loop above waits at most 200 × 10 ms, about two seconds. If the sends take longer,
		// these asserts fail rather than hang.
		assertTrue(achievements.unlocked.contains(launcher.getString(R.string.achievement_dont_stand_in_fire)));
		assertTrue(achievements.unlocked.contains(launcher.getString(R.string.achievement_growing_up)));
		assertEquals(Long.valueOf(7), leaderboards.scores.get(launcher.getString(R.string.leaderboard_highest_level)));
	}

	/** Makes the save the game holds now, then writes it to the cloud. */
	private void cloudSave(int premiumCurrencyBought, long totalTimePlayedInMillis) {
		// Only these two fields are set, because the conflict test compares them. The save is
		// written locally first, then sent to the cloud. isCloudSaveLoaded must already be true
		// when doCloudSave returns.
		PersistentData.get().premiumCurrencyBought = premiumCurrencyBought;
		PersistentData.get().totalTimePlayedInMillis = totalTimePlayedInMillis;
		PersistentData.save();
		controls.doCloudSave(true);
		assertTrue(controls.isCloudSaveLoaded());
	}

	@Test
	public void cloudSaveIsReadBackByLoad() {
		signIn("Merlin");
		cloudSave(4, 1000);
		// Clears the in-memory value, so the 4 asserted below can only come from the cloud save
		// that was loaded.
		PersistentData.get().premiumCurrencyBought = 0;

		launcher.signInSilently(); // loads the cloud save
		assertTrue(controls.isCloudSaveLoaded());
		assertEquals(4, controls.getCloudSave().premiumCurrencyBought);
		assertEquals(1000, controls.getCloudSave().totalTimePlayedInMillis);
	}

	@Test
	public void cloudSaveConflictGoesToMorePremiumCurrencyBought() {
		GoogleSignInAccount account = signIn("Merlin");
		cloudSave(3, 9000);
		PersistentData other = new PersistentData();
		other.premiumCurrencyBought = 5;
		other.totalTimePlayedInMillis = 100;
		// The conflicting snapshot has more premium currency bought (5 against 3) but less time
		// played (100 against 9000). Getting 5 back therefore shows that the winner is chosen by
		// premium currency, not by play time.
		Games.getSnapshotsClient(launcher, account).setConflict("savefile-1", other.toString().getBytes());

		launcher.signInSilently();
		assertEquals(5, controls.getCloudSave().premiumCurrencyBought);
		// the winner is stored: the next load reads it without a conflict
		launcher.signInSilently();
		// Reading 100 on the second load shows the winner was committed, not only returned from
		// the first load.
		assertEquals(100, controls.getCloudSave().totalTimePlayedInMillis);
	}

	@Test
	public void craftingSchedulesAlarmAndNotifiesAndCancelCancelsBoth() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		Recipe recipe = RecipeList.ITEM_HEALTH_POTION.getNewRecipe();
		controls.startCrafting(recipe);
		// startCrafting must schedule an alarm; its PendingIntent keeps the intent the system
		// would deliver when it fires.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertNotNull(alarm);
		// the alarm goes off: it starts NotifyService with its intent
		Robolectric.buildService(NotifyService.class, shadowOf(alarm.operation).getSavedIntent()).create().startCommand(0, 1);
		Notification notification = shadowOf(notifications).getNotification(NotifyService.CRAFTING_NOTIFICATION_ID);
		// The ticker text is "Finished crafting " followed by the recipe's name.
		assertEquals("Finished crafting " + recipe.getName(), notification.tickerText.toString());

		// Cancelling must clear both the scheduled alarm and the crafting notification already
		// posted.
		controls.cancelCrafting();
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertNull(shadowOf(notifications).getNotification(NotifyService.CRAFTING_NOTIFICATION_ID));
	}

	@Test
	public void alarmsWhileScheduleServiceIsGoneDoNotCrash() {
		// the system kills the service's process: the launcher's connection is told it is gone
		ServiceConnection connection = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().get(0);
		connection.onServiceDisconnected(new ComponentName(launcher, ScheduleService.class));
		controls.startCrafting(RecipeList.ITEM_HEALTH_POTION.getNewRecipe());
		controls.cancelCrafting();
		controls.resetReturnRewardNotification();
	}

	@Test
	public void moreInfoDialogInflates() {
		controls.showMoreInfoDialog();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The dialog's view must be a TextView, or the cast fails the test.
		assertTrue(((TextView) shadowOf(dialog).getView()).getText().toString().startsWith("Thank you for playing"));
	}

	@Test
	public void finishedLevelReachesFirebaseAsLevelEnd() {
		// what the game mode calls when a level is finished
		GoogleAnalyticsHandler.getClient().trackLevelFinished("part1-level-1.txt");
		FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(launcher);
		// Only the last logged event is checked, so events logged during start-up do not affect
		// the result. The level name travels in the level_name parameter.
		int last = firebase.eventNames.size() - 1;
		assertEquals("level_end", firebase.eventNames.get(last));
		assertEquals("part1-level-1.txt", firebase.eventParams.get(last).getString("level_name"));
	}
}
