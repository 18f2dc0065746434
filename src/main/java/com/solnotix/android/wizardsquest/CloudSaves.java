/*
 * Keeps one cloud save slot in step with the game's persistent data through a chain of Play Games
 * tasks. Both loadSnapshot and saveSnapshot first wait on SnapshotCoordinator for the slot to be
 * closed, then open it, then pass the open result through resolveConflict, which picks one side of
 * each conflict and repeats until none is left. A load parses the winning snapshot into
 * mSnapshotPersistentData and discards it. A save commits the current PersistentData only when
 * doWriteSnapshot allows it, and discards otherwise. The volatile mLoadingSnapshot flag is set
 * when either chain starts and cleared by its terminal listeners, so other threads can poll
 * isLoadingSnapshot.
 */
package com.solnotix.android.wizardsquest;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.SnapshotsClient.DataOrConflict;
import com.google.android.gms.games.SnapshotsClient.SnapshotConflict;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.solnotix.wizardsquest.engine.persistence.PersistentData;

public class CloudSaves {

    /**
     * Both loading and saving open this one name, so their open, commit and discard calls all go
     * through the coordinator for the same slot.
     */
    private static final String FILE_CLOUD_SAVE = "savefile-1";

    /**
     * Supplies mSnapshotsClient to every coordinator call.
     */
    private AndroidLauncher androidLauncher;

    private LoadSnapshotOnSuccessListener mLoadSnapshotOnSuccessListener;

    private LoadSnapshotResolveConflictOnSuccess mLoadSnapshotResolveConflictOnSuccess;

    private LoadSnapshotOnCompleteListener mLoadSnapshotOnCompleteListener;

    /**
     * This field and mSaveSnapshotOnCompleteListener, mResolveConflictContinuation and
     * mResolveConflictOnSuccessListener are replaced on each call, so they hold only the newest
     * instance; older ones stay attached to their own tasks.
     */
    private WaitForClosedAndOpenContinuation mWaitForClosedAndOpenContinuation;

    private SaveSnapshotOnCompleteListener mSaveSnapshotOnCompleteListener;

    private ResolveConflictContinuation mResolveConflictContinuation;

    private ResolveConflictOnSuccessListener mResolveConflictOnSuccessListener;

    private ResolveConflictOnFailureListener mResolveConflictOnFailureListener;

    private WriteSnapshotOnCompleteListener mWriteSnapshotOnCompleteListener;

    /**
     * Volatile because it is written from task callbacks and read by polling callers on other
     * threads.
     */
    volatile boolean mLoadingSnapshot = false;

    /**
     * Last cloud data parsed, stays null until the first parse; both readSavedGame and
     * doWriteSnapshot overwrite it.
     */
    PersistentData mSnapshotPersistentData = null;

    /**
     * Only the listeners without per-call state are built here; those that carry a force flag or
     * retry count are built per call.
     */
    public CloudSaves(AndroidLauncher androidLauncher) {
        this.androidLauncher = androidLauncher;
        mLoadSnapshotOnSuccessListener = new LoadSnapshotOnSuccessListener();
        mLoadSnapshotResolveConflictOnSuccess = new LoadSnapshotResolveConflictOnSuccess();
        mLoadSnapshotOnCompleteListener = new LoadSnapshotOnCompleteListener();
        mResolveConflictOnFailureListener = new ResolveConflictOnFailureListener();
        mWriteSnapshotOnCompleteListener = new WriteSnapshotOnCompleteListener();
    }

    void loadSnapshot() {
        mLoadingSnapshot = true;
        Task<DataOrConflict<Snapshot>> task = waitForClosedAndOpen();

        // If waiting or opening fails, the failure listener only clears the flag; on success the
        // resolve chain clears it through mLoadSnapshotOnCompleteListener.
        task.addOnSuccessListener(mLoadSnapshotOnSuccessListener)
                .addOnFailureListener(mResolveConflictOnFailureListener);
    }

