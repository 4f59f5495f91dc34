// Stand-in for Google Play services' Fit client library, which the registries here do not
// serve: a field of a data point.
package com.google.android.gms.fitness.data;

public final class Field {
    /** The activity done. */
    public static final Field FIELD_ACTIVITY = new Field("activity");

    final String name;

    private Field(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
