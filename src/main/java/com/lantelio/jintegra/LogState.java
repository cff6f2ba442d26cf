package com.lantelio.jintegra;

/**
 * The product texts that Version and the log print.
 */
final class LogState {

    static String banner = ErrorMessages.CONFIG_BANNER;
    static String version = ErrorMessages.CONFIG_VERSION;
    static String productInfo = ErrorMessages.PRODUCT_NAME + " " + version;
}
