/*
 * Bridges the shared game code to Android: each PlatformSpecificControls call goes to the
 * DungeonMadnessTheWizardsQuest activity held in main, its ad handler, the Google Play Games
 * client, or the ScheduleClient that sets notification alarms. Calls that build UI or start
 * purchase flows are wrapped in runOnUiThread so the game thread can make them, while the rest run
 * on the caller's thread. Two fields remember the last ad state, so repeated identical requests
 * are dropped. The crafting and return-reward methods turn game events into wall-clock times for
 * those alarms.
 */
package com.solnotix.android.wizardsquest;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.badlogic.gdx.math.MathUtils;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.solnotix.android.wizardsquest.notifications.NotifyService;
import com.solnotix.android.wizardsquest.notifications.ScheduleClient;
import com.solnotix.wizardsquest.engine.persistence.PersistentData;
import com.solnotix.wizardsquest.engine.player.crafting.Recipe;
import com.solnotix.wizardsquest.platform.LeaderboardsAchievementsBox;
import com.solnotix.wizardsquest.platform.PlatformSpecificControls;

import java.text.Normalizer;
import java.util.Calendar;

public class AndroidPlatformSpecificControls implements PlatformSpecificControls {

	private DungeonMadnessTheWizardsQuest main;

	/**
	 * The last ad state sent to the handler; showAds compares against this pair, so only a change
	 * dispatches a message. With the starting pair false/true, a first call of showAds(false,
	 * true) sends nothing.
	 */
	private boolean adsShown = false;
	private boolean gameAdsShown = true;

	public AndroidPlatformSpecificControls(DungeonMadnessTheWizardsQuest main) {
		this.main = main;
	}

	@Override
	public void showMoreInfoDialog() {
		main.runOnUiThread(new Runnable() {
			public void run() {
				// Skips the dialog once the activity is finishing, because a dialog cannot be
				// attached to a window that is being torn down.
				if (main.isFinishing() == false) {
					AlertDialog.Builder alert = new AlertDialog.Builder(main);
					View view = LayoutInflater.from(main).inflate(R.layout.more_info_dialog, null);
					alert.setView(view);
					alert.show();
				}
			};
		});
	}

	@Override
	public void showAds(boolean show, boolean gameAds) {
		// Either flag changing is enough to resend. For example, going from menu ads to game ads
		// while show stays true still dispatches SHOW_ADS_GAME.
		if (adsShown != show || gameAdsShown != gameAds) {
			adsShown = show;
			gameAdsShown = gameAds;

			Message msg = new Message();
			if (show) {
				if (gameAds) {
					msg.obj = DungeonMadnessTheWizardsQuest.AdsStatus.SHOW_ADS_GAME;
				} else {
					msg.obj = DungeonMadnessTheWizardsQuest.AdsStatus.SHOW_ADS_MENU;
				}
			} else {
				msg.obj = DungeonMadnessTheWizardsQuest.AdsStatus.HIDE_ADS;
			}
			// dispatchMessage hands the message straight to the handler on the calling thread
			// instead of queueing it, so the new status is handled before showAds returns.
			main.handler.dispatchMessage(msg);
		}
	}

	@Override
	public void showRatingRequest() {
		main.runOnUiThread(new Runnable() {
			public void run() {
				if (main.isFinishing() == false) {
					AppRater.showRateDialogEndScreen(main, main.analytics);
				}
			};
		});
	}

	@Override
	public void requestBuyPremium() {
		// Does nothing when premium is already owned, so no payment flow opens for a bought
		// upgrade.
		if (!main.applicationListener.hasPremium()) {
			main.runOnUiThread(new Runnable() {
				public void run() {
					main.requestAdsFreeVersionPayment();
				}
			});
		}
	}

	@Override
	public void requestShowFacebookFanPage() {
		main.runOnUiThread(new Runnable() {
			public void run() {
				try {
					// getPackageInfo throws when that app package is not installed, which moves
					// control to the catch branch and the web page. Any exception from the first
					// startActivity also lands there.
					main.getPackageManager().getPackageInfo("com.facebook.katana", 0);
					main.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/" + "1000000000000001")));
				} catch (Exception e) {
					main.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplegamepage")));
				}
			};
		});
	}

	@Override
	public void requestInterstitialAd() {
		main.showInterstitialAd();

	}

	@Override
	public boolean hasRewardedVideo() {
		return main.hasRewardedVideo();
	}

	@Override
	public void requestRewardedVideo() {
		main.showRewardedVideo();
	}

	@Override
	public void restoreTransactions() {
	}

