// Stand-in for Play services' com.google.android.gms.games.snapshot.SnapshotMetadata: the snapshot's name.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadata {
	private final String uniqueName;

	SnapshotMetadata(String uniqueName) {
		this.uniqueName = uniqueName;
	}

	public String getUniqueName() {
		return uniqueName;
	}
}
