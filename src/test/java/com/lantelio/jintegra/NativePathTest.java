package com.lantelio.jintegra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Without the Windows COM library, native mode reports its missing library and the pure-Java runtime goes on. */
public class NativePathTest {

    @Test
    public void eachNativeEntryReportsTheMissingLibraryAndTheRuntimeGoesOn() throws Exception {
        assertEquals(0, NativeInitInproc.getThunkForJvm(NativePathTest.class.getName() + " a", "jvm")); // 0: no library, no wait
        assertNull(NativeInitInproc.init("", "jvm")); // a failed init is no success the next time
        assertNull(NativeInitThread.startCom(0, false));
        new NativeAuth();
        assertFalse(NativeAuth.loadNativeLibrary());
        assertTrue(AuthContext.current() instanceof NullAuth);
        assertFalse(Dispatch.isNativeMode());

        PDUManagerImpl.grantLicense(NativePathTest.class);
        OxidResolver.getBindings();
        Dispatch jvm = (Dispatch) Dispatch.bindUsingMoniker(GetJvmMoniker.get("127.0.0.1", ConnectionHandlerImpl.getLocalPort()));
        assertEquals(Jvm.current().toString(), jvm.invokeMethodByName("toString", new Object[0]));
    }
}
