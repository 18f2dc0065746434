// Stand-in for Play services' com.google.android.gms.games.SnapshotsClient: keeps snapshot contents by
// name, so a committed save is read back by the next open. An open answers with a conflict only after
// setConflict (a test's own call) named that snapshot; the conflict id is the snapshot's name.
package com.google.android.gms.games;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class SnapshotsClient {

	private final Map<String, byte[]> saved = new HashMap<>();
	private final Map<String, byte[]> conflicts = new HashMap<>();

	/** The next open of fileName meets a conflicting snapshot holding the given contents. */
	public synchronized void setConflict(String fileName, byte[] conflictingContents) {
		conflicts.put(fileName, conflictingContents);
	}

	private Snapshot current(String fileName) {
		byte[] contents = saved.get(fileName);
		return new Snapshot(fileName, contents == null ? new byte[0] : contents);
	}

	/** Always creates a missing snapshot, empty. */
	public synchronized Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound) {
		byte[] conflicting = conflicts.remove(fileName);
		if (conflicting != null)
			return Tasks.forResult(new DataOrConflict<Snapshot>(null, new SnapshotConflict(fileName,
					current(fileName), new Snapshot(fileName, conflicting))));
		return Tasks.forResult(new DataOrConflict<>(current(fileName), null));
	}

	public synchronized Task<DataOrConflict<Snapshot>> resolveConflict(String conflictId, Snapshot snapshot) {
		saved.put(conflictId, snapshot.getSnapshotContents().readFully());
		return Tasks.forResult(new DataOrConflict<>(current(conflictId), null));
	}

	/**
	 * The metadata change is ignored; Play services stores the description and played time.
	 */
	public synchronized Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
		saved.put(snapshot.getMetadata().getUniqueName(), snapshot.getSnapshotContents().readFully());
		return Tasks.forResult(snapshot.getMetadata());
	}

	public Task<Void> discardAndClose(Snapshot snapshot) {
		return Tasks.forResult(null);
	}

	public static class DataOrConflict<T> {
		private final T data;
		private final SnapshotConflict conflict;

		DataOrConflict(T data, SnapshotConflict conflict) {
			this.data = data;
			this.conflict = conflict;
		}

		public boolean isConflict() {
			return conflict != null;
		}

		public T getData() {
			return data;
		}

		public SnapshotConflict getConflict() {
			return conflict;
		}
	}

	public static class SnapshotConflict {
		private final String conflictId;
		private final Snapshot snapshot;
		private final Snapshot conflictingSnapshot;

		SnapshotConflict(String conflictId, Snapshot snapshot, Snapshot conflictingSnapshot) {
			this.conflictId = conflictId;
			this.snapshot = snapshot;
			this.conflictingSnapshot = conflictingSnapshot;
		}

		public String getConflictId() {
			return conflictId;
		}

		public Snapshot getSnapshot() {
			return snapshot;
		}

		public Snapshot getConflictingSnapshot() {
			return conflictingSnapshot;
		}
	}
}
