package com.lantelio.spi;

/**
 * A licence that an application checks before it runs.
 */
public interface License {

    /**
     * @return true when the licence allows the application; a refused licence throws
     */
    boolean check(boolean alwaysReturn, StringBuffer message, StringBuffer license);
}
