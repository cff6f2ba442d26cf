package com.lantelio.jintegra;

import com.lantelio.spi.PropertySource;

/**
 * The default settings: the JVM's system properties.
 */
public class PropertySourceImpl implements PropertySource {

    public String getStringProperty(String key) {
        return System.getProperties().getProperty(key);
    }
}
