package com.lantelio.jintegra;

/**
 * The DCE/RPC connection-oriented protocol constants, by index.
 */
interface IRpcCommonHeader {

    int getValue(int index);
}
