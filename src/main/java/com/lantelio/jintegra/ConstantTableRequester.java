package com.lantelio.jintegra;

/**
 * A requester of the DCE/RPC constant table.
 */
final class ConstantTableRequester {
}
