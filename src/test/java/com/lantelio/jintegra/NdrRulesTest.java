/*
 * Exercises the NDR writer and reader on small inputs, with bytes written by NdrWriter and read
 * back through MarshalInput. The tests cover alignment padding, including a reserved header, and
 * the text and wire forms of a UUID. They also cover reading chars and C strings up to the
 * stream's end, decimals with a negative scale, and a Marshaller request decoded the way a server
 * does it. Align mode has to be switched on for both writer and reader when the test depends on
 * padding.
 */
package com.lantelio.jintegra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.math.BigDecimal;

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
        // Without align mode the uint follows the byte directly: 1 + 4 = 5 bytes.
        assertEquals(5, plain.toByteArray().length);

        NdrWriter aligned = new NdrWriter(true, null);
        aligned.setAlignMode(true);
        aligned.writeByte(1, null, null);
        aligned.writeUnsignedInt(2, null, null);
        // With align mode the uint moves to offset 4 after three pad bytes, and its value is
        // written low byte first.
        assertArrayEquals(new byte[] {1, 0, 0, 0, 2, 0, 0, 0}, aligned.toByteArray());

        // a 24-byte header written elsewhere: the hyper after one byte pads to 32, not to 8
        NdrWriter body = new NdrWriter(true, null);
        body.setAlignMode(true);
        // reserve(24) counts toward alignment but not toward toByteArray. The byte lands at 24,
        // the hyper pads to 32, and the body is 32 - 24 + 8 = 16 bytes.
        body.reserve(24);
        body.writeByte(1, null, null);
        body.writeAlignedLongTagged(3, null, null);
        assertEquals(16, body.toByteArray().length);

        MarshalInput in = reader(aligned.toByteArray());
        in.setAlignMode(true);
        assertEquals(1, in.readUByte(null, null));
        assertEquals(2, in.readUInt(null, null));
        // The reader skips the same three pad bytes, ending at 8.
        assertEquals(8, in.getPosition());
    }

    @Test
    public void uuidRoundTripsThroughTextAndNdr() throws Exception {
        Uuid fresh = new Uuid();
        assertEquals(36, fresh.toString().length());
        // Parsing upper-case text gives an equal Uuid.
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

    @Test(timeout = 5000)
    public void readerTakesCharsLittleEndianAndStopsAtTheStreamsEnd() throws Exception {
        // A char is two bytes, low byte first.
        assertEquals('A', reader(new byte[] {0x41, 0}).readChar());

        MarshalInput in = reader(new byte[] {'a', 'b', 0, 'c'});
        assertEquals("ab", in.readCString(null));
        // The position counts the terminating zero, so it is 3 after "ab".
        assertEquals(3, in.getPosition());
        // Only one byte remains, so skipBytes(5) returns 1.
        assertEquals(1, in.skipBytes(5));
        try {
            // A string with no terminator must end in EOFException; the test's timeout catches a
            // reader that waits instead.
            reader(new byte[] {'a'}).readCString(null);
            org.junit.Assert.fail();
        } catch (EOFException expected) {
        }
    }

    @Test
    public void decimalWithNegativeScaleGoesAsAWholeNumber() throws Exception {
        NdrWriter out = new NdrWriter(true, null);
        // 1E+2 has scale -2. It must come back equal to 100 with scale 0, since BigDecimal.equals
        // also compares scale.
        out.writeDecimal(new BigDecimal("1E+2"), "");
        assertEquals(new BigDecimal("100"), reader(out.toByteArray()).readDecimal(""));
    }

    public static class Pair {
        public int a;
    }

    // a null LPWSTR and a record passed by value, then an int, as the server unmarshals them
    @Test
    public void nullWideStringAndRecordParametersReachTheServer() throws Exception {
        Param record = new Param("p", 29, Param.IN, 0, null, Pair.class);
        record.assocKind = 1;
        // The fourth, optional Param has no argument in client.args, and the Class array lists
        // only three types.
        MemberDesc md = new MemberDesc("m", new Class[] {String.class, Pair.class, int.class}, new Param[] {
            new Param("s", 31, Param.IN, 0, null, null), record, new Param("n", 3, Param.IN, 0, null, null),
            new Param("r", 24, Param.OPTIONAL, 0, null, null)});
        Pair pair = new Pair();
        pair.a = 5;
        Marshaller client = new Marshaller(md);
        client.args = new Object[] {null, pair, 7};
        client.setVersion(5, 7);
        client.setIid(IidConstants.IID_IDISPATCH);
        MarshalInput in = reader(client.buildRequest().toByteArray());
        in.setAlignMode(true);
        in.skip(32, null); // ORPCTHIS
        Object[] args = new Marshaller(md).unmarshalArgs(in);
        // A null string sent by the client arrives on the server side as the empty string.
        assertEquals("", args[0]);
        assertEquals(5, ((Pair) args[1]).a);
        assertEquals(7, args[2]);
    }
}
