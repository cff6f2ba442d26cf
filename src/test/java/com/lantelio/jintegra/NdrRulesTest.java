package com.lantelio.jintegra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class NdrRulesTest {

    private static MarshalInput reader(byte[] bytes) {
        return new MarshalInput(true, new ByteArrayInputStream(bytes), null);
    }

    @Test
    public void alignmentPadsOnlyWhenSwitchedOnAndCountsReservedHeader() throws Exception {
        NdrWriter plain = new NdrWriter(true, null);
        plain.writeByte(1, null, null);
        plain.writeUnsignedInt(2, null, null);
        assertEquals(5, plain.toByteArray().length);

        NdrWriter aligned = new NdrWriter(true, null);
        aligned.setAlignMode(true);
        aligned.writeByte(1, null, null);
        aligned.writeUnsignedInt(2, null, null);
        assertArrayEquals(new byte[] {1, 0, 0, 0, 2, 0, 0, 0}, aligned.toByteArray());

        // a 24-byte header written elsewhere: the hyper after one byte pads to 32, not to 8
        NdrWriter body = new NdrWriter(true, null);
        body.setAlignMode(true);
        body.reserve(24);
        body.writeByte(1, null, null);
        body.writeAlignedLongTagged(3, null, null);
        assertEquals(16, body.toByteArray().length);

        MarshalInput in = reader(aligned.toByteArray());
        in.setAlignMode(true);
        assertEquals(1, in.readUByte(null, null));
        assertEquals(2, in.readUInt(null, null));
        assertEquals(8, in.getPosition());
    }

    @Test
    public void uuidRoundTripsThroughTextAndNdr() throws Exception {
        Uuid fresh = new Uuid();
        assertEquals(36, fresh.toString().length());
        assertEquals(fresh, new Uuid(fresh.toString().toUpperCase()));

        NdrWriter out = new NdrWriter(true, null);
        out.writeUuid(IidConstants.IID_IDISPATCH, null);
        out.writeUuid(fresh, null);
        byte[] bytes = out.toByteArray();
        assertArrayEquals(new byte[] {0, 4, 2, 0, 0, 0, 0, 0, (byte) 0xc0, 0, 0, 0, 0, 0, 0, 0x46},
            java.util.Arrays.copyOf(bytes, 16));

        MarshalInput in = reader(bytes);
        assertEquals(IidConstants.IID_IDISPATCH, in.readUuid(null, null));
        assertEquals(fresh, in.readUuid(null, null));
    }
}
