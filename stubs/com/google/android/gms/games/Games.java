// Stand-in for Play services' com.google.android.gms.games.Games: one set of game-services clients per
// signed-in account, so what a client was given is there for the same account later.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Games {

	private static GoogleSignInAccount account;
	private static AchievementsClient achievementsClient;
	private static LeaderboardsClient leaderboardsClient;
	private static SnapshotsClient snapshotsClient;
	private static PlayersClient playersClient;

	private static synchronized void useAccount(GoogleSignInAccount signedInAccount) {
		// Compares accounts by reference, so a new account object drops everything recorded, while
		// Play services keeps that state on its servers.
		if (signedInAccount != account) {
			account = signedInAccount;
			achievementsClient = new AchievementsClient();
			leaderboardsClient = new LeaderboardsClient();
			snapshotsClient = new SnapshotsClient();
			playersClient = new PlayersClient(new Player(signedInAccount.getDisplayName()));
		}
	}

	public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
		useAccount(account);
		return achievementsClient;
	}

	public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
		useAccount(account);
		return leaderboardsClient;
	}

	public static SnapshotsClient getSnapshotsClient(Activity activity, GoogleSignInAccount account) {
		useAccount(account);
		return snapshotsClient;
	}

	public static PlayersClient getPlayersClient(Activity activity, GoogleSignInAccount account) {
		useAccount(account);
		return playersClient;
	}
}
