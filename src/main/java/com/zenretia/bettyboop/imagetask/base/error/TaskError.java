/*
 * Gives a failed task's reason as text for the callback's onError.
 */
package com.zenretia.bettyboop.imagetask.base.error;

/**
 * Why a task failed, as a message for the callback.
 */
public interface TaskError {
    String getMessage();
}
