// Stand-in for Play services' com.google.android.gms.games.Player: the signed-in player's name.
package com.google.android.gms.games;

public class Player {
	private final String displayName;

	Player(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}
}
