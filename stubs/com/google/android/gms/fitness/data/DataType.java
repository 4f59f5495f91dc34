// Stand-in for Google Play services' Fit client library, which the registries here do not
// serve: a kind of fitness data.
package com.google.android.gms.fitness.data;

public final class DataType {
    /** Activity segments: what was done over a span of time. */
    public static final DataType TYPE_ACTIVITY_SEGMENT = new DataType("com.google.activity.segment");

    final String name;

    private DataType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
