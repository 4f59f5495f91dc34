// Stand-in for Google Play services' Fit client library, which the registries here do not
// serve: the outcome of a call.
package com.google.android.gms.common.api;

public final class Status {
    private final boolean success;

    public Status(boolean success) {
        this.success = success;
    }

    /** Whether the call succeeded. */
    public boolean isSuccess() {
        return success;
    }
}
