/*
 * Receives a task's outcome: onSuccess with a non-null result, or onError with the failure.
 */
package com.zenretia.bettyboop.imagetask.base;

import android.support.annotation.NonNull;

import com.zenretia.bettyboop.imagetask.base.error.TaskError;

public interface TaskCallback<T> {
    void onSuccess(@NonNull T data);
    void onError(TaskError taskError);
}
