// Stand-in for Google Play services' Fit client library, which the registries here do not
// serve: the Fitness entry point, with its history API.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Api;

public final class Fitness {
    /** The API that a client is built with to use the history API. */
    public static final Api HISTORY_API = new Api("Fitness.HISTORY_API");
    /** The history API. */
    public static final HistoryApi HistoryApi = new HistoryApi();

    private Fitness() {
    }
}
