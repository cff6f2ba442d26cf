/*
 * Checks how Variant writes and reads VARIANTs in aligned NDR. The tests cover the exact wire
 * layout of a long, and round trips of scalars, strings, dates, decimals, currency, unsigned,
 * error and by-reference values. They also cover SAFEARRAYs of one and two dimensions, nested
 * inside a VARIANT and embedded on their own. writer and reader build aligned streams over the
 * same bytes. roundTrip writes each value after a 4-byte pointer, then reads them back in the same
 * order and requires the stream to be used up.
 */
package com.lantelio.jintegra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

public class VariantTest {

    private static NdrWriter writer() {
        NdrWriter out = new NdrWriter(true, null);
        // Both sides switch align mode on, or padding written by one would be read as data by the
        // other.
        out.setAlignMode(true);
        return out;
    }

    private static MarshalInput reader(NdrWriter out) {
        MarshalInput in = new MarshalInput(true, new ByteArrayInputStream(out.getBytes()), null);
        in.setAlignMode(true);
        return in;
    }

    // writes each value after a 4-byte pointer, as Invoke's result is, and reads them back
    private static Variant[] roundTrip(Variant... values) throws Exception {
        NdrWriter out = writer();
        for (Variant value : values) {
            // The pointer's value is never checked; it only shifts the VARIANT as a real result
            // would.
            out.writeUnsignedInt(1, null, null);
            value.write(out);
        }
        MarshalInput in = reader(out);
        Variant[] read = new Variant[values.length];
        for (int i = 0; i < values.length; i++) {
            in.readUInt(null, null);
            // The body is read from an 8-byte boundary after the pointer.
            in.align(8);
            // A fresh Variant for each value, so nothing read earlier carries over.
            read[i] = new Variant("");
            read[i].read(in);
        }
        // Nothing may be left over, so each read took exactly the bytes that write produced.
        assertEquals(0, in.available());
        return read;
    }

    @Test
    public void wireVariantLayoutOfALong() throws Exception {
        NdrWriter out = writer();
        new Variant("", 12, Integer.valueOf(0x01020304)).marshal(out);
        // clSize 3 (24 bytes), rpcReserved, vt, wReserved1-3, vt as the union switch, lVal
        assertArrayEquals(new byte[] {3, 0, 0, 0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 0, 3, 0, 0, 0, 4, 3, 2, 1},
            out.getBytes());
    }

    @Test
    public void scalarsStringsDatesDecimalsAndBooleansRoundTrip() throws Exception {
        Date date = new Date(1700000000000L);
        Object[] values = {null, Boolean.TRUE, Boolean.FALSE, Byte.valueOf((byte) 200), Short.valueOf((short) -7),
            Character.valueOf('\uffee'), Integer.valueOf(-5), Long.valueOf(1L << 40), Float.valueOf(1.5f),
            Double.valueOf(-2.25), "h\u00e9llo", "", date, new BigDecimal("-1234567890.123456789")};
        Variant[] sent = new Variant[values.length];
        for (int i = 0; i < values.length; i++) {
            // Built with vt 12, each Variant is expected to take its wire type from its value;
            // read[1] below shows a Boolean becoming 11.
            sent[i] = new Variant("", 12, values[i]);
        }
        Variant[] read = roundTrip(sent);
        for (int i = 0; i < values.length; i++) {
            assertEquals(sent[i].getVT(), read[i].getVT());
            assertEquals(values[i], read[i].getVARIANT());
        }
        assertEquals(11, read[1].getVT());

        // VARIANT_TRUE on the wire is 0xFFFF
        NdrWriter out = writer();
        new Variant("", 11, Boolean.TRUE).marshal(out);
        // Following the long's layout above, bytes 20 and 21 hold the boolean value, and both are
        // 0xFF.
        assertEquals((byte) 0xFF, out.getBytes()[20]);
        assertEquals((byte) 0xFF, out.getBytes()[21]);
    }

