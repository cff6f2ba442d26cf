package com.lantelio.jintegra;

/**
 * Wakes the threads that wait on it for this JVM's string bindings, that is for its listener to start.
 */
final class BindingsNotifier {

    static synchronized void bindingsReady() {
        BindingsNotifier.class.notifyAll();
    }
}
