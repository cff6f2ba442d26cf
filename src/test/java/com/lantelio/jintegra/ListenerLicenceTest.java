package com.lantelio.jintegra;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorrotor.license.LicenseException;

import org.junit.Test;

public class ListenerLicenceTest {

    @Test
    public void withoutALicenceNoListenerStartsNotEvenForAnEventSink() throws Exception {
        new ConnectionPointProxy(null); // what subscribing to a COM object's events builds first
        try {
            ObjectExporter.marshalObject(new Object(), null, null); // a Java object handed to a client
            fail();
        } catch (ExceptionInInitializerError e) {
            assertTrue(e.getCause() instanceof LicenseException);
        }
        try {
            PDUManagerImpl.startListening();
            fail();
        } catch (LicenseException expected) {
        }
    }
}
