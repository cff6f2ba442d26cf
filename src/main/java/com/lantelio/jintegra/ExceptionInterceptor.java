package com.lantelio.jintegra;

/**
 * Lets an application choose the AutomationException that a Java exception is returned to COM as.
 */
public interface ExceptionInterceptor {

    /**
     * @return the exception to return, or null to let the runtime choose
     */
    AutomationException handleException(Throwable t);
}
