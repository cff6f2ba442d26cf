package com.lantelio.jintegra;

/**
 * Told when an exported object has lost its last COM reference.
 */
interface Unreferenced {

    void objectUnreferenced(Object o);
}
