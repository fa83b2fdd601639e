/*
 * Stand-in for a Google Play services task that has already finished, with a result or an error.
 */
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final TResult result;
    private final Exception error;

    public Task(TResult result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public <X extends Throwable> TResult getResult(Class<X> errorType) throws X {
        if (error == null) return result;
        if (errorType.isInstance(error)) throw errorType.cast(error);
        throw new IllegalStateException(error);
    }
}
