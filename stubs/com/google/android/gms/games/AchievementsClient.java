// Stand-in for Play services' com.google.android.gms.games.AchievementsClient: keeps the unlocked
// achievements and the incremented steps by achievement id.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AchievementsClient {

	public final Set<String> unlocked = Collections.synchronizedSet(new HashSet<String>());
	public final Map<String, Integer> steps = new ConcurrentHashMap<>();

	public Task<Intent> getAchievementsIntent() {
		return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS"));
	}

	public void unlock(String id) {
		unlocked.add(id);
	}

	public void increment(String id, int numSteps) {
		Integer before = steps.get(id);
		// Sums without limit and never unlocks, while Play services stops at the achievement's
		// total steps and unlocks it.
		steps.put(id, (before == null ? 0 : before) + numSteps);
	}
}
