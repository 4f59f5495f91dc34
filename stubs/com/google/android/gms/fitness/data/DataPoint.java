// Stand-in for Google Play services' Fit client library, which the registries here do not
// serve: one reading over a span of time.
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class DataPoint {
    final DataSource dataSource;
    private final Map<Field, Value> values = new HashMap<Field, Value>();
    public long startMillis;
    public long endMillis;

    private DataPoint(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public static DataPoint create(DataSource dataSource) {
        return new DataPoint(dataSource);
    }

    /** Sets the span. */
    public DataPoint setTimeInterval(long start, long end, TimeUnit unit) {
        startMillis = unit.toMillis(start);
        endMillis = unit.toMillis(end);
        return this;
    }

    /** The value of a field, to read or set. */
    public Value getValue(Field field) {
        Value value = values.get(field);
        if (value == null) {
            value = new Value();
            values.put(field, value);
        }
        return value;
    }

    @Override
    public String toString() {
        return dataSource + " from " + startMillis + " to " + endMillis + " " + values;
    }
}
