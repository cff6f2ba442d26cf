package com.dorrotor.license;

/**
 * The object on whose behalf the last check (JintegraLastCheck$IntChk) runs.
 */
interface Base64 {
}
