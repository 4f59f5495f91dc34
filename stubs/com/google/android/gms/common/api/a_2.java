// Stand-in for Google Play services' Fit client library, which the registries here do not
// serve: an API that a client is built with.
package com.google.android.gms.common.api;

public class a_2 {
    final String name;

    public a_2(String name) {
        this.name = name;
    }
}
