/*
 * Tracks, per thread, a Uuid and the causality ids tied to it, using two static Hashtables: one
 * maps Thread to Uuid, the other maps Uuid to a Vector of Long ids. acquireUuid adds an id under
 * the calling thread's Uuid, or under a fresh Uuid when the thread has none. releaseCausality
 * removes one id and drops the Uuid's entry once its Vector is empty. Only setCurrentUuid links a
 * Uuid to the thread, and clearCurrentUuid unlinks it.
 */
package com.lantelio.jintegra;

import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Vector;

final class CausalityTracker
{
    private final static Hashtable threadUuids = new Hashtable();
    /**
     * A Vector may hold the same id more than once, because acquireUuid appends without checking
     * and Vector.removeElement drops only the first match.
     */
    private final static Hashtable causalityIds = new Hashtable();

    static void dump(PrintStream out)
    {
        out.println(
          decode("")
            + threadUuids.size());
        out.println(
          decode("") + causalityIds.size());
    }

    static synchronized Uuid acquireUuid(long causalityId, String packetType)
    {
        // Id zero is not tracked; the caller gets a fresh Uuid that neither map records.
        if (causalityId == 0)
            return new Uuid();

        Thread t = Thread.currentThread();
        Uuid u = (Uuid) threadUuids.get(t);
        // The new Uuid is not put in threadUuids, so later calls from this thread will again find
        // none unless setCurrentUuid is called.
        if (u == null)
        {
            u = new Uuid();
            Vector v = new Vector();
            v.addElement(new Long(causalityId));
            causalityIds.put(u, v);
            Log.log(3, decode("")
              + u + decode("")
              + t + decode("") + causalityId
              + decode("") + packetType);
            // When Dispatch.flowFlag is zero the id is already in the new Vector, so returning
            // here keeps it from being added twice.
            if (Dispatch.flowFlag == 0)
                return u;
        }

        // add this causality id to the ones held for the thread's uuid
        Vector v = (Vector) causalityIds.get(u);
        if (v == null)
        {
            v = new Vector();
            causalityIds.put(u, v);
        }
        v.addElement(new Long(causalityId));
        Log.log(3, decode("")
          + u + decode("")
          + t + decode("") + causalityId
          + decode("") + v.size()
          + decode("") + packetType);
        return u;
    }

    static synchronized void releaseCausality(long causalityId, String packetType,
      Uuid u)
    {
        // Mirrors acquireUuid: id zero was never recorded, so there is nothing to remove.
        if (causalityId == 0)
            return;
        boolean found = true;
        Vector v = (Vector) causalityIds.get(u);
        if (v == null)
        {
            Log.logWarn(ErrorMessages.translate(
              ErrorMessages.CLEAR_CAUSALITY_ID_AFTER_OUTBOUND_REQUEST_TO,
              Long.toString(causalityId), packetType));
            if (Dispatch.flowFlag == 0)
                found = false;
        }
        if (found)
        {
            // forget the uuid once no causality ids remain for it
            v.removeElement(new Long(causalityId));
            // For example, two acquires of id 7 followed by two releases leave size 0, so the
            // Uuid's entry is removed.
            if (v.size() == 0)
            {
                causalityIds.remove(u);
            }
        }
        Log.log(3, decode("")
          + u + decode("") + Thread
          .currentThread()
          + decode("") + causalityId
          + decode("") + (v == null ? 0 : v.size()) + decode("") + packetType);
    }

    static Uuid currentUuid()
    {
        return (Uuid) threadUuids.get(Thread.currentThread());
    }

    static synchronized boolean hasCausality(Long causalityId)
    {
        Uuid u = (Uuid) threadUuids.get(Thread.currentThread());
        if (u == null)
            return false;
        Vector v = (Vector) causalityIds.get(u);
        if (v == null)
            return false;
        // Vector.contains compares with equals, so any Long with the same value matches.
        return v.contains(causalityId);
    }

    static synchronized void setCurrentUuid(Uuid u)
    {
        // Replaces any Uuid already set for this thread.
        threadUuids.put(Thread.currentThread(), u);
        Log.log(3, decode("")
          + u + decode("") + Thread.currentThread());
    }

    static synchronized void clearCurrentUuid()
    {
        threadUuids.remove(Thread.currentThread());
        Log.log(3, decode("")
          + Thread.currentThread());
    }

    private static String decode(String s)
    {
        // XORs each char with one of five fixed values chosen by index mod 5, so applying it twice
        // gives the input back.
        char[] a = s.toCharArray();
        for (int i = 0, l = a.length; i < l; i++)
        {
            char c = a[i];
            int j = 0;
            switch (i % 5)
            {
                case 0:
                    j = 92;
                    break;
                case 1:
                    j = 91;
                    break;
                case 2:
                    j = 117;
                    break;
                case 3:
                    j = 84;
                    break;
                default:
                    j = 112;
            }
            c = (char) (c ^ j);
            a[i] = c;
        }
        return new String(a);
    }
}
