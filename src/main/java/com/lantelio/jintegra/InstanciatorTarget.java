package com.lantelio.jintegra;

/**
 * Marks a PDU that takes its constants from InternalInstanciator.
 */
interface InstanciatorTarget {
}
