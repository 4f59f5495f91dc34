// Stand-in for Google Play services' Fit client library, which the registries here do not
// serve: the Fitness entry point, with its API and its history API. The history is kept in
// memory for as long as the process runs.
package b.a.a.a.c;

import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.api.f;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class c_2 {
    /** The Fitness API that a client is built with. */
    public static final a_2 g = new a_2("Fitness");
    /** The history API. */
    public static final HistoryApi h = new HistoryApi();

    private c_2() {
    }

    public static final class HistoryApi {
        /** The points inserted so far. */
        public final List<DataPoint> inserted = Collections.synchronizedList(new ArrayList<DataPoint>());

        private HistoryApi() {
        }

        /** Inserts a data set's points; only a connected client can. */
        public PendingStatus a(f client, DataSet dataSet) {
            if (!client.h()) {
                Log.w("FitnessHistory", "insert refused: the client is not connected");
                return new PendingStatus(new Status(false));
            }
            for (DataPoint point : dataSet.points) {
                Log.i("FitnessHistory", "inserted " + point);
                inserted.add(point);
            }
            return new PendingStatus(new Status(true));
        }
    }

    /** The result of a call, for the caller to wait on. */
    public static final class PendingStatus {
        private final Status status;

        PendingStatus(Status status) {
            this.status = status;
        }

        /** Waits at most the given time for the result; the stand-in's calls are done at once. */
        public Status a(long time, TimeUnit unit) {
            return status;
        }
    }
}
