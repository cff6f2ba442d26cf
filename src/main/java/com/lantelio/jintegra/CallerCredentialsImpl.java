/*
 * Holds the domain, user and authentication flag of a caller, fixed at construction and handed
 * back unchanged by the CallerCredentials getters.
 */
package com.lantelio.jintegra;

import com.lantelio.spi.CallerCredentials;

/**
 * The credentials an incoming connection presented.
 */
final class CallerCredentialsImpl implements CallerCredentials {

    private final String domain;
    private final String user;
    private final boolean authenticated;

    /**
     * Any argument may be null; nothing here checks or copies it.
     */
    CallerCredentialsImpl(String domain, String user, boolean authenticated) {
        this.domain = domain;
        this.user = user;
        this.authenticated = authenticated;
    }

    public String getCallerDomain() {
        return domain;
    }

    public String getCallerUser() {
        return user;
    }

    public boolean isCallerAuthenticated() {
        return authenticated;
    }
}