    @Test
    public void currencyUnsignedErrorAndByRefRoundTrip() throws Exception {
        Variant[] read = roundTrip(new Variant("", 6, new BigDecimal("12.5")), new Variant("", 19, Long.valueOf(4000000000L)),
            new Variant("", 10, 2147614724L), new Variant("", 0x4000 | 3, Integer.valueOf(42)),
            new Variant("", 0x4000 | 8, "out"), new Variant("", 0x4000 | 12, new Variant("", 12, Double.valueOf(3))));

        // Currency comes back with four decimal places, 12.5000, which BigDecimal.equals tells
        // apart from 12.5.
        assertEquals(new BigDecimal("12.5000"), read[0].getVARIANT());
        // With vt 19, 4000000000 is above Integer.MAX_VALUE and returns as a Long.
        assertEquals(Long.valueOf(4000000000L), read[1].getVARIANT());
        // the missing-argument marker keeps its scode
        assertEquals(10, read[2].vt);
        assertEquals(2147614724L, read[2].longValue);
        // For this error value getVARIANT returns the Variant itself rather than a Java value.
        assertSame(read[2], read[2].getVARIANT());
        // The 0x4000 flag stays on the vt, while getVARIANT yields the value referred to.
        assertEquals(0x4003, read[3].getVT());
        assertEquals(Integer.valueOf(42), read[3].getVARIANT());
        assertEquals("out", read[4].getVARIANT());
        assertEquals(0x400C, read[5].getVT());
        // A by-reference VARIANT holding a VARIANT yields the inner double.
        assertEquals(Double.valueOf(3), read[5].getVARIANT());
    }

    @Test
    public void safeArraysOfOneAndTwoDimensions() throws Exception {
        NdrWriter out = writer();
        new Variant("", 0x2000 | 3, new int[] {1, -2, 3}).marshalArray(out, "");
        new Variant("", 0x2000 | 8, new String[] {"a", null, "bc"}).marshalArray(out, "");
        new Variant("", 0x2000 | 5, new double[][] {{1, 2, 3}, {4, 5, 6}}).marshalArray(out, "");
        new Variant("", 0x2000 | 12, new Object[] {"x", Integer.valueOf(7), null}).marshalArray(out, "");
        new Variant("", 12, new short[][] {{1, 2}, {3, 4}}).marshal(out);

        MarshalInput in = reader(out);
        Variant reader = new Variant("");
        // Each array is preceded by a pointer; the first is expected to be non-null, and the later
        // ones are read and skipped.
        assertTrue(in.readUInt(null, null) != 0);
        assertArrayEquals(new int[] {1, -2, 3}, (int[]) reader.unmarshalArray(in, 3));
        in.readUInt(null, null);
        assertArrayEquals(new String[] {"a", null, "bc"}, (String[]) reader.unmarshalArray(in, 8));
        in.readUInt(null, null);
        double[][] doubles = (double[][]) reader.unmarshalArray(in, 0x4000 | 5);
        assertEquals("[[1.0, 2.0, 3.0], [4.0, 5.0, 6.0]]", Arrays.deepToString(doubles));
        in.readUInt(null, null);
        assertArrayEquals(new Object[] {"x", Integer.valueOf(7), null}, (Object[]) reader.unmarshalArray(in, 12));
        // The last value was written as a whole VARIANT, so unmarshal reads it; the short[][]
        // given vt 12 comes back typed 0x2002.
        reader.unmarshal(in);
        assertEquals(0x2002, reader.getVT());
        assertEquals("[[1, 2], [3, 4]]", Arrays.deepToString((Object[]) reader.getVARIANT()));
        assertEquals(0, in.available());

        // the data run with the first dimension fastest, after bounds given first dimension first
        out = writer();
        new Variant("", 0x2000 | 2, new short[][] {{1, 2, 3}, {4, 5, 6}}).marshalEmbeddedArray(out, "");
        byte[] bytes = out.getBytes();
        assertEquals(2, bytes[28]);
        assertEquals(3, bytes[36]);
        // Each short takes two bytes from offset 48, so element [i][j] sits at 48 + 2*(i + 2*j).
        // For example, 4 at [1][0] is at 50 and 2 at [0][1] is at 52.
        assertEquals("[1, 4, 2, 5, 3, 6]", Arrays.toString(new short[] {bytes[48], bytes[50], bytes[52],
            bytes[54], bytes[56], bytes[58]}));
    }
}
