// Stand-in for Play services' com.google.android.gms.games.LeaderboardsClient: keeps the last score
// submitted by leaderboard id.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LeaderboardsClient {

	public final Map<String, Long> scores = new ConcurrentHashMap<>();

	public Task<Intent> getAllLeaderboardsIntent() {
		return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS"));
	}

	/**
	 * Keeps the last score, not the best.
	 */
	public void submitScore(String leaderboardId, long score) {
		scores.put(leaderboardId, score);
	}
}
