// Stand-in for Google Play services' Fit client library, which the registries here do not
// serve: the points of one data source.
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.List;

public final class DataSet {
    final DataSource dataSource;
    public final List<DataPoint> points = new ArrayList<DataPoint>();

    private DataSet(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public static DataSet create(DataSource dataSource) {
        return new DataSet(dataSource);
    }

    /** Adds a point. */
    public void add(DataPoint point) {
        points.add(point);
    }
}
