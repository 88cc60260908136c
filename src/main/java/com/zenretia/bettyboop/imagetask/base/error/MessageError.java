/*
 * Wraps a fixed text as a TaskError and returns it unchanged as the failure message, null
 * included.
 */
package com.zenretia.bettyboop.imagetask.base.error;

/**
 * A failure told by a message alone.
 */
public class MessageError implements TaskError {

    private final String message;

    public MessageError(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
