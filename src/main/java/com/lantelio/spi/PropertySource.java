package com.lantelio.spi;

/**
 * Source of the runtime's settings.
 */
public interface PropertySource {

    /**
     * @return the value of the setting, or null when it is not set
     */
    String getStringProperty(String key);
}
