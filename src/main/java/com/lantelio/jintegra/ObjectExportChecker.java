package com.lantelio.jintegra;

/**
 * Decides whether a Java object may be handed to COM clients.
 */
interface ObjectExportChecker {

    boolean exportAllowed(Object o);
}
