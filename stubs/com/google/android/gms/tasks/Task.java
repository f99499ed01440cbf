// Stand-in for Google Play services Tasks: a result that completes once and calls its listeners on the main looper.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's Task, this one has no cancellation (no isCanceled or canceled listeners),
 * so it only ever succeeds or fails.
 */
public abstract class Task<TResult> {
    private boolean complete;
    private TResult result;
    private Exception exception;
    private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();

    Task() {
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized TResult getResult() {
        if (!complete) throw new IllegalStateException("Task is not yet complete");
        // The library throws RuntimeExecutionException here; this stub throws a plain
        // RuntimeException.
        if (exception != null) throw new RuntimeException(exception);
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        post(listener);
        return this;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        return addOnCompleteListener(task -> {
            if (task.isSuccessful()) listener.onSuccess(task.getResult());
        });
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return addOnCompleteListener(task -> {
            if (!task.isSuccessful()) listener.onFailure(task.getException());
        });
    }

    final void complete(TResult value, Exception error) {
        List<OnCompleteListener<TResult>> waiting;
        synchronized (this) {
            if (complete) throw new IllegalStateException("Task is already complete");
            complete = true;
            result = value;
            exception = error;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (OnCompleteListener<TResult> l : waiting) post(l);
    }

    private void post(OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
    }
}
