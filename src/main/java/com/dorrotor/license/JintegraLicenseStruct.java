package com.dorrotor.license;

/**
 * The record of a product licence: its type, its date (milliseconds), its key and its timeout.
 */
class JintegraLicenseStruct {

    String type;
    String date;
    String key;
    int timeout;
}
