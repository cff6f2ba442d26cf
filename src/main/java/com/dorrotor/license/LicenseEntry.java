package com.dorrotor.license;

/**
 * An entry of a licence file: the provider and name its key holds, and its value.
 */
class LicenseEntry {

    String provider;
    String name;
    String value;
}
