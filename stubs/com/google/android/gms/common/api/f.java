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

public class f {
    private final List<b_2> connectionCallbacks;
    private volatile boolean connected;
    private volatile boolean connecting;

    f(List<b_2> connectionCallbacks) {
        this.connectionCallbacks = connectionCallbacks;
    }

    /** Whether the client is connected. */
    public boolean h() {
        return connected;
    }

    /** Whether a connection is under way. */
    public boolean i() {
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
                for (b_2 callback : connectionCallbacks) {
                    callback.c(new Bundle());
                }
            }
        });
    }

    /** Disconnects, and drops a connection that is still under way. */
    public void d() {
        connected = false;
        connecting = false;
    }

    /** Connection callbacks. */
    public interface b_2 {
        /** Connected. */
        void c(Bundle connectionHint);

        /** The connection was suspended. */
        void c(int cause);
    }

    /** Connection failures. */
    public interface c_2 {
        void a(com.google.android.gms.common.ConnectionResult result);
    }

    /** The builder. */
    public static class a_2 {
        private final List<b_2> connectionCallbacks = new ArrayList<b_2>();

        public a_2(Context context) {
        }

        /** Adds an API; the stand-in serves the one it has whatever is added. */
        public a_2 a(com.google.android.gms.common.api.a_2 api) {
            return this;
        }

        /** Asks for a scope; the stand-in grants every scope. */
        public a_2 a(Scope scope) {
            return this;
        }

        public a_2 a(b_2 callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        /** Adds a failure listener; the stand-in's connection never fails. */
        public a_2 a(c_2 listener) {
            return this;
        }

        /** Builds the client. */
        public f a() {
            return new f(connectionCallbacks);
        }
    }
}
