package com.solnotix.android.wizardsquest;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.SnapshotsClient.DataOrConflict;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps which snapshot names are open, so a name is opened again only after it was committed or
 * discarded. A snapshot stays open from open (also through resolveConflict) until commitAndClose or
 * discardAndClose ends, failed or not; a failed open closes it too.
 */
public class SnapshotCoordinator {

	/**
	 * One shared instance, so every caller of open sees the same set of open names; a second
	 * coordinator would not wait on names open in this one.
	 */
	private static final SnapshotCoordinator INSTANCE = new SnapshotCoordinator();

	/** The open names, each with the tasks waiting for it to close. */
	private final Map<String, List<TaskCompletionSource<Result>>> mOpened = new HashMap<>();

	public static SnapshotCoordinator getInstance() {
		return INSTANCE;
	}

	/** Completes at once when the name is not open, otherwise when it closes. */
	public synchronized Task<Result> waitForClosed(String filename) {
		List<TaskCompletionSource<Result>> waiters = mOpened.get(filename);
		if (waiters == null) {
			// A name that is not open needs no wait: the task is already complete, with a null
			// result.
			return Tasks.forResult(null);
		}
		TaskCompletionSource<Result> source = new TaskCompletionSource<>();
		waiters.add(source);
		return source.getTask();
	}

	public Task<DataOrConflict<Snapshot>> open(final SnapshotsClient snapshotsClient, final String filename,
											   final boolean createIfNotFound) {
		// markOpen runs first, so the client's open starts only once no earlier open of this name
		// is still pending. A second open waits until the first is committed or discarded.
		Task<DataOrConflict<Snapshot>> task = markOpen(filename).continueWithTask(
				new Continuation<Result, Task<DataOrConflict<Snapshot>>>() {
					@Override
					public Task<DataOrConflict<Snapshot>> then(Task<Result> task) {
						return snapshotsClient.open(filename, createIfNotFound);
					}
				});
		// Only a failed open frees the name here; a successful one keeps it until commitAndClose
		// or discardAndClose completes.
		task.addOnFailureListener(new CloseListener<DataOrConflict<Snapshot>>(filename));
		return task;
	}

	/** The snapshot stays open: the resolved one it gives is committed or discarded later. */
	public Task<DataOrConflict<Snapshot>> resolveConflict(SnapshotsClient snapshotsClient, String conflictId,
														  Snapshot snapshot) {
		return snapshotsClient.resolveConflict(conflictId, snapshot);
	}

	public Task<SnapshotMetadata> commitAndClose(SnapshotsClient snapshotsClient, Snapshot snapshot,
												 SnapshotMetadataChange metadataChange) {
		// The close listener runs on success and on failure alike, so a failed commit still
		// releases the waiters.
		return snapshotsClient.commitAndClose(snapshot, metadataChange)
				.addOnCompleteListener(new CloseListener<SnapshotMetadata>(snapshot.getMetadata().getUniqueName()));
	}

	public Task<?> discardAndClose(SnapshotsClient snapshotsClient, Snapshot snapshot) {
		return snapshotsClient.discardAndClose(snapshot)
				.addOnCompleteListener(new CloseListener<Void>(snapshot.getMetadata().getUniqueName()));
	}

	/** Marks the name open, after waiting for it to close if it is open now. */
	private Task<Result> markOpen(final String filename) {
		synchronized (this) {
			if (!mOpened.containsKey(filename)) {
				mOpened.put(filename, new ArrayList<TaskCompletionSource<Result>>());
				return Tasks.forResult(null);
			}
		}
		// After the wait, markOpen checks again instead of taking the name. Another released
		// waiter may have reopened it first, and then this one waits once more.
		return waitForClosed(filename).continueWithTask(new Continuation<Result, Task<Result>>() {
			@Override
			public Task<Result> then(Task<Result> task) {
				return markOpen(filename);
			}
		});
	}

	/** Closes the name and releases its waiters, outside the lock since they may open it again. */
	private void setClosed(String filename) {
		List<TaskCompletionSource<Result>> waiters;
		synchronized (this) {
			// The waiters are taken under the lock but completed after it. Their continuations
			// call markOpen, which takes the lock again.
			waiters = mOpened.remove(filename);
		}
		if (waiters != null) {
			for (TaskCompletionSource<Result> waiter : waiters) {
				waiter.setResult(null);
			}
		}
	}

	private class CloseListener<T> implements OnCompleteListener<T>, OnFailureListener {
		private final String filename;

		CloseListener(String filename) {
			this.filename = filename;
		}

		@Override
		public void onComplete(Task<T> task) {
			setClosed(filename);
		}

		@Override
		public void onFailure(Exception e) {
			setClosed(filename);
		}
	}
}
