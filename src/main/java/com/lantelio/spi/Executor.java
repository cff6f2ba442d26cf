package com.lantelio.spi;

/**
 * Runs the runtime's work on its threads.
 */
public interface Executor {

    /**
     * Runs work once, on the thread of context (a pooled thread when context is null).
     * @return false when the work is refused
     */
    boolean executeOnce(Executable work, Object context, CallerCredentials credentials);

    /** Runs work again and again, interval milliseconds apart. */
    void executeRepeatedly(Executable work, long interval);

    Object getCurrentThreadContext();

    void setIdleThreadTimeout(long timeout);
}
