// Stand-in for Play services' com.google.android.gms.games.snapshot.SnapshotMetadataChange: the stand-in
// snapshots keep no metadata but the name, so nothing is kept.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {

	public static final class Builder {
		public Builder setDescription(String description) {
			return this;
		}

		public Builder setPlayedTimeMillis(long playedTimeMillis) {
			return this;
		}

		public SnapshotMetadataChange build() {
			return new SnapshotMetadataChange();
		}
	}
}