    /**
     * Returns a task for a conflict-free snapshot: each conflict is settled through the
     * coordinator, and ResolveConflictContinuation feeds the new result back in with retryCount
     * one higher.
     */
    private Task<Snapshot> resolveConflict(SnapshotsClient.DataOrConflict<Snapshot> result,
                                              final int retryCount) {
        // With no conflict, an already completed task wraps the data, so callers attach the same
        // listeners either way.
        if (!result.isConflict()) {
            TaskCompletionSource<Snapshot> source = new TaskCompletionSource<>();
            source.setResult(result.getData());
            return source.getTask();
        }

        SnapshotConflict conflict = result.getConflict();
        final Snapshot snapshot = conflict.getSnapshot();
        final Snapshot conflictSnapshot = conflict.getConflictingSnapshot();

        PersistentData snapshotData = null;
        PersistentData conflictSnapshotData = null;

        // A parse failure is logged and leaves that side null, so it counts as unreadable in the
        // choice below.
        try {
            snapshotData = PersistentData.loadFromJson(new String(snapshot.getSnapshotContents()
                    .readFully()));
        } catch (Exception ex) {
            System.err.println("Conflict snapshot failed on loading persistent data one: " + ex.getMessage());
        }

        try {
            conflictSnapshotData = PersistentData.loadFromJson(new String(conflictSnapshot
                    .getSnapshotContents().readFully()));
        } catch (Exception ex) {
            System.err.println("Conflict snapshot failed on loading persistent data two: " + ex.getMessage());
        }

        Snapshot resolvedSnapshot;

        // Order of choice: the readable side wins if only one parses, else more
        // premiumCurrencyBought wins, else more totalTimePlayedInMillis; ties go to the
        // conflicting snapshot. Example: premium 5 against 3 keeps snapshot; premium 2 and 2 with
        // times 1000 and 1000 picks conflictSnapshot. If neither parses, snapshot is kept.
        if (snapshotData == null && conflictSnapshotData != null) {
            resolvedSnapshot = conflictSnapshot;
        } else if (conflictSnapshotData == null) {
            resolvedSnapshot = snapshot;
        } else if (snapshotData.premiumCurrencyBought >
                conflictSnapshotData.premiumCurrencyBought) {
            resolvedSnapshot = snapshot;
        } else if (snapshotData.premiumCurrencyBought <
                conflictSnapshotData.premiumCurrencyBought) {
            resolvedSnapshot = conflictSnapshot;
        } else if (snapshotData.totalTimePlayedInMillis >
                conflictSnapshotData.totalTimePlayedInMillis) {
            resolvedSnapshot = snapshot;
        } else {
            resolvedSnapshot = conflictSnapshot;
        }

        mResolveConflictContinuation = new ResolveConflictContinuation(retryCount);

        // Resolving can raise a fresh conflict, which the continuation sends back through this
        // method.
        return SnapshotCoordinator.getInstance()
                .resolveConflict(androidLauncher.mSnapshotsClient, conflict.getConflictId(), resolvedSnapshot)
                .continueWithTask(mResolveConflictContinuation);
    }

    /**
     * Opening only after waitForClosed finishes means a load and a save of the same name are not
     * opened at once through the coordinator.
     */
    private Task<DataOrConflict<Snapshot>> waitForClosedAndOpen() {
        mWaitForClosedAndOpenContinuation = new WaitForClosedAndOpenContinuation(FILE_CLOUD_SAVE);
        Task<Result> switchToScope = SnapshotCoordinator.getInstance()
                .waitForClosed(FILE_CLOUD_SAVE);
        return switchToScope.continueWithTask(mWaitForClosedAndOpenContinuation);
    }

    /**
     * The flag is shared with loading, so isLoadingSnapshot is also true while a save runs.
     */
    void saveSnapshot(boolean force) {
        mLoadingSnapshot = true;
        mSaveSnapshotOnCompleteListener = new SaveSnapshotOnCompleteListener(force);

        waitForClosedAndOpen().addOnCompleteListener(mSaveSnapshotOnCompleteListener);
    }

