// Stand-in for Play services' com.google.android.gms.games.snapshot.Snapshot: an opened snapshot.
package com.google.android.gms.games.snapshot;

public class Snapshot {
	private final SnapshotMetadata metadata;
	private final SnapshotContents contents;

	/**
	 * Has a public constructor here, while in Play services Snapshot is an interface.
	 */
	public Snapshot(String uniqueName, byte[] contents) {
		this.metadata = new SnapshotMetadata(uniqueName);
		this.contents = new SnapshotContents(contents);
	}

	public SnapshotMetadata getMetadata() {
		return metadata;
	}

	public SnapshotContents getSnapshotContents() {
		return contents;
	}
}
