package com.dorrotor.license;

/**
 * A licence is missing, malformed or not valid for what is asked.
 */
public class LicenseException extends RuntimeException {

    public LicenseException() {
    }

    public LicenseException(String message) {
        super(message);
    }
}