    /**
     * Decides whether the local data may overwrite the cloud copy. It parses the snapshot into
     * mSnapshotPersistentData as a side effect and throws if reading fails.
     */
    private boolean doWriteSnapshot(long persistentDataId, int level, long totalTimePlayedInMillis,
                                           Snapshot snapshot, boolean force) throws Exception {
        mSnapshotPersistentData = PersistentData.loadFromJson(new String(snapshot.getSnapshotContents()
                .readFully()));

        // Example: cloud id 9, local id 7, cloud statsPack present, force false gives false, so
        // the save is discarded; cloud id 7 with local id 7 gives true.
        return mSnapshotPersistentData == null ||
                mSnapshotPersistentData.persistentDataId == persistentDataId ||
                mSnapshotPersistentData.statsPack == null ||
                force;
    }

    /**
     * Fills the open snapshot and commits it with a description and played time that show in the
     * save's metadata.
     */
    private Task<SnapshotMetadata> writeSnapshot(int level, long totalTimePlayedInMillis, Snapshot snapshot) {
        // The bytes come from the global PersistentData, not from the snapshot just read, and
        // replace the slot's contents.
        snapshot.getSnapshotContents().writeBytes(PersistentData.toBytes());

        // Create the change operation
        SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                .setDescription("Wizard with level: " + level)
                .setPlayedTimeMillis(totalTimePlayedInMillis)
                .build();

        // Commit the operation
        return SnapshotCoordinator.getInstance()
                .commitAndClose(androidLauncher.mSnapshotsClient, snapshot, metadataChange);
    }

    /**
     * new String uses the platform default charset; a parse failure propagates to the caller.
     */
    void readSavedGame(Snapshot snapshot) throws Exception {
        mSnapshotPersistentData = PersistentData.loadFromJson(new String(snapshot.getSnapshotContents().readFully()));
    }

    PersistentData getSnapshotPersistentData() {
        return mSnapshotPersistentData;
    }

    boolean isLoadingSnapshot() {
        return mLoadingSnapshot;
    }

    /**
     * Entry of the load chain once the slot is open; resolving starts with retry count 0.
     */
    private class LoadSnapshotOnSuccessListener implements OnSuccessListener<SnapshotsClient.DataOrConflict<Snapshot>> {
        @Override
        public void onSuccess(DataOrConflict<Snapshot> conflictedSnapshot) {
            resolveConflict(conflictedSnapshot, 0)
                    .addOnSuccessListener(mLoadSnapshotResolveConflictOnSuccess)
                    .addOnCompleteListener(mLoadSnapshotOnCompleteListener);
        }
    }

    private class LoadSnapshotResolveConflictOnSuccess implements OnSuccessListener<Snapshot> {
        @Override
        public void onSuccess(Snapshot snapshot) {
            // A null result ends the load without reading or discarding.
            if (snapshot == null) {
                System.err.println("Conflict was not resolved automatically. :(");
                return;
            }
            try {
                readSavedGame(snapshot);
            } catch (Exception ex) {
                System.err.println("Error while reading snapshot contents: " + ex.getMessage());
                ex.printStackTrace(System.err);
            }

            // Runs after a read error too, so the open snapshot is released without committing
            // anything.
            SnapshotCoordinator.getInstance().discardAndClose(androidLauncher.mSnapshotsClient, snapshot);
        }
    }

    /**
     * Completion fires on success or failure of the resolve chain, so the flag also clears when
     * the retry limit throws.
     */
    private class LoadSnapshotOnCompleteListener implements OnCompleteListener<Snapshot> {
        @Override
        public void onComplete(Task<Snapshot> task) {
            mLoadingSnapshot = false;
        }
    }

