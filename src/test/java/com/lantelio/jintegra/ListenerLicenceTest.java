package com.lantelio.jintegra;

import static org.junit.Assert.fail;

import com.dorrotor.license.LicenseException;

import org.junit.Test;

public class ListenerLicenceTest {

    @Test
    public void listenerRefusesToStartWithoutALicence() {
        try {
            PDUManagerImpl.startListening();
            fail();
        } catch (LicenseException expected) {
        }
    }
}
