// Stand-in for Play services' com.google.android.gms.tasks.Task: a small working replacement.
// Listeners run when the task completes, at once if it already has; they run on the completing thread.
package com.google.android.gms.tasks;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {

	private boolean complete;
	private TResult result;
	private Exception exception;
	private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();

	void complete(TResult result, Exception exception) {
		List<OnCompleteListener<TResult>> toRun;
		synchronized (this) {
			if (complete)
				throw new IllegalStateException("Task is already complete");
			this.complete = true;
			this.result = result;
			this.exception = exception;
			toRun = new ArrayList<>(listeners);
			listeners.clear();
		}
		for (OnCompleteListener<TResult> listener : toRun)
			listener.onComplete(this);
	}

	public synchronized boolean isSuccessful() {
		return complete && exception == null;
	}

	public synchronized Exception getException() {
		return exception;
	}

	public synchronized TResult getResult() {
		if (!complete)
			throw new IllegalStateException("Task is not yet complete");
		if (exception != null)
			throw new RuntimeException(exception);
		return result;
	}

	public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
		Exception e = getException();
		if (exceptionType.isInstance(e))
			throw exceptionType.cast(e);
		return getResult();
	}

	public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
		synchronized (this) {
			if (!complete) {
				listeners.add(listener);
				return this;
			}
		}
		// Runs on the caller's thread at once, while Play services posts it to the main thread.
		listener.onComplete(this);
		return this;
	}

	/**
	 * Ignores the activity, while Play services removes the listener when that activity stops.
	 */
	public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
		return addOnCompleteListener(listener);
	}

	public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
		return addOnCompleteListener(new OnCompleteListener<TResult>() {
			@Override
			public void onComplete(Task<TResult> task) {
				if (task.isSuccessful())
					listener.onSuccess(task.getResult());
			}
		});
	}

	public Task<TResult> addOnFailureListener(final OnFailureListener listener) {
		return addOnCompleteListener(new OnCompleteListener<TResult>() {
			@Override
			public void onComplete(Task<TResult> task) {
				if (!task.isSuccessful())
					listener.onFailure(task.getException());
			}
		});
	}

	/**
	 * Runs the continuation when this task completes, failed or not; the returned task takes the
	 * outcome of the task the continuation returns, or fails with what the continuation throws.
	 */
	public <R> Task<R> continueWithTask(final Continuation<TResult, Task<R>> continuation) {
		final TaskCompletionSource<R> source = new TaskCompletionSource<>();
		addOnCompleteListener(new OnCompleteListener<TResult>() {
			@Override
			public void onComplete(Task<TResult> task) {
				Task<R> next;
				try {
					next = continuation.then(task);
				} catch (Exception e) {
					source.setException(e);
					return;
				}
				next.addOnCompleteListener(new OnCompleteListener<R>() {
					@Override
					public void onComplete(Task<R> nextTask) {
						source.getTask().complete(nextTask.isSuccessful() ? nextTask.getResult() : null,
								nextTask.getException());
					}
				});
			}
		});
		return source.getTask();
	}
}
