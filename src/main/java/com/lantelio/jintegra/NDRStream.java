package com.lantelio.jintegra;

import java.io.PrintStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.TimeZone;

/**
 * What the NDR writer (NdrWriter) and reader (MarshalInput) share: byte order, the position that
 * alignment is counted from, the alignment switch and the trace of the marshalled sections.
 * The section markers (begin/end and their other names) only trace: they never write or read a byte.
 */
abstract class NDRStream {

    // where the trace goes, when a stream is made with one
    static PrintStream logStream;

    boolean littleEndian;
    int position;
    boolean tracing;
    private int depth;

    NDRStream(boolean littleEndian, PrintStream log) {
        this.littleEndian = littleEndian;
        if (log != null) {
            logStream = log;
        }
        tracing = log != null;
    }

    /** Turns NDR alignment of the fields on or off. */
    abstract void setAlignMode(boolean on);

    final void setAligned(boolean on) {
        setAlignMode(on);
    }

    final int getPosition() {
        return position;
    }

    final int position() {
        return position;
    }

    final boolean isBigEndian() {
        return !littleEndian;
    }

    // bytes needed to bring the position to a multiple of alignment
    final int paddingFor(int alignment) {
        return (alignment - position % alignment) % alignment;
    }

    // ---- trace ----

    private void traceLine(String text) {
        PrintStream out = logStream;
        if (tracing && out != null) {
            StringBuffer line = new StringBuffer();
            for (int i = 0; i < depth; i++) {
                line.append(' ');
            }
            out.println(line.append(position).append(' ').append(text));
        }
    }

    final void traceBegin(String name) {
        traceLine(name);
        depth++;
    }

    final void traceEnd() {
        if (depth > 0) {
            depth--;
        }
    }

    final void openSection(String name) {
        traceBegin(name);
    }

    final void closeSection() {
        traceEnd();
    }

    final void trace(String prefix, String name, String value) {
        traceLine(prefix + name + ' ' + value);
    }

    final void trace(String prefix, String name, long value) {
        traceLine(prefix + name + ' ' + value);
    }

    final void trace(String prefix, String name, byte[] value) {
        if (tracing) {
            trace(prefix, name, hex(value));
        }
    }

    final void traceBytes(String prefix, String name, byte[] value) {
        trace(prefix, name, value);
    }

    final void traceInt(String prefix, String name, int value) {
        trace(prefix, name, value);
    }

    final void traceLong(String prefix, String name, long value) {
        trace(prefix, name, value);
    }

    final void traceText(String prefix, String name, String value) {
        trace(prefix, name, value);
    }

    // a whole PDU, as it went out or came in
    final void setBuffer(byte[] pdu) {
        trace("", "", pdu);
    }

    static String hex(byte[] bytes) {
        StringBuffer text = new StringBuffer(bytes.length * 3);
        for (int i = 0; i < bytes.length; i++) {
            text.append(Character.forDigit(bytes[i] >> 4 & 0xF, 16)).append(Character.forDigit(bytes[i] & 0xF, 16)).append(' ');
        }
        return text.toString();
    }

    // section markers under the names the callers give them
    final void begin(String name) {
        traceBegin(name);
    }

    final void beginStruct(String name) {
        traceBegin(name);
    }

    final void beginSection(String name) {
        traceBegin(name);
    }

    final void beginField(String name) {
        traceBegin(name);
    }

    final void end() {
        traceEnd();
    }

    final void endStruct() {
        traceEnd();
    }

    final void endSection() {
        traceEnd();
    }

    final void endBlock() {
        traceEnd();
    }

    final void endField() {
        traceEnd();
    }

    final void endRecord() {
        traceEnd();
    }

    final void finish() {
        traceEnd();
    }

    // ---- COM value conversions ----

    // COM DATE: days since 1899-12-30 00:00 local time (25569 days before 1970-01-01)
    static double javaDateToComDate(Date date) {
        long millis = date.getTime();
        millis += TimeZone.getDefault().getOffset(millis);
        return millis / 86400000.0 + 25569.0;
    }

    static Date comDateToJavaDate(double comDate) {
        long local = Math.round((comDate - 25569.0) * 86400000.0);
        return new Date(local - TimeZone.getDefault().getOffset(local));
    }

    // COM DECIMAL: a 96-bit magnitude (high 32, low 64 bits), a sign byte (0x80 negative) and a scale
    static BigDecimal toBigDecimal(int scale, int sign, long hi32, long lo64) {
        BigInteger magnitude = BigInteger.valueOf(hi32 & 0xFFFFFFFFL).shiftLeft(64)
            .or(BigInteger.valueOf(lo64 >>> 32).shiftLeft(32))
            .or(BigInteger.valueOf(lo64 & 0xFFFFFFFFL));
        if ((sign & 0x80) != 0) {
            magnitude = magnitude.negate();
        }
        return new BigDecimal(magnitude, scale & 0xFF);
    }
}
