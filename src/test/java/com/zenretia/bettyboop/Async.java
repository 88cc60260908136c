/*
 * Test helper for code that finishes on a background thread and reports on the main looper. await
 * sleeps and drains the Robolectric main looper until a condition holds. Outcome records whatever
 * a TaskCallback receives, so a test can wait for the first result and read it.
 */
package com.zenretia.bettyboop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.annotation.NonNull;

import com.zenretia.bettyboop.imagetask.base.TaskCallback;
import com.zenretia.bettyboop.imagetask.base.error.TaskError;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Waits for CallbackTask threads: runs the main looper until the condition holds.
 */
public final class Async {

    private Async() {
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of 10 ms each, about ten seconds, before the final assertion fails.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Callbacks posted to the main looper run only when it is idled, so without this the
            // condition could never become true.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not reached in time", done.getAsBoolean());
    }

    /**
     * Collects what a task hands its callback: the result, or the error's message.
     */
    public static class Outcome<T> implements TaskCallback<T> {
        /**
         * Written by the callback and read by the test. Tests check its size to prove a callback
         * arrived only once.
         */
        public final List<Object> received = new ArrayList<>();

        @Override
        public void onSuccess(@NonNull T data) {
            received.add(data);
        }

        @Override
        public void onError(TaskError taskError) {
            // Errors are stored as their message so tests can compare them with plain strings.
            received.add(taskError.getMessage());
        }

        public Object await() throws InterruptedException {
            Async.await(() -> !received.isEmpty());
            return received.get(0);
        }
    }
}
