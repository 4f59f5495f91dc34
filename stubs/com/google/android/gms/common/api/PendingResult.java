// Stand-in for Google Play services' Fit client library, which the registries here do not
// serve: the result of a call, for the caller to wait on.
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /** Waits at most the given time for the result; the stand-in's calls are done at once. */
    public R await(long time, TimeUnit unit) {
        return result;
    }
}
