package com.lantelio.jintegra;

/**
 * Tells of an exported Java object that its last COM client has released it.
 */
final class ObjectReleaser {

    static void release(Object target) {
        Object[] listeners = Cleaner.unreferencedListeners.toArray();
        for (int i = 0; i < listeners.length; i++) {
            try {
                ((Unreferenced) listeners[i]).objectUnreferenced(target);
            } catch (RuntimeException e) {
                Log.logWarn(ErrorMessages.translate(ErrorMessages.UNREFERENCED_NOTIFIER_GOT_EXCEPTION, e));
            }
        }
        if (target instanceof Unreferenced) {
            ((Unreferenced) target).objectUnreferenced(target);
        }
    }
}
