/*
 * Hosts the game as an Android activity: onCreate builds the cloud-save, notification-scheduling,
 * analytics and platform-control helpers, hands them to the shared game listener, and creates a
 * Google sign-in client that also asks for the Drive app-folder scope. Each resume starts a silent
 * sign-in whose outcome reaches onConnected or onDisconnected; onConnected fills the Play Games
 * client fields and requests the player name and saved snapshot, while onDisconnected nulls them,
 * so isSignedIn follows the latest result. Achievement and leaderboard updates queued by the game
 * are handed by submit to a background thread that unlocks, increments and posts scores.
 */
package com.solnotix.android.wizardsquest;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.solnotix.android.wizardsquest.notifications.ScheduleClient;
import com.solnotix.wizardsquest.MainApplicationListener;
import com.solnotix.wizardsquest.engine.persistence.PersistentData;
import com.solnotix.wizardsquest.platform.LeaderboardsAchievementsBox;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AndroidLauncher extends AndroidApplication  {
	private GoogleSignInAccount mSignedInAccount = null;
	private AchievementsClient mAchievementsClient;
	private LeaderboardsClient mLeaderboardsClient;
	/**
	 * Null until onConnected and again after onDisconnected; isSignedIn reads it along with the
	 * achievements and leaderboards clients.
	 */
	SnapshotsClient mSnapshotsClient = null;
	private PlayersClient mPlayersClient;
	/**
	 * Written from the player lookup callback; keeps this text until the first lookup finishes,
	 * and becomes "???" if that lookup fails.
	 */
	volatile String mPlayerName = "Not logged in";
	LeaderboardsAchievementsBox mLeaderboardsAchievementsBox;
	private GoogleSignInClient mGoogleSignInClient;
	private CloudSaves mCloudSaves;
	private ScheduleClient mScheduleClient;


	// Request code used to invoke sign in user interactions.
	private static final int RC_SIGN_IN = 9001;
	/**
	 * onActivityResult only handles RC_SIGN_IN, so results returned under this code go straight to
	 * the superclass.
	 */
	private static final int RC_UNUSED = 5001;

	/**
	 * One listener instance of each kind is created here and reused for every sign-in, sign-out,
	 * player and intent request.
	 */
	private SignInSilentlyOnCompleteListener mSignInSilentlyOnCompleteListener = new SignInSilentlyOnCompleteListener();
	private SignOutOnCompleteListener mSignOutOnCompleteListener = new SignOutOnCompleteListener();
	private GetCurrentPlayerOnCompleteListener mCallbackGetCurrentPlayerOnCompleteListener = new GetCurrentPlayerOnCompleteListener();
	private ShowIntentOnSuccessListener mShowIntentOnSuccessListener = new ShowIntentOnSuccessListener();


	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created before any sign-in because onConnected calls loadSnapshot on it.
		mCloudSaves = new CloudSaves(this);
		mScheduleClient = new ScheduleClient(this);
		// Bound here and unbound in onDestroy, so the binding lasts for the activity's lifetime.
		mScheduleClient.doBindService();

		mLeaderboardsAchievementsBox = new LeaderboardsAchievementsBox() {
			@Override
			public void submit() {
				// When not signed in nothing is reset, so the queued data stays in the box and can
				// go out on a later submit.
				if(AndroidLauncher.this.isSignedIn()) {
					final Set<Achievement> submitAchievementsCompleted;
					// An empty collection becomes null so the runnable skips that section; a
					// non-empty one is handed over and the box's queue is reset.
					if(this.completedAchievements.isEmpty())
						submitAchievementsCompleted = null;
					else {
						submitAchievementsCompleted = this.completedAchievements;
						resetCompletedAchievements();
					}

					final Map<Achievement, Integer> submitAchievementsProgress;
					if(this.progress.isEmpty())
						submitAchievementsProgress = null;
					else {
						submitAchievementsProgress = this.progress;
						resetProgressAchievements();
					}

					final Map<Leaderboard, Long> leaderboardsData;
					if(this.leaderboardsData.isEmpty())
						leaderboardsData = null;
					else {
						leaderboardsData = this.leaderboardsData;
						resetLeaderboardsData();
					}

					// The client references are captured now, so a later sign-out that nulls the
					// fields does not change what this runnable uses.
					SubmitAchievementsAndLeaderboardsBox b = new SubmitAchievementsAndLeaderboardsBox(AndroidLauncher.this,
							AndroidLauncher.this.mAchievementsClient, AndroidLauncher.this.mLeaderboardsClient,
							submitAchievementsCompleted, submitAchievementsProgress, leaderboardsData);
					// Submission runs on its own thread rather than the caller's.
					new Thread(b).start();
				}
			}
		};

		PlatformControls platformControls = new PlatformControls(this);
		AnalyticsClient analytics = new AnalyticsClient(this);

		AndroidApplicationConfiguration conf = new AndroidApplicationConfiguration();

		initialize(new MainApplicationListener(platformControls, analytics), conf);

		// Create the client used to sign in to Google services.
		mGoogleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).requestScopes(Drive.SCOPE_APPFOLDER).build());
	}

	private static final String DM2TWQ_SHARED_PREFS = "DM2TWQ_SHARED_PREFS";
	private static final String KEY_COOKIE_CONSENT = "HAS_COOKIE_CONSENT";

	@Override
	protected void onStart() {
		super.onStart();

		// Mode 0 is Context.MODE_PRIVATE, so the preference file is readable only by this app.
		final SharedPreferences settings = getSharedPreferences(DM2TWQ_SHARED_PREFS, 0);
		final boolean hasConsent = settings.getBoolean(KEY_COOKIE_CONSENT, false);
		// The dialog appears on every start until the positive button is pressed; the other button
		// opens a web page without storing consent, so the dialog returns on the next start.
		if(!hasConsent) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle("Something you should know")
					.setMessage("We use device identifiers to analyse our traffic. We also share such identifiers "
							+ "and other anonymous information from your device with our analytics partners. "
							+ "By playing our game you agree with this.")
					.setPositiveButton("I agree", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// commit writes the flag synchronously before returning.
							settings.edit().putBoolean(KEY_COOKIE_CONSENT, true).commit();
						}
					})
					.setNegativeButton("Learn more", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse("http://www.google.com/intl/en/policies/privacy/partners/"));
							startActivity(i);
						}
					})
					.show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, including the return from the interactive sign-in screen, so
		// connection state is refreshed each time.
		signInSilently();
	}

	@Override
	protected void onDestroy() {
		// Unbinding happens before the superclass tears the activity down.
		mScheduleClient.doUnbindService();
		super.onDestroy();
	}

	ScheduleClient getScheduleClient() {
		return mScheduleClient;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// getResult with ApiException.class rethrows a failed sign-in as ApiException; resultCode
		// itself is not examined.
		if (requestCode == RC_SIGN_IN) {
			Task<GoogleSignInAccount> result = GoogleSignIn.getSignedInAccountFromIntent(intent);

			try {
				GoogleSignInAccount account = result.getResult(ApiException.class);
				onConnected(account);
			} catch (ApiException apiException) {
				String message = "Unable to sign in. " + apiException.getMessage();

				// Clients are cleared first so isSignedIn is already false while the error dialog
				// is shown.
				onDisconnected();

				new AlertDialog.Builder(this)
						.setMessage(message)
						.setNeutralButton(android.R.string.ok, null)
						.show();
			}
		}

		// Every request code, handled or not, is forwarded to the superclass.
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Interactive sign-in; its outcome comes back through onActivityResult under RC_SIGN_IN.
	 */
	public void startSignInIntent () {
		startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
	}

	/**
	 * Start a silent sign in.
	 */
	public void signInSilently() {
		// Passing the activity makes this an activity-scoped listener, which the Tasks API removes
		// when the activity stops.
		mGoogleSignInClient.silentSignIn().addOnCompleteListener(this	, mSignInSilentlyOnCompleteListener);
	}

	public void signOut() {
		mGoogleSignInClient.signOut().addOnCompleteListener(this, mSignOutOnCompleteListener );
	}

	private class SignInSilentlyOnCompleteListener implements OnCompleteListener<GoogleSignInAccount> {
		@Override
		public void onComplete(Task<GoogleSignInAccount> task) {
			// A failed silent attempt only clears the clients and shows nothing; startSignInIntent
			// is the interactive path.
			if (task.isSuccessful()) {
				onConnected(task.getResult());
			} else {
				onDisconnected();
			}
		}
	}

	private class SignOutOnCompleteListener implements OnCompleteListener<Void> {
		@Override
		public void onComplete(Task<Void> task) {
			// Clears the clients whether or not the sign-out task succeeded.
			onDisconnected();
		}
	}

	/**
	 * The players client is not part of this check.
	 */
	public boolean isSignedIn() {
		return mSnapshotsClient != null && mAchievementsClient != null && mLeaderboardsClient != null;
	}

	private void onConnected(GoogleSignInAccount googleSignInAccount) {
		if (mSignedInAccount != googleSignInAccount) {
			mSignedInAccount = googleSignInAccount;
		}

		// Each connection replaces all four clients with new ones bound to the given account.
		mAchievementsClient = Games.getAchievementsClient(this, googleSignInAccount);
		mLeaderboardsClient = Games.getLeaderboardsClient(this, googleSignInAccount);
		mSnapshotsClient = Games.getSnapshotsClient(this, googleSignInAccount);
		mPlayersClient = Games.getPlayersClient(this, googleSignInAccount);
		// Called only after the clients are set, since both steps depend on them.
		updatePlayerName();
		mCloudSaves.loadSnapshot();
	}

	void saveSnapshot(boolean finalSave) {
		mCloudSaves.saveSnapshot(finalSave);
	}

	public PersistentData getSnapshotPersistentData() {
		return mCloudSaves.getSnapshotPersistentData();
	}

	public boolean isLoadingSnapshot() {
		return mCloudSaves.isLoadingSnapshot();
	}

	/**
	 * Expects a signed-in state: the achievements client field is null otherwise.
	 */
	public void showAchievements() {
		mAchievementsClient.getAchievementsIntent().addOnSuccessListener(mShowIntentOnSuccessListener);
	}

	/**
	 * Show the leaderboards - all of them, rather than a specific leaderboard.
	 */
	public void showLeaderboards() {
		mLeaderboardsClient
				.getAllLeaderboardsIntent()
				.addOnSuccessListener(mShowIntentOnSuccessListener);
	}

	/**
	 * Launches the returned screen under RC_UNUSED, which onActivityResult leaves to the
	 * superclass.
	 */
	private class ShowIntentOnSuccessListener implements OnSuccessListener<Intent> {
		@Override
		public void onSuccess(Intent intent) {
			startActivityForResult(intent, RC_UNUSED);
		}
	}

	private void onDisconnected() {
		mSnapshotsClient = null;
		mAchievementsClient = null;
		mLeaderboardsClient = null;
		mPlayersClient = null;
	}

	private class GetCurrentPlayerOnCompleteListener implements OnCompleteListener<Player> {
		@Override
		public void onComplete(Task<Player> task) {
			String displayName;
			if (task.isSuccessful()) {
				displayName = task.getResult().getDisplayName();
			} else {
				// On failure the error is printed and a placeholder name is stored instead.
				throwErrorInDebug("Could not get player name.", task.getException());
				displayName = "???";
			}

			// volatile field, read from other threads
			AndroidLauncher.this.mPlayerName = displayName;
		}
	}

	private void updatePlayerName() {
		mPlayersClient.getCurrentPlayer()
				.addOnCompleteListener(mCallbackGetCurrentPlayerOnCompleteListener);
	}


	/**
	 * Runs the resource id mapper self-test.
	 */
	private void runTests() {
		AchievementLeaderboardResourceIdMapper.test();
	}

	/**
	 * Writes the message with a fixed prefix to standard error.
	 */
	public static void throwErrorInDebug(String msg, Throwable e) {
		System.err.println("DM2TWQ Error: " + msg);
	}

	/**
	 * Holds the data taken from the box at submit time; any of the three collections may be null,
	 * meaning that section has nothing to send.
	 */
	private static class SubmitAchievementsAndLeaderboardsBox implements Runnable {
		private Context context;
		private AchievementsClient mAchievementsClient;
		private LeaderboardsClient mLeaderboardsClient;
		private Set<LeaderboardsAchievementsBox.Achievement> submitAchievementsCompleted;
		private Map<LeaderboardsAchievementsBox.Achievement, Integer> submitAchievementsProgress;
		private Map<LeaderboardsAchievementsBox.Leaderboard, Long> submitLeaderboardsProgress;

		public SubmitAchievementsAndLeaderboardsBox(Context context, AchievementsClient mAchievementsClient,
															LeaderboardsClient mLeaderboardsClient,
															Set<LeaderboardsAchievementsBox.Achievement> submitAchievementsCompleted,
															Map<LeaderboardsAchievementsBox.Achievement, Integer> submitAchievementsProgress,
															Map<LeaderboardsAchievementsBox.Leaderboard, Long> submitLeaderboardsProgress) {
			this.context = context;
			this.mAchievementsClient = mAchievementsClient;
			this.mLeaderboardsClient = mLeaderboardsClient;
			this.submitAchievementsCompleted = submitAchievementsCompleted;
			this.submitAchievementsProgress = submitAchievementsProgress;
			this.submitLeaderboardsProgress = submitLeaderboardsProgress;
		}

		@Override
		public void run() {
			if (submitAchievementsCompleted != null)
				for (LeaderboardsAchievementsBox.Achievement achievement : submitAchievementsCompleted) {
					// -1 means the achievement has no mapped string resource, so it is skipped.
					int gplayAchievementResourceId = AchievementLeaderboardResourceIdMapper.getResourceId(achievement);
					if (gplayAchievementResourceId != -1)
						mAchievementsClient.unlock(context.getString(gplayAchievementResourceId));
				}

			if (submitAchievementsProgress != null)
				for (Map.Entry<LeaderboardsAchievementsBox.Achievement, Integer> pair : submitAchievementsProgress.entrySet()) {
					int gplayAchievementResourceId = AchievementLeaderboardResourceIdMapper.getResourceId(pair.getKey());
					if (gplayAchievementResourceId != -1) {
						// Negative counts are reported and skipped, zero is ignored, and a
						// positive count such as 3 increments the achievement by 3 steps.
						if (pair.getValue() < 0) {
							throwErrorInDebug("Number of steps cannot be less than 0, achievement: " + pair.getKey(), null);
						} else if (pair.getValue() > 0) {
							mAchievementsClient.increment(context.getString(gplayAchievementResourceId), pair.getValue());
						}
					}
				}

			if (submitLeaderboardsProgress != null)
				for (Map.Entry<LeaderboardsAchievementsBox.Leaderboard, Long> pair : submitLeaderboardsProgress.entrySet()) {
					// Leaderboards use the same mapper and -1 rule, and the stored value is
					// submitted unchanged as the score.
					int gplayAchievementResourceId = AchievementLeaderboardResourceIdMapper.getResourceId(pair.getKey());
					if (gplayAchievementResourceId != -1)
						mLeaderboardsClient.submitScore(context.getString(gplayAchievementResourceId), pair.getValue());
				}
		}
	}

}
