/*
 * Exercises Dispatch, which calls methods and properties by name, against Java objects that this
 * JVM's own runtime exports. serve starts a listener once for the class; remote marshals an
 * object's IDispatch reference into a Base64 moniker and binds a Dispatch to it, so every call
 * goes over a loopback connection back into this process. Account gives each call path something
 * to work on: a public field, a getter, a two-argument method, a method that throws, an array
 * changed in place, and an array read.
 */
package com.lantelio.jintegra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lantelio.spi.PDUManager;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Calls by name on exported Java objects, with Dispatch at the other end of a loopback connection. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // a client's call first, before this JVM exports anything
public class DispatchTest {

    public static class Account {
        public int limit = 10;
        private String owner = "ann";

        public String getOwner() {
            return owner;
        }

        public double deposit(int amount, double rate) {
            // deposit(6, 2.5) returns 6 * 2.5 + 10 = 25.0, which the test expects.
            return amount * rate + limit;
        }

        public void close() {
            throw new IllegalStateException("account frozen");
        }

        public void doubleIt(int[] value) {
            // Doubles the first element in place, so a caller passing {21} gets 42 back through
            // its own array.
            value[0] *= 2;
        }

        public int sum(int[] values) {
            int sum = 0;
            for (int i = 0; i < values.length; i++) {
                sum += values[i];
            }
            return sum;
        }
    }

    static int port;

    @BeforeClass
    public static void serve() {
        PDUManagerImpl.grantLicense(DispatchTest.class);
        PDUManager listener = new PDUManagerImpl(); // the public start of a serving program
        // init starts serving, and getLocalPort then gives the port it listens on, which the
        // moniker test binds through.
        listener.init(-1);
        port = listener.getLocalPort();
    }

    // a client's Dispatch on an object exported by this (serving) runtime
    static Dispatch remote(Object o) throws Exception {
        NdrWriter out = new NdrWriter(true, null);
        ObjectExporter.marshalObject(o, null, null).writeObjRef(out, IidConstants.IID_IDISPATCH, true);
        return (Dispatch) Dispatch.bindUsingMoniker(Base64.encode(out.getBytes()));
    }

    @Test(timeout = 20000)
    public void clientBindsTheJvmMonikerAndCallsItsObject() throws Exception {
        // GetJvmMoniker builds the moniker of this JVM's object from an address and a port.
        Dispatch jvm = (Dispatch) Dispatch.bindUsingMoniker(GetJvmMoniker.get("127.0.0.1", port));

        assertEquals(Jvm.current().toString(), jvm.invokeMethodByName("toString", new Object[0]));
    }

    @Test
    public void methodsPropertiesAndTheirErrors() throws Exception {
        Account account = new Account();
        Dispatch d = remote(account);

        assertEquals(new Double(25.0), d.invokeMethodByName("deposit", new Object[] {new Integer(6), new Double(2.5)}));
        // "Owner" reaches the getter getOwner, while "limit" reads the public field directly.
        assertEquals("ann", d.getPropertyByName("Owner"));
        assertEquals(new Integer(10), d.getPropertyByName("limit"));

        int[] byRef = {21};
        // doubleIt is void, so the call returns null, but the doubled value still comes back into
        // byRef.
        assertNull(d.invokeMethodByName("doubleIt", new Object[] {byRef}));
        assertEquals(42, byRef[0]);
        // 1 + 2 + 3 = 6, boxed as an Integer.
        assertEquals(new Integer(6), d.invokeMethodByName("sum", new Object[] {new int[] {1, 2, 3}}));

        try {
            d.invokeMethodByName("withdraw", new Object[0]);
            fail();
        } catch (AutomationException e) {
            assertEquals(AutomationException.errorUnknownName, e.getCode());
        }
        try {
            d.invokeMethodByName("close", new Object[0]);
            fail();
        } catch (AutomationException e) {
            // The thrown exception comes back as errorDispException, with its message as the
            // description and its class name in the source.
            assertEquals(AutomationException.errorDispException, e.getCode());
            assertEquals("account frozen", e.getDescription());
            assertTrue(e.getSource().indexOf("IllegalStateException") >= 0);
        }
    }

    @Test
    public void releasingTheClientReferenceUnexportsTheObject() throws Exception {
        Account account = new Account();
        Dispatch d = remote(account);
        assertNotNull(ObjectExporter.exportedObjects.get(account));

        // Releasing the client's reference removes the object from the exported objects.
        Cleaner.release(d);

        assertNull(ObjectExporter.exportedObjects.get(account));
    }
}
