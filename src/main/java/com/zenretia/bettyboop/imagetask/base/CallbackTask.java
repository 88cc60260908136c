/*
 * Base for background jobs that report through a TaskCallback. The subclass supplies call(); run()
 * turns a non-null result into onSuccess and a null result or a thrown exception into onError,
 * while subclasses can report earlier failures through handleException. Both paths move to the
 * main looper before touching the callback.
 */
package com.zenretia.bettyboop.imagetask.base;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.zenretia.bettyboop.utils.Analytics;
import com.zenretia.bettyboop.imagetask.base.error.ExceptionError;
import com.zenretia.bettyboop.imagetask.base.error.MessageError;
import com.zenretia.bettyboop.imagetask.base.error.TaskError;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * start() runs call() on a new thread and posts the result or error to the callback on the main
 * looper. The callback is cleared after delivery, so it fires at most once.
 */
public abstract class CallbackTask<T> implements TaskCallback<T>, Runnable, Callable<T> {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Cleared on the main thread after the first delivery; once it is null, later results are only
     * logged.
     */
    private TaskCallback<T> callback;
    private final Handler mainHandler =
            new Handler(Looper.getMainLooper());

    public CallbackTask(TaskCallback<T> callback) {
        setCallback(callback);
    }

    private void setCallback(TaskCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onError(final TaskError error) {
        Analytics.log(getClass(),"onError: " + error.getMessage());
        // The error is logged on the calling thread, and the callback is cleared even if it was
        // already null.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getCallback() != null) {
                    getCallback().onError(error);
                }
                setCallback(null);
            }
        });
    }

    protected void handleException(Exception e) {
        onError(new ExceptionError(e));
    }

    @Override
    public void onSuccess(@NonNull final T result) {
        if (getCallback() != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the post because an error posted earlier runs first on
                    // the main looper and clears the callback, so the success is then dropped.
                    if (getCallback() != null) {
                        getCallback().onSuccess(result);
                    }
                    setCallback(null);
                }
            });
        }
    }

    /**
     * Each call spawns a new thread and runs call() again; nothing stops a second start.
     */
    public void start() {
        Thread t = new Thread(this);
        t.start();
    }

    public TaskCallback<T> getCallback() {
        return callback;
    }

    @Override
    public void run() {
        try {
            T result = call();
            if (result != null) {
                onSuccess(result);
            } else {
                onError(new MessageError("Result is Null"));
            }
        } catch (Exception e) {
            // A thrown exception becomes a MessageError holding only e.toString(), whereas
            // handleException wraps the exception itself.
            onError(new MessageError(e.toString()));
        }
    }
}
