package com.dorrotor.license;

/**
 * Finds and reads a product's licence.
 */
interface LicenseLoader {

    void load();

    ReflectiveLicense getLicense();
}
