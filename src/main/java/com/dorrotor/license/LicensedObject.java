package com.dorrotor.license;

/**
 * Marks the classes of the licence code that may read its secured values.
 */
interface LicensedObject extends Base64 {
}
