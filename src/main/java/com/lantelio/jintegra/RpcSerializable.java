package com.lantelio.jintegra;

/**
 * Marks a part of a PDU that is written and read field by field.
 */
interface RpcSerializable {
}
