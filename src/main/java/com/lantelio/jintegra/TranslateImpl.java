package com.lantelio.jintegra;

import com.lantelio.spi.Translate;

/**
 * The default translator: every message keeps its own text.
 */
public class TranslateImpl implements Translate {

    public String textOf(String name, String text) {
        return text;
    }
}
