// Stand-in for Play services' com.google.android.gms.games.snapshot.SnapshotContents: the bytes of an
// opened snapshot.
package com.google.android.gms.games.snapshot;

public class SnapshotContents {
	private byte[] bytes;

	SnapshotContents(byte[] bytes) {
		this.bytes = bytes;
	}

	/**
	 * Never throws, unlike the IOException of Play services.
	 */
	public byte[] readFully() {
		return bytes.clone();
	}

	public boolean writeBytes(byte[] content) {
		bytes = content.clone();
		return true;
	}
}
