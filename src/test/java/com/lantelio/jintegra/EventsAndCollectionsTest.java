package com.lantelio.jintegra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.Arrays;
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
            super(sink, IidConstants.IID_IDISPATCH.toString());
        }

        public void tick(int n) {
            try {
                invokeMethodByName("tick", new Object[] {new Integer(n)});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static class Clock {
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

    private static ConnectionPointProxy connectionPoint(Clock clock) throws Exception {
        Dispatch source = DispatchTest.remote(clock);
        return new ConnectionPointContainer(source.getObjRef(), null).getConnectionPoint(TICK_EVENTS, null);
    }

    @Test
    public void eventsOfAComObjectReachTheJavaListener() throws Exception {
        Clock clock = new Clock();
        Recorder recorder = new Recorder();
        ConnectionPointProxy point = connectionPoint(clock);

        Long cookie = point.advise(recorder, TICK_EVENTS, null);
        clock.fire(7);
        point.unadvise(cookie, recorder, null);
        clock.fire(8);

        assertEquals(Arrays.asList(new Object[] {new Integer(7)}), recorder.ticks);
    }

    @Test
    public void adviseSubscribesAClientToAJavaObjectsEventsAndUnadviseStops() throws Exception {
        Clock clock = new Clock();
        ConnectionPointProxy point = connectionPoint(clock);

        Recorder recorder = new Recorder();
        Long cookie = point.advise(recorder, TICK_EVENTS, null);
        assertTrue(clock.listeners.firstElement() instanceof TickListenerProxy);
        assertNotNull(point.createSink(null)); // EnumConnections
        point.unadvise(cookie, recorder, null);
        assertTrue(clock.listeners.isEmpty());
    }

    @Test
    public void collectionsAndEnumerationsGoToComClients() throws Exception {
        Vector vector = new Vector(Arrays.asList(new Object[] {"a", "b"}));
        Dispatch collection = new Dispatch(DispatchTest.remote(vector), IidConstants.IID_VB_COLLECTION.toString());
        Object[] count = {null};
        collection.vtblInvoke("Count", 9, new Object[] {count});
        assertEquals(new Integer(2), count[0]);
        Object[] item = {null};
        collection.vtblInvoke("Item", 7, new Object[] {new Object[] {new Integer(2)}, item});
        assertEquals("b", item[0]);

        java.util.List list = new java.util.ArrayList(vector);
        Dispatch listCollection = new Dispatch(DispatchTest.remote(list), IidConstants.IID_VB_COLLECTION.toString());
        listCollection.vtblInvoke("Item", 7, new Object[] {new Object[] {new Integer(1)}, item});
        assertEquals("a", item[0]);

        VariantEnumeration walk = new VariantEnumeration(DispatchTest.remote(new EnumerationWrapper(vector.elements())));
        assertEquals("a", walk.nextElement());
        assertEquals("b", walk.nextElement());
        try {
            walk.nextElement();
            fail();
        } catch (NoSuchElementException end) {
            assertFalse(walk.hasMoreElements());
        }
    }
}