	@Override
	public String getPriceForSku(String SKU) {
		// Locks the shared static price map, which may be filled from another thread. It returns
		// "--" while no price is known for the SKU.
		synchronized (DungeonMadnessTheWizardsQuest.skuPrices) {
			return main.skuPrices.containsKey(SKU) ? main.skuPrices.get(SKU) : "--";
		}
	}

	@Override
	public void requestBuySku(final String sku) {
		main.runOnUiThread(new Runnable() {
			public void run() {
				main.requestSKUPaymentFlow(sku);
			}
		});
	}

	@Override
	public boolean allowInAppPurchases() {
		return true;
	}

	@Override
	public void startCrafting(Recipe recipe) {
		main.cacheRewardedIfNot();
		Calendar calendar = Calendar.getInstance();
		// The craft time in milliseconds is added to the current time. For example, 90000 ms sets
		// the alarm 90 seconds from now.
		calendar.add(Calendar.MILLISECOND, (int) recipe.getCraftMillisTime());
		ScheduleClient scheduleClient = main.getScheduleClient();
		// With no schedule client, crafting still starts but no finish notification is scheduled.
		if (scheduleClient != null) {
			scheduleClient.setAlarmForCraftingStarted(calendar, recipe.getName());
		}
	}

	@Override
	public void cancelCrafting() {
		// Cancels the pending alarm and also removes any crafting notification already shown,
		// since the alarm may have fired before the cancel.
		ScheduleClient scheduleClient = main.getScheduleClient();
		if (scheduleClient != null) {
			scheduleClient.setAlarmForCraftingCancelled();
		}

		((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE))
				.cancel(NotifyService.CRAFTING_NOTIFICATION_ID);
	}

	@Override
	public void resetReturnRewardNotification() {
		// The old alarm is cancelled before the new one is set, so each call moves the reminder
		// forward instead of adding a second one.
		main.getScheduleClient().setAlarmForReturnRewardCancelled();
		Calendar calendar = Calendar.getInstance();
		// MathUtils.random(int, int) includes both ends. For example, a draw of 3 fires the
		// reminder three days from now at the same time of day.
		int remindAfterDays = MathUtils.random(2, 5);
		calendar.add(Calendar.DATE, remindAfterDays); // numbers of days to add
		main.getScheduleClient().setAlarmForReturnRewardStarted(calendar);

	}

	@Override
	public boolean isSignedIn() {
		return main.isSignedIn();
	}

	@Override
	public void requestSignIn() {
		// The signInCalled flag stops repeated calls from starting another connect. requestSignOut
		// clears it so signing in again is possible.
		if (!main.isSignInCalled() && main.getGoogleApiClient() != null) {
			main.setSignInCalled(true);
			main.getGoogleApiClient().connect();
		}
	}

	@Override
	public void requestSignOut() {
		if (main.getGoogleApiClient() != null) {
			main.setSignInCalled(false);
			// Turns off auto sign-in before signing out, so the player's choice to leave is kept.
			main.setAutoSignIn(false);
			Games.signOut(main.getGoogleApiClient());
			main.getGoogleApiClient().disconnect();

		}
	}

	@Override
	public String getPlayerDisplayName() {
		Player player = Games.Players.getCurrentPlayer(main.getGoogleApiClient());
		if (player == null) {
			return "???";
		} else {
			String displayName = player.getDisplayName();
			// NFD splits accented letters into a base letter plus combining marks, and the regex
			// removes the marks. For example, "José" becomes "Jose".
			return Normalizer.normalize(displayName, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
		}
	}

	@Override
	public void showLeaderboards() {
		if (isSignedIn()) {
			// Leaderboards and achievements both use request code 5001, so a result cannot tell
			// them apart by code.
			main.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(main.getGoogleApiClient()),
					5001);
		}
	}

	@Override
	public void showAchievements() {
		if (isSignedIn()) {
			main.startActivityForResult(Games.Achievements.getAchievementsIntent(main.getGoogleApiClient()),
					5001);
		}
	}

	@Override
	public LeaderboardsAchievementsBox getLeaderboardsAchievementsBox() {
		return main.getLeaderboardsAchievementsBox();
	}

	@Override
	public boolean isCloudSaveLoaded() {
		// Reports loaded whenever no snapshot load is in progress, including when none was ever
		// started.
		return !main.isLoadingSnapshot();
	}

	@Override
	public PersistentData getCloudSave() {
		return main.getSnapshotPersistentData();
	}

	@Override
	public void doCloudSave(final boolean instantly) {
		// Saving is skipped entirely when not signed in, so nothing is queued for later.
		if (isSignedIn()) {
			main.saveSnapshot(instantly);
		}
	}

}
