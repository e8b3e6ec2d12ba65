/*
 * Stand-in for the OpenTok Android SDK (com.opentok.android): the real SDK needs its native
 * libraries and the OpenTok cloud service, and neither can run here. Only the members the app
 * calls are written, with the same names and shapes, so that a call runs on a JVM/Robolectric.
 */
package com.opentok.android;

/**
 * One client's connection to a session. Signals name the connection that sent them.
 */
public class Connection {

    private final String connectionId;

    Connection(String connectionId) {
        this.connectionId = connectionId;
    }

    public String getConnectionId() {
        return connectionId;
    }
}
