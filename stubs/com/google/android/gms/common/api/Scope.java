// Stand-in for Google Play services' Fit client library, which the registries here do not
// serve: an OAuth scope that a client asks for.
package com.google.android.gms.common.api;

public final class Scope {
    final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }
}
