// Stand-in for Google Play services' Fit client library, which the registries here do not
// serve: the history API. The history is kept in memory for as long as the process runs.
package com.google.android.gms.fitness;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HistoryApi {
    /** The points inserted so far. */
    public final List<DataPoint> inserted = Collections.synchronizedList(new ArrayList<DataPoint>());

    HistoryApi() {
    }

    /** Inserts a data set's points; only a connected client can. */
    public PendingResult<Status> insertData(GoogleApiClient client, DataSet dataSet) {
        if (!client.isConnected()) {
            Log.w("FitnessHistory", "insert refused: the client is not connected");
            return new PendingResult<Status>(new Status(false));
        }
        for (DataPoint point : dataSet.points) {
            Log.i("FitnessHistory", "inserted " + point);
            inserted.add(point);
        }
        return new PendingResult<Status>(new Status(true));
    }
}