    private class WaitForClosedAndOpenContinuation implements
            Continuation<Result, Task<DataOrConflict<Snapshot>>> {
        String filename;

        public WaitForClosedAndOpenContinuation(String filename) {
            this.filename = filename;
        }


        @Override
        public Task<DataOrConflict<Snapshot>> then(Task<Result> task) {
            return SnapshotCoordinator
                    .getInstance().open(androidLauncher.mSnapshotsClient, filename, true);
        }
    }

    private class SaveSnapshotOnCompleteListener implements OnCompleteListener<DataOrConflict<Snapshot>> {
        private boolean force;

        public SaveSnapshotOnCompleteListener(boolean force) {
            this.force = force;
        }

        @Override
        public void onComplete(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
            // Built per completion so the success listener sees this save's force value.
            mResolveConflictOnSuccessListener =
                    new ResolveConflictOnSuccessListener(force);

            // A failed open ends the save here, since getResult would throw.
            if (!task.isSuccessful()) {
                mLoadingSnapshot = false;
                return;
            }
            resolveConflict(task.getResult(), 0)
                    .addOnSuccessListener(mResolveConflictOnSuccessListener)
                    .addOnFailureListener(mResolveConflictOnFailureListener);
        }
    }

    private class ResolveConflictOnSuccessListener implements OnSuccessListener<Snapshot> {
        private boolean force;

        public ResolveConflictOnSuccessListener(boolean force) {
            this.force = force;
        }

        @Override
        public void onSuccess(Snapshot snapshot) {
            if (snapshot == null) {
                mLoadingSnapshot = false;
                return;
            }

            // Reads the live global data at the moment the conflict is settled, not when
            // saveSnapshot was called.
            long persistentDataId = PersistentData.get().persistentDataId;
            // Without a statsPack the metadata description uses level 1.
            int level = PersistentData.get().statsPack == null ? 1 : PersistentData.get().statsPack.getLevel();

            long totalTimePlayedInMillis = PersistentData.get().totalTimePlayedInMillis;

            try {
                if (doWriteSnapshot(persistentDataId, level, totalTimePlayedInMillis, snapshot, force)) {
                    writeSnapshot(level, totalTimePlayedInMillis, snapshot)
                            .addOnCompleteListener(mWriteSnapshotOnCompleteListener);
                } else {
                    // Closing without commit leaves the cloud copy unchanged and frees the slot
                    // for the next open.
                    SnapshotCoordinator.getInstance().discardAndClose(androidLauncher.mSnapshotsClient, snapshot);
                    mLoadingSnapshot = false;
                }
            } catch (Exception ex) {
                System.err.println("Something went wrong while saving: " + ex.getMessage());
                ex.printStackTrace(System.err);
                SnapshotCoordinator.getInstance().discardAndClose(androidLauncher.mSnapshotsClient, snapshot);
                mLoadingSnapshot = false;
            }
        }
    }

    /**
     * Shared by the load and save chains; it only ends the in-progress state.
     */
    private class ResolveConflictOnFailureListener implements OnFailureListener {
        @Override
        public void onFailure(Exception e) {
            mLoadingSnapshot = false;
        }
    }

    private class WriteSnapshotOnCompleteListener implements OnCompleteListener<SnapshotMetadata> {
        @Override
        public void onComplete(Task<SnapshotMetadata> task) {
            mLoadingSnapshot = false;
        }
    }

    /**
     * Each resolve round gets a new continuation holding its own retry count.
     */
    private class ResolveConflictContinuation implements
            Continuation<SnapshotsClient.DataOrConflict<Snapshot>, Task<Snapshot>> {
        private int retryCount;

        public ResolveConflictContinuation(int retryCount) {
            this.retryCount = retryCount;
        }

        @Override
        public Task<Snapshot> then(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) throws Exception {
            // Rounds run with counts 0 through 20; the continuation made in round 20 throws,
            // failing the chain after 21 resolve attempts.
            if (this.retryCount >= 20) {
                throw new Exception("Could not resolve snapshot conflicts");
            }

            return resolveConflict(task.getResult(), this.retryCount + 1);
        }
    }
}
