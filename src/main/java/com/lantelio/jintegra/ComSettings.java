package com.lantelio.jintegra;

/**
 * How COM is initialized in native mode.
 */
final class ComSettings {

    static boolean suppressRpcInitCheck() {
        return PropertyReader.suppressRpcInitCheck();
    }

    static boolean isMtsServer() {
        return PropertyReader.isMtsServer();
    }

    static boolean isClient() {
        return PropertyReader.isClient();
    }
}
