package com.lantelio.spi;

/**
 * Hands out the implementation of a service.
 */
public class Manager {

    /**
     * @param service the service (or the resource) the implementation is wanted for
     * @param defaultImplementation the class created when no other is configured
     * @return a new instance of the implementation, or null when none can be created
     */
    public static Object get(Class service, Class defaultImplementation) {
        try {
            return defaultImplementation.newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
