package com.lantelio.jintegra;

import com.lantelio.spi.Executable;

/**
 * Task that releases references on an exporter and queues them for a batched release.
 */
class ReleaseTask implements Executable {

    private RemoteObjectExporter exporter;
    private Uuid uid = null;
    private long oid;
    private int count;
    // Do not attempt to release anything once we have started releasing all
    static boolean releaseAllCalled = false;

    ReleaseTask(
        RemoteObjectExporter exporter,
        Uuid uid,
        long oid,
        int count) {
        this.exporter = exporter;
        this.uid = uid;
        this.oid = oid;
        this.count = count;
    }

    static void setReleasing(boolean state) {
        releaseAllCalled = state;
    }

    public void execute() {
        try {
            synchronized (ReleaseTask.class) {
                if (!releaseAllCalled) {
                    exporter.releaseReference(uid, oid, count);
                    exporter.addPendingReference(uid, oid, count);
                }
            }           

        } catch (Exception ex) {
            Log.logWarn(ErrorMessages.translate(ErrorMessages.RELEASER_GOT_EXCEPTION, ex, uid));
        }
    }

    private static String decodeString(String str) {
        char[] chars = str.toCharArray();
        for (int pos = 0, len = chars.length; pos < len; pos++) {
            // XOR each char with a key that repeats every five positions
            int key;
            switch (pos%5) {
                case 0: key = 0x6c; break;
                case 1: key = 0x64; break;
                case 2: key = 0x2e; break;
                case 3: key = 0x6f; break;
                default: key = 0x58; break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        return new String(chars);
    }
}
