// Stand-in for Google Play services' Fit client library, which the registries here do not
// serve: an API that a client is built with.
package com.google.android.gms.common.api;

public class Api {
    final String name;

    public Api(String name) {
        this.name = name;
    }
}
