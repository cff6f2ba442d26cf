/*
 * Checks that the moniker from GetJvmMoniker is Base64 text whose bytes unmarshal as a StdObjRef
 * for this JVM, with the given host and port. It also checks that a reference naming a host alone
 * ends up at port 135, the resolver's well-known port, once its exporter is looked up. Each test
 * reads the reference back through a MarshalInput, from the moniker in one case and from
 * StdObjRef.marshal in the other.
 */
package com.lantelio.jintegra;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class GetJvmMonikerTest {

    @Test
    public void monikerDecodesToAnObjRefForThisJvm() throws Exception {
        byte[] objRef = java.util.Base64.getDecoder().decode(GetJvmMoniker.get("server.example", 4321));

        StdObjRef ref = new StdObjRef(true, new MarshalInput(true, new ByteArrayInputStream(objRef), null));

        assertEquals(IidConstants.IID_IDISPATCH, ref.iid);
        assertEquals(7021788454466775370L, ref.oxid); // the JVM moniker's OXID
        assertEquals(Jvm.objectId, ref.oid);
        assertEquals(IidConstants.ACTIVATOR_IPID, ref.ipid);
        assertEquals("server.example", ref.getStringBindings().getHost());
        assertEquals(4321, ref.getStringBindings().getPort());
    }

    @Test
    public void aMonikerForAHostAloneGoesToTheResolversWellKnownPort() throws Exception {
        StringBindings host = new StringBindings();
        host.addStringBinding(7, "server.example"); // as GetJvmMoniker <host> writes it
        NdrWriter out = new NdrWriter(true, null);
        // The binding carries only a host name and no bracketed port.
        StdObjRef.marshal(out, IidConstants.IID_IDISPATCH, 0x1000, 0, 7021788454466775370L, Jvm.objectId, IidConstants.ACTIVATOR_IPID, host);
        StdObjRef ref = new StdObjRef(true, new MarshalInput(true, new ByteArrayInputStream(out.getBytes()), null));

        // exporter() is called for its effect on the bindings: afterwards the bare host is
        // expected to carry the port 135 in brackets.
        ref.exporter();

        assertEquals("server.example[135]", ref.getStringBindings().getAddress());
    }
}
