package com.lantelio.jintegra;

/**
 * A reference count held on a remote interface.
 */
final class RefCount {

    int count;

    RefCount(int count) {
        this.count = count;
    }

    void add(int n) {
        count += n;
    }

    void release(int n) {
        count -= n;
    }

    public String toString() {
        return Integer.toString(count);
    }
}
