/*
 * Tests events, collections and enumerations, with both ends in this JVM. serve registers
 * TickListenerProxy as the sink proxy for TICK_EVENTS. Then, when a Recorder subscribes through a
 * Clock's remote Dispatch, the server gives Clock a TickListenerProxy whose tick calls back by
 * name to the Recorder. The connection tests also read the connection table and enumerators on the
 * server side. The collection test wraps a Vector and a List in Dispatch with IID_VB_COLLECTION,
 * calls their vtable slots by number with by-reference arguments held in one-element arrays, and
 * walks their enumerators through VariantEnumeration.
 */
package com.lantelio.jintegra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** Events, collections and enumerations, with Java at both ends of a loopback connection. */
public class EventsAndCollectionsTest {

    public interface TickListener {
        void tick(int n);
    }

    /** The generated proxy of TickListener: a COM sink called by name. */
    public static class TickListenerProxy extends Dispatch implements TickListener {
        public TickListenerProxy(Object sink) throws IOException {
            // Binds the proxy to the sink for IDispatch, which invokeMethodByName then calls
            // through.
            super(sink, IidConstants.IID_IDISPATCH.toString());
        }

        public void tick(int n) {
            try {
                // Checked exceptions are wrapped, because tick declares none.
                invokeMethodByName("tick", new Object[] {new Integer(n)});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static class Clock {
        /**
         * Public, so the tests can see which object the server registered and whether removal
         * emptied it.
         */
        public final Vector listeners = new Vector();

        public void addTickListener(TickListener l) {
            listeners.addElement(l);
        }

        public void removeTickListener(TickListener l) {
            listeners.removeElement(l);
        }

        public void fire(int n) {
            for (int i = 0; i < listeners.size(); i++) {
                ((TickListener) listeners.elementAt(i)).tick(n);
            }
        }
    }

    public static class Recorder implements TickListener {
        final Vector ticks = new Vector();

        public void tick(int n) {
            ticks.addElement(new Integer(n));
        }
    }

    static final Uuid TICK_EVENTS = new Uuid("5a1d3b5e-8c41-4c0e-9d8a-2f6e1b7c0d11");

    @BeforeClass
    public static void serve() {
        PDUManagerImpl.grantLicense(EventsAndCollectionsTest.class);
        // what a generated class registers: the sink proxy of TICK_EVENTS
        InterfaceDesc.interfaceDescs.put(TICK_EVENTS, new InterfaceDesc(TICK_EVENTS, TickListenerProxy.class, null, 7, null));
    }

    @Test
    public void aJavaListenerSubscribesToAComObjectsEventsUntilRemoved() throws Exception {
        Clock clock = new Clock();
        Recorder recorder = new Recorder();
        Dispatch source = DispatchTest.remote(clock);

        source.addListener(TICK_EVENTS.toString(), recorder);
        // Clock holds the proxy, not the Recorder itself, so each tick crosses the connection.
        assertTrue(clock.listeners.firstElement() instanceof TickListenerProxy);
        clock.fire(7);
        // EnumConnections: the server exports an enumerator of the point's one connection
        new ConnectionPointContainer(source.getObjRef(), null).getConnectionPoint(TICK_EVENTS, null).enumConnections(null);
        int connections = 0;
        // Finds the enumerator that enumConnections exported and asks it for up to two
        // connections; it returns how many it filled, 1 here.
        for (Enumeration e = ObjectExporter.exportedObjects.elements(); e.hasMoreElements();) {
            Object target = ((ServerObjectProxy) e.nextElement()).getTarget();
            if (target instanceof ConnectionEnumerator) {
                connections = ((ConnectionEnumerator) target).next(new Uuid(), new long[2], new StdObjRef[2]);
            }
        }
        assertEquals(1, connections);
        source.removeListener(TICK_EVENTS.toString(), recorder);
        // After removal, this tick reaches no listener, so the Recorder keeps only the 7.
        clock.fire(8);

        assertTrue(clock.listeners.isEmpty());
        assertEquals(Arrays.asList(new Object[] {new Integer(7)}), recorder.ticks);
    }

    @Test
    public void enumeratingConnectionsSkipsReleasedOnesAndTakesAnyCount() throws Exception {
        Clock clock = new Clock();
        Dispatch source = DispatchTest.remote(clock);
        Recorder first = new Recorder();
        source.addListener(TICK_EVENTS.toString(), first);
        for (int i = 0; i < 10; i++) { // connections come and go: the next one shares the first's slot in the table
            Recorder passing = new Recorder();
            source.addListener(TICK_EVENTS.toString(), passing);
            source.removeListener(TICK_EVENTS.toString(), passing);
        }
        source.addListener(TICK_EVENTS.toString(), new Recorder());
        DispatchTable table = (DispatchTable) ObjectExporter.findExportedProxy(clock).connectionPoints.get(TICK_EVENTS);
        Uuid client = new Uuid();
        // Both calls use the same client Uuid and room for one reference; the first fills 1, and
        // the second, after first is removed, fills 0.
        assertEquals(1, table.enumerateRefs(client, new long[1], new StdObjRef[1]));
        source.removeListener(TICK_EVENTS.toString(), first);
        assertEquals(0, table.enumerateRefs(client, new long[1], new StdObjRef[1]));

        // IEnumConnections::Next asking for 2^31 - 1 connections gets the one there is
        StdObjRef enumerator = ObjectExporter.marshalObject(new ConnectionEnumerator(table), IidConstants.IID_IENUM_CONNECTIONS, null);
        NdrWriter out = new NdrWriter(true, null);
        // Calls the exported entry's dispatch directly with method number 3 and a hand-built
        // four-byte request, without any connection.
        ObjectExporter.findEntryByUuid(enumerator.ipid).dispatch(
            new MarshalInput(true, new ByteArrayInputStream(new byte[] {-1, -1, -1, 127}), null), out, enumerator.ipid, 3);
        assertEquals(1, out.toByteArray()[8]);
    }

    @Test
    public void collectionsAndEnumerationsGoToComClients() throws Exception {
        Vector vector = new Vector(Arrays.asList(new Object[] {"a", "b"}));
        Dispatch collection = new Dispatch(DispatchTest.remote(vector), IidConstants.IID_VB_COLLECTION.toString());
        Object[] count = {null};
        // Slot 9 is Count; its result comes back through the one-element array, 2 for {"a", "b"}.
        collection.vtblInvoke("Count", 9, new Object[] {count});
        assertEquals(new Integer(2), count[0]);
        Object[] item = {null};
        collection.vtblInvoke("Item", 7, new Object[] {new Object[] {new Integer(2)}, item});
        assertEquals("b", item[0]);

        // A separate copy, so the Remove calls below change the vector and the list independently.
        java.util.List list = new java.util.ArrayList(vector);
        Dispatch listCollection = new Dispatch(DispatchTest.remote(list), IidConstants.IID_VB_COLLECTION.toString());
        listCollection.vtblInvoke("Item", 7, new Object[] {new Object[] {new Integer(1)}, item});
        assertEquals("a", item[0]);

        // For Each: IDispatch::Invoke of DISPID_NEWENUM gives an IEnumVARIANT (here the local object: remote() again),
        // whose Next takes several at a time
        Object[] values = {null};
        int[] fetched = {0};
        // Next is asked for 3 items but fetches only the 2 there are; fetched[0] = 2 trims the
        // returned array to {"a", "b"}.
        new VariantEnumeration(DispatchTest.remote(listCollection.invoke(ObjectProxy.DISPID_NEWENUM, ObjectProxy.DISPATCH_METHOD, new Object[0])))
            .vtblInvoke("Next", 3, new Object[] {new Integer(3), values, fetched, new Object[1]});
        assertArrayEquals(new Object[] {"a", "b"}, Arrays.copyOf((Object[]) values[0], fetched[0]));

        VariantEnumeration walk = new VariantEnumeration(DispatchTest.remote(collection.invoke(ObjectProxy.DISPID_NEWENUM, ObjectProxy.DISPATCH_METHOD, new Object[0])));
        Vector walked = new Vector();
        // Collects elements until the enumeration reports none are left; a further nextElement
        // must throw NoSuchElementException.
        while (walk.hasMoreElements()) {
            walked.addElement(walk.nextElement());
        }
        assertEquals(vector, walked);
        try {
            walk.nextElement();
            fail();
        } catch (NoSuchElementException end) {
            assertFalse(walk.hasMoreElements());
        }

        // Remove takes its index by reference, as Item does
        collection.vtblInvoke("Remove", 10, new Object[] {new Object[] {new Integer(1)}});
        // Index 1 removes "a" from the vector, and index 2 removes "b" from the list, leaving
        // ["b"] and ["a"].
        listCollection.vtblInvoke("Remove", 10, new Object[] {new Object[] {new Integer(2)}});
        assertEquals(Arrays.asList(new Object[] {"b"}), vector);
        assertEquals(Arrays.asList(new Object[] {"a"}), list);

        // Add takes its item by reference too, and its optional Key, Before and After, left out, go back empty
        collection.vtblInvoke("Add", 8, new Object[] {new Object[] {"c"}, new Object[1], new Object[1], new Object[1]});
        // Add appends "c" to the end of the vector, giving ["b", "c"].
        assertEquals(Arrays.asList(new Object[] {"b", "c"}), vector);
    }
}
