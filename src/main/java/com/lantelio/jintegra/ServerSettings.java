package com.lantelio.jintegra;

/**
 * The settings of objects served to COM clients.
 */
final class ServerSettings {

    /** Minutes an exported object lives without being pinged by its clients; 0 for no limit. */
    static int getObjectLifetimeMinutes() {
        return PropertyReader.getObjectLifetimeMinutes();
    }
}
