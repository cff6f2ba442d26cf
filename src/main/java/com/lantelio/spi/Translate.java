package com.lantelio.spi;

/**
 * Translates the message texts of a resource class.
 */
public interface Translate {

    /**
     * @param name the name of the message field
     * @param text the text it holds
     * @return the text to use in its place
     */
    String textOf(String name, String text);
}
