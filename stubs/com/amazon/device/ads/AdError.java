/*
 * Stand-in for an Amazon Publisher Services bid error.
 */
package com.amazon.device.ads;

public class AdError {
    private final String message;

    AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{message=" + message + "}";
    }
}
