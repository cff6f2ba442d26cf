package com.lantelio.jintegra;

/**
 * Marks the classes that speak the DCE/RPC protocol.
 */
interface D5F73474_B4DE_4f02_BDEB_ADAB1ABB5A7D {
}
