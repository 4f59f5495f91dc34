// Stand-in for Google Play services' Fit client library, which the registries here do not
// serve: the value of one field of a data point.
package com.google.android.gms.fitness.data;

public final class Value {
    private String text;

    Value() {
    }

    /** Sets the value as text; an activity is given by its name. */
    public void setActivity(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
