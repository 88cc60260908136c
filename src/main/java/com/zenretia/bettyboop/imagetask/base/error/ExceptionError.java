/*
 * Wraps a caught exception as a TaskError whose message is the exception's toString, its class
 * name followed by any message.
 */
package com.zenretia.bettyboop.imagetask.base.error;

/**
 * A failure caused by an exception.
 */
public class ExceptionError implements TaskError {

    private final Exception exception;

    public ExceptionError(Exception exception) {
        this.exception = exception;
    }

    @Override
    public String getMessage() {
        return exception.toString();
    }
}
