package com.lantelio.jintegra;

import com.lantelio.spi.CallerCredentials;

/**
 * The authentication of calls: outgoing calls are made without it, and the credentials of the
 * caller whose incoming call the current thread serves are kept here.
 */
public class AuthInfo {

    private static final ThreadLocal caller = new ThreadLocal();

    static void setCallerCredentials(CallerCredentials credentials) {
        caller.set(credentials);
    }

    /** The credentials of the client whose call the current thread serves, or null. */
    public static CallerCredentials getCallerCredentials() {
        return (CallerCredentials) caller.get();
    }
}
