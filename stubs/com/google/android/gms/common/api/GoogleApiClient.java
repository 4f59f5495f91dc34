// Stand-in for Google Play services' Fit client library, which the registries here do not
// serve: the client. There is no Play services process here, so connecting always succeeds; as
// on a device, it finishes later on the main thread and then calls each connection callback.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    private final List<ConnectionCallbacks> connectionCallbacks;
    private volatile boolean connected;
    private volatile boolean connecting;

    GoogleApiClient(List<ConnectionCallbacks> connectionCallbacks) {
        this.connectionCallbacks = connectionCallbacks;
    }

    /** Whether the client is connected. */
    public boolean isConnected() {
        return connected;
    }

    /** Whether a connection is under way. */
    public boolean isConnecting() {
        return connecting;
    }

    public void connect() {
        connecting = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!connecting) {
                    return;
                }
                connecting = false;
                connected = true;
                for (ConnectionCallbacks callback : connectionCallbacks) {
                    callback.onConnected(new Bundle());
                }
            }
        });
    }

    /** Disconnects, and drops a connection that is still under way. */
    public void disconnect() {
        connected = false;
        connecting = false;
    }

    /** Connection callbacks. */
    public interface ConnectionCallbacks {
        /** Connected. */
        void onConnected(Bundle connectionHint);

        /** The connection was suspended. */
        void onConnectionSuspended(int cause);
    }

    /** Connection failures. */
    public interface OnConnectionFailedListener {
        void onConnectionFailed(com.google.android.gms.common.ConnectionResult result);
    }

    /** The builder. */
    public static class Builder {
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<ConnectionCallbacks>();

        public Builder(Context context) {
        }

        /** Adds an API; the stand-in serves the one it has whatever is added. */
        public Builder addApi(Api api) {
            return this;
        }

        /** Asks for a scope; the stand-in grants every scope. */
        public Builder addScope(Scope scope) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        /** Adds a failure listener; the stand-in's connection never fails. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        /** Builds the client. */
        public GoogleApiClient build() {
            return new GoogleApiClient(connectionCallbacks);
        }
    }
}
