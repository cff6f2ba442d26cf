package com.lantelio.jintegra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lantelio.ocxhost.Container;
import com.lantelio.ocxhost.IContainer;
import com.lantelio.ocxhost.OcxHost;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The OCX host's client proxy, Container, against the stand-in host (stubs/) that this runtime serves. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // an activation first, as a serving JVM's first work
public class ContainerTest {

    static RemoteActivationService activation;

    @BeforeClass
    public static void serve() throws Exception {
        // The license must be granted before the runtime serves or exports anything.
        PDUManagerImpl.grantLicense(ContainerTest.class);
        // One activation service serves the whole class; activatesOnTheNamedHost reads its port
        // through getPort, and it records each OcxHost it activates for Container.CLSID in its
        // activated list.
        activation = new RemoteActivationService(0, Container.CLSID, OcxHost.class);
    }

    // a Container bound to the moniker of host, exported by this runtime
    static Container bind(OcxHost host) throws Exception {
        // Writes the host's marshalled IDispatch object reference into an NDR buffer; its Base64
        // form is the moniker that Container binds to.
        NdrWriter out = new NdrWriter(true, null);
        ObjectExporter.marshalObject(host, null, null).writeObjRef(out, IidConstants.IID_IDISPATCH, true);
        return Container.bindUsingMoniker(Base64.encode(out.getBytes()));
    }

    @Test
    public void bindUsingMonikerAndCreateAControlByName() throws Exception {
        OcxHost host = new OcxHost();

        Object control = bind(host).create("Calendar");

        // The host lives in this JVM, so create hands back the host's own control object.
        assertSame(host.getControl(), control);
        assertEquals("Calendar", host.getControl().getName());
    }

    @Test
    public void visibleMoveAndNewContainer() throws Exception {
        OcxHost host = new OcxHost();
        Container c = bind(host);

        c.setVisible(true);
        c.move(10, 20, 300, 200);
        IContainer child = c.newContainer();
        child.create("Grid");

        assertTrue(host.isVisible());
        // The bounds come back in the order that move took them: x, y, width, height.
        assertArrayEquals(new int[] {10, 20, 300, 200}, host.getBounds());
        // newContainer returns the host's first child itself.
        assertSame(host.getChild(0), child);
        assertEquals("Grid", host.getChild(0).getControl().getName());
    }

    @Test
    public void propertiesAndMethodsByName() throws Exception {
        OcxHost host = new OcxHost();
        Container c = bind(host);

        c.invokeMethodByName("setVisible", new Object[] {Boolean.TRUE});
        c.invokeMethodByName("newContainer", new Object[0]);

        // The lower-case property "visible" reads the state that setVisible set by name.
        assertEquals(Boolean.TRUE, c.getPropertyByName("visible"));
        // An indexed property: "child" with argument 0 gives the host's first child.
        assertSame(host.getChild(0), c.getPropertyByName("child", new Integer(0)));
        try {
            // No method of that name exists, so the call must fail with errorUnknownName.
            c.invokeMethodByName("resize", new Object[0]);
            fail();
        } catch (AutomationException e) {
            assertEquals(AutomationException.errorUnknownName, e.getCode());
        }
    }

    @Test
    public void releaseUnexportsTheHost() throws Exception {
        OcxHost host = new OcxHost();
        Container c = bind(host);
        assertNotNull(ObjectExporter.exportedObjects.get(host));

        c.release();

        // release removes the host from the exported objects.
        assertNull(ObjectExporter.exportedObjects.get(host));
    }

    @Test(timeout = 20000)
    public void activatesOnTheNamedHost() throws Exception {
        Container c = new Container("localhost[" + activation.getPort() + "]"); // DCE string binding host[port]

        c.move(1, 2, 3, 4);

        // lastElement is the host that this Container's activation just created.
        assertArrayEquals(new int[] {1, 2, 3, 4}, ((OcxHost) activation.activated.lastElement()).getBounds());
    }

    @Test
    public void activatesOnThisMachineByDefault() throws Exception {
        // the resolver's well-known port on the local host (binding it needs root)
        RemoteActivationService local = null;
        try {
            // Port 135 is below 1024, so without root the BindException skips the test instead of
            // failing it.
            local = new RemoteActivationService(135, Container.CLSID, OcxHost.class);
        } catch (java.net.BindException notRoot) {
            org.junit.Assume.assumeNoException(notRoot);
        }

        // The no-argument constructor activates the host on the local machine.
        new Container().setVisible(true);

        assertTrue(((OcxHost) local.activated.firstElement()).isVisible());
    }
}
