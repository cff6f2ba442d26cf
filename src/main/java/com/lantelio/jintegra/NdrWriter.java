/*
 * Serializes values into an in-memory byte buffer in the NDR layout used for COM calls, in the
 * byte order chosen at construction. Each write appends bytes to the buffer and advances the
 * inherited position counter. Most writes first call writePadding, which inserts zero bytes to the
 * value's natural alignment when alignment is enabled, and then trace the value when tracing is
 * on. Child writers made by createStream copy the byte order and alignment flag, and can share one
 * state object with their parent. Pointer and referent ids come from a single static counter
 * shared by every writer.
 */
package com.lantelio.jintegra;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UTFDataFormatException;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Writer side of NDRStream; its byte order, log stream, position and trace helpers all come from
 * the base class.
 */
final class NdrWriter extends NDRStream {
	/**
	 * Every write appends here, and getBytes returns a copy of what has been written so far.
	 */
	ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	byte[] getBytes() {
		return this.buffer.toByteArray();
	}

	/**
	 * Static, so ids are unique across all writers in the process until the counter wraps; it must
	 * only be touched while holding sequenceLock.
	 */
	static long sequenceCounter = 1L;
	static Object sequenceLock = new Object();

	/**
	 * Hands out 1, 2, …, 65534, then starts again at 1, so 0 and 65535 are never returned; the
	 * lock keeps two threads from getting the same id.
	 */
	long nextSequence() {
		synchronized (sequenceLock) {
			if (sequenceCounter == 65535L)
				sequenceCounter = 1L;
			long sequence = sequenceCounter;
			sequenceCounter += 1L;
			return sequence;
		}
	}

	/**
	 * The new writer starts with an empty buffer and its own position, but keeps this writer's
	 * byte order, log stream and alignment flag.
	 */
	NdrWriter cloneStream() {
		NdrWriter writer = new NdrWriter(littleEndian, NDRStream.logStream);
		writer.alignmentEnabled = this.alignmentEnabled;

		return writer;
	}

	/**
	 * With inheritState true, the child also holds the same sharedState reference as this writer,
	 * so changes made through one are seen by the other.
	 */
	NdrWriter createStream(boolean inheritState) {
		NdrWriter writer;
		if (!inheritState) {
			writer = cloneStream();
		} else {
			writer = cloneStream();
			writer.sharedState = this.sharedState;
		}

		return writer;
	}

	NdrWriter(boolean littleEndian, PrintStream logStream) {
		super(littleEndian, logStream);
	}

	/**
	 * When alignment is off, nothing is written. Otherwise paddingFor from the base class gives
	 * the pad count, and zeros go through writeBytes so that position grows with them.
	 */
	final void writePadding(int alignment)
		throws IOException {
		if (!this.alignmentEnabled)
			return;
		int padding = paddingFor(alignment);
		if (padding > 0)
			writeBytes(new byte[padding], 0, padding, decodeText("") + alignment + decodeText(""));
	}

	final void flush()
		throws IOException {
		this.buffer.flush();
	}

	/**
	 * Static helper that fills two bytes of a caller's array in place; the array must hold offset
	 * + 1, and only the low 16 bits of value are used.
	 */
	static void putShort(byte[] bytes, int offset, int value, boolean littleEndian) {
		if (littleEndian) {
			bytes[offset] = (byte)(value >>> 0 & 0xFF);
			bytes[(offset + 1)] = (byte)(value >>> 8 & 0xFF);
		}
		if (!littleEndian || Dispatch.controlFlag != 0) {
			bytes[offset] = (byte)(value >>> 8 & 0xFF);
			bytes[(offset + 1)] = (byte)(value >>> 0 & 0xFF);
		}
	}

	/**
	 * Only the slice from start to start + length is copied into the trace, not the whole array.
	 */
	final void writeBytes(byte[] in, int start, int length, String name)
		throws IOException {
		this.buffer.write(in, start, length);
		this.position += length;
		if ((this.tracing) && (name != null)) {
			byte[] copy = new byte[length];
			System.arraycopy(in, start, copy, 0, length);
			traceBytes(decodeText(""), name, copy);
		}
	}

	final void writeStringBytes(String text, String name)
		throws IOException {
		// String.getBytes() uses the platform default charset, so the byte count can differ from
		// text.length(); there is no padding and no length prefix.
		byte[] bytes = text.getBytes();
		this.buffer.write(bytes, 0, bytes.length);
		this.position += bytes.length;
		if (this.tracing)
			traceText(decodeText(""), name + decodeText("") + bytes.length + decodeText(""), text);
	}

	/**
	 * Writes 1 for true and 0 for false as a single unaligned byte, with no trace.
	 */
	final void writeBoolean(boolean value) throws IOException {
		this.buffer.write(value ? 1 : 0);
		this.position += 1;
	}

	/**
	 * Writes 8 bytes with no padding and no trace; use writeAlignedLong when the field must sit on
	 * an 8-byte boundary.
	 */
	final void writeLong(long value) throws IOException {
		OutputStream out = this.buffer;
		if (this.littleEndian) {
			out.write((int)(value >>> 0 & 0xFF));
			out.write((int)(value >>> 8 & 0xFF));
			out.write((int)(value >>> 16 & 0xFF));
			out.write((int)(value >>> 24 & 0xFF));
			out.write((int)(value >>> 32 & 0xFF));
			out.write((int)(value >>> 40 & 0xFF));
			out.write((int)(value >>> 48 & 0xFF));
			out.write((int)(value >>> 56 & 0xFF));
			if (Dispatch.controlFlag == 0)
				this.position += 8;
		}
		if (!this.littleEndian || Dispatch.controlFlag != 0) {
			out.write((int)(value >>> 56 & 0xFF));
			out.write((int)(value >>> 48 & 0xFF));
			out.write((int)(value >>> 40 & 0xFF));
			out.write((int)(value >>> 32 & 0xFF));
			out.write((int)(value >>> 24 & 0xFF));
			out.write((int)(value >>> 16 & 0xFF));
			out.write((int)(value >>> 8 & 0xFF));
			out.write((int)(value >>> 0 & 0xFF));
			this.position += 8;
		}
	}

	final void writeAlignedLong(long value)
		throws IOException {
		writePadding(8);
		writeLong(value);
	}

	// COM DECIMAL: reserved word, scale, sign, high 32 bits and low 64 bits of the 96-bit magnitude
	final void writeDecimal(BigDecimal decimal, String name)
		throws IOException {
		openSection(decodeText("") + name);
		if (decimal.scale() < 0) // DECIMAL's scale is 0 to 28: a whole number goes with scale 0
			decimal = decimal.setScale(0);
		if (this.alignmentEnabled) {
			writePadding(8);
		}
		writeShort(14, decodeText(""), decodeText(""));
		writeByte(decimal.scale(), decodeText(""), decodeText(""));
		if (decimal.signum() < 0) {
			writeByte(128, decodeText(""), decodeText(""));
			if (Dispatch.controlFlag != 0)
				writeByte(0, decodeText(""), decodeText(""));
		} else {
			writeByte(0, decodeText(""), decodeText(""));
		}
		// The scaled-away unscaled magnitude: for -12.34 the scale is 2, the unscaled value is
		// 1234 = 0x04D2, and toByteArray gives {0x04, 0xD2}.
		byte[] bytes = decimal.movePointRight(decimal.scale()).toBigInteger().abs().toByteArray();
		// toByteArray can add a leading zero sign byte, so 13 bytes still fit in 96 bits when the
		// first is zero; anything larger is rejected.
		if ((bytes.length > 12) &&
			((bytes.length != 13) || (bytes[0] != 0))) {
			throw new NumberFormatException(ErrorMessages.translate(ErrorMessages.SIZE_EXCEEDED_COM_DECIMALS_MAX_SIZE, decimal, Integer.toString(bytes.length)));
		}

		byte[] magnitude = new byte[12];
		int start = 0;
		// Drops that sign byte: 255 yields {0x00, 0xFF}, and only 0xFF is copied.
		if (bytes[0] == 0)
			start = 1;
		int count = bytes.length - start;
		int offset = 12 - count;
		// Zero yields {0x00}, so count is 0 and the magnitude stays all zeros.
		if (count != 0)
			System.arraycopy(bytes, start, magnitude, offset, count);
		// The 12 bytes are read as three big-endian 32-bit words; for 1234, high and middle are 0
		// and low is 1234.
		long high = MarshalInput.decodeUInt(false, magnitude, 0);
		long middle = MarshalInput.decodeUInt(false, magnitude, 4);
		long low = MarshalInput.decodeUInt(false, magnitude, 8);
		// Joins the middle and low words into the 64-bit low part, here 1234, written after the
		// high word with 8-byte alignment.
		long lowPart = middle << 32 | low;
		writeUnsignedInt(high, decodeText(""), decodeText(""));
		writeAlignedLongTagged(lowPart, decodeText(""), decodeText(""));
		closeSection();
	}

	/**
	 * Pads to 4 first; for 0x01020304 little-endian the bytes are 04 03 02 01.
	 */
	final void writeInt(int value, String prefix, String name) throws IOException {
		OutputStream out = this.buffer;
		writePadding(4);
		if (this.littleEndian) {
			out.write(value >>> 0 & 0xFF);
			out.write(value >>> 8 & 0xFF);
			out.write(value >>> 16 & 0xFF);
			out.write(value >>> 24 & 0xFF);
		}
		if (!this.littleEndian || Dispatch.controlFlag != 0) {
			out.write(value >>> 24 & 0xFF);
			out.write(value >>> 16 & 0xFF);
			out.write(value >>> 8 & 0xFF);
			out.write(value >>> 0 & 0xFF);
		}

		this.position += 4;
		if (this.tracing)
			traceInt(prefix, name, value);
	}

	/**
	 * Pads to 2 and writes only the low 16 bits of value.
	 */
	final void writeShort(int value, String prefix, String name) throws IOException {
		OutputStream out = this.buffer;
		writePadding(2);
		if (this.littleEndian) {
			out.write(value >>> 0 & 0xFF);
			out.write(value >>> 8 & 0xFF);
			if (Dispatch.controlFlag == 0)
				this.position += 2;
		}
		if (!this.littleEndian || Dispatch.controlFlag != 0) {
			out.write(value >>> 8 & 0xFF);
			out.write(value >>> 0 & 0xFF);
			this.position += 2;
		}

		if (this.tracing)
			traceInt(prefix, name, value);
	}

	/**
	 * OutputStream.write keeps only the low 8 bits, so 256 is written as 0; no padding is applied.
	 */
	final void writeByte(int value, String prefix, String name)
		throws IOException {
		this.buffer.write(value);
		this.position += 1;
		if (this.tracing)
			traceInt(prefix, name, value);
	}

	/**
	 * Takes a long so values up to 0xFFFFFFFF fit, and writes only its low 32 bits: -1L becomes FF
	 * FF FF FF.
	 */
	final void writeUnsignedInt(long value, String prefix, String name)
		throws IOException {
		OutputStream out = this.buffer;
		writePadding(4);
		if (this.littleEndian) {
			out.write((int)(value >>> 0 & 0xFF));
			out.write((int)(value >>> 8 & 0xFF));
			out.write((int)(value >>> 16 & 0xFF));
			out.write((int)(value >>> 24 & 0xFF));
		}
		if (!this.littleEndian || Dispatch.controlFlag != 0) {
			out.write((int)(value >>> 24 & 0xFF));
			out.write((int)(value >>> 16 & 0xFF));
			out.write((int)(value >>> 8 & 0xFF));
			out.write((int)(value >>> 0 & 0xFF));
		}

		this.position += 4;
		if (this.tracing)
			traceLong(prefix, name, value);
	}

	/**
	 * Writes 8 bytes without padding; writeAlignedLongTagged is the aligned form.
	 */
	final void writeLongTagged(long value, String prefix, String name)
		throws IOException {
		OutputStream out = this.buffer;
		if (this.littleEndian) {
			out.write((int)(value >>> 0 & 0xFF));
			out.write((int)(value >>> 8 & 0xFF));
			out.write((int)(value >>> 16 & 0xFF));
			out.write((int)(value >>> 24 & 0xFF));
			out.write((int)(value >>> 32 & 0xFF));
			out.write((int)(value >>> 40 & 0xFF));
			out.write((int)(value >>> 48 & 0xFF));
			out.write((int)(value >>> 56 & 0xFF));
		}
		if (!this.littleEndian || Dispatch.controlFlag != 0) {
			out.write((int)(value >>> 56 & 0xFF));
			out.write((int)(value >>> 48 & 0xFF));
			out.write((int)(value >>> 40 & 0xFF));
			out.write((int)(value >>> 32 & 0xFF));
			out.write((int)(value >>> 24 & 0xFF));
			out.write((int)(value >>> 16 & 0xFF));
			out.write((int)(value >>> 8 & 0xFF));
			out.write((int)(value >>> 0 & 0xFF));
		}

		this.position += 8;
		if (this.tracing)
			traceLong(prefix, name, value);
	}

	final void writeAlignedLongTagged(long value, String prefix, String name)
		throws IOException {
		writePadding(8);
		writeLongTagged(value, prefix, name);
	}

	final void writeShortTagged(int value, String prefix, String name)
		throws IOException {
		writeShort(value, prefix, name);
	}

	final void writeByteTagged(int value, String prefix, String name)
		throws IOException {
		writeByte(value, prefix, name);
	}

	/**
	 * A float goes out as its IEEE bit pattern in a 4-byte, 4-aligned int.
	 */
	final void writeFloat(float value, String prefix, String name)
		throws IOException {
		writeInt(Float.floatToIntBits(value), prefix, name);
	}

	/**
	 * A double goes out as its IEEE bit pattern in an 8-byte, 8-aligned field.
	 */
	final void writeDouble(double value, String prefix, String name)
		throws IOException {
		writeAlignedLongTagged(Double.doubleToLongBits(value), prefix, name);
	}

	/**
	 * Untraced two-byte unit used per character by writeWideString; after the first unit the
	 * stream is already aligned to 2, so no further padding is added.
	 */
	final void writeUShort(int value) throws IOException {
		OutputStream out = this.buffer;
		writePadding(2);
		if (this.littleEndian) {
			out.write(value >>> 0 & 0xFF);
			out.write(value >>> 8 & 0xFF);
			if (Dispatch.controlFlag == 0)
				this.position += 2;
		}
		if (!this.littleEndian || Dispatch.controlFlag != 0) {
			out.write(value >>> 8 & 0xFF);
			out.write(value >>> 0 & 0xFF);
			this.position += 2;
		}
	}

	/**
	 * Writes one 16-bit unit per Java char, with no length and no terminator; a surrogate pair is
	 * written as two units.
	 */
	final void writeWideString(String text, String name) throws IOException {
		int length = text.length();
		for (int j = 0; j < length; j++) {
			writeUShort(text.charAt(j));
		}
		if (this.tracing) {
			traceText(decodeText(""), name, text);
		}
	}

	// Modified UTF-8 with a two-byte big-endian length prefix
	final void writeUtf8(String text) throws IOException {
		ByteArrayOutputStream out = this.buffer;
		int utfLength = 0;
		int length = text.length();
		for (int k = 0; k < length; k++) {
			int ch = text.charAt(k);
			// Character 0 falls through to the two-byte branch, giving C0 80 rather than a zero
			// byte.
			if ((ch >= 1) && (ch <= 127)) {
				utfLength++;
			} else if (ch > 2047) {
				utfLength += 3;
			} else {
				utfLength += 2;
			}
		}

		// The length prefix has only two bytes, so longer encodings cannot be written.
		if (utfLength > 65535) {
			throw new UTFDataFormatException();
		}
		// The prefix is big-endian whatever the stream's byte order, and no alignment padding is
		// written before it.
		out.write(utfLength >>> 8 & 0xFF);
		out.write(utfLength >>> 0 & 0xFF);
		for (int m = 0; m < length; m++) {
			int ch = text.charAt(m);
			if ((ch >= 1) && (ch <= 127)) {
				out.write(ch);
			} else if (ch > 2047) {
				out.write(0xE0 | ch >> 12 & 0xF);
				out.write(0x80 | ch >> 6 & 0x3F);
				out.write(0x80 | ch >> 0 & 0x3F);
				// Position counts one per character at the end, so the extra bytes of multi-byte
				// forms are added here: two for three-byte forms and one below for two-byte forms.
				this.position += 2;
			} else {
				out.write(0xC0 | ch >> 6 & 0x1F);
				out.write(0x80 | ch >> 0 & 0x3F);
				this.position += 1;
			}
		}
		// For "aé€", utfLength is 6 and position grows by 1+2 here plus 3+2 = 8, which is the 2
		// prefix bytes plus 6 data bytes.
		this.position += length + 2;
	}

	/**
	 * The bytes come from Uuid.writeTo, which is handed this writer; only the trace is done here.
	 */
	void writeUuid(Uuid uuid, String name)
		throws IOException {
		uuid.writeTo(this);

		if (this.tracing)
			traceText(decodeText(""), name, uuid.toString());
	}

	/**
	 * For "abc" this writes the counts 3, 6 and 3 as aligned 32-bit words, then the 6 bytes of
	 * UTF-16 units.
	 */
	final void writeBstr(String text, String name)
		throws IOException {
		openSection(decodeText("") + name);
		if (text != null) {
			writeUnsignedInt(text.length(), decodeText(""), decodeText(""));
			writeUnsignedInt(text.length() * 2, decodeText(""), decodeText(""));
			writeUnsignedInt(text.length(), decodeText(""), decodeText(""));
			writeWideString(text, decodeText(""));
			if (Dispatch.controlFlag == 0) {
				closeSection();
				return;
			}
		}
		// A null string writes 0, FFFFFFFF and 0, followed by no character units.
		writeUnsignedInt(0L, decodeText(""), decodeText(""));
		writeUnsignedInt(-1L, decodeText(""), decodeText(""));
		writeUnsignedInt(0L, decodeText(""), decodeText(""));
		writeWideString("", decodeText(""));
		closeSection();
	}

	/**
	 * The date is converted by NDRStream.javaDateToComDate and written as an 8-aligned double,
	 * with null labels so that only the text trace below names it.
	 */
	final void writeDate(Date date, String name) throws IOException {
		writeDouble(NDRStream.javaDateToComDate(date), null, null);
		traceText(decodeText(""), name, "" + date);
	}

	/**
	 * When false, writePadding writes nothing, so values are packed back to back.
	 */
	boolean alignmentEnabled;
	/**
	 * Opaque to this class; createStream(true) passes the same reference on to a child writer.
	 */
	Object sharedState;
	// where the bytes of toByteArray() start within the PDU: alignment counts from there
	private int reserved;

	/**
	 * Affects only the writes that follow; bytes already in the buffer are not re-padded.
	 */
	void setAlignMode(boolean on) {
		this.alignmentEnabled = on;
	}

	// the header that is written separately: alignment counts as if it were there
	final void reserve(int length) {
		// No bytes are written, but position moves forward so that later padding is computed as if
		// the header came first.
		this.reserved += length;
		this.position += length;
	}

	final byte[] toByteArray() {
		return getBytes();
	}

	final void dumpPacket(byte[] pdu) {
		setBuffer(pdu);
	}

	final void annotate(String name, String note) {
		trace("", name, note);
	}

	// section markers under the writer's other names: no bytes
	final void writeString(String name) {
		traceBegin(name);
	}

	final void writeMarker(String name) {
		traceBegin(name);
	}

	final void writeTag(String name) {
		traceBegin(name);
	}

	final void endMessage() {
		traceEnd();
	}

	final void endWrite() {
		traceEnd();
	}

	final void finishWrite() {
		traceEnd();
	}

	// NDR long: 32 bits
	final void writeLong(long value, String prefix, String name) throws IOException {
		writeUnsignedInt(value, prefix, name);
	}

	final void writeUnsignedLong(long value, String prefix, String name) throws IOException {
		writeUnsignedInt(value, prefix, name);
	}

	final void writeUInt(long value, String prefix, String name) throws IOException {
		writeUnsignedInt(value, prefix, name);
	}

	final void writeUShort(int value, String prefix, String name) throws IOException {
		writeShort(value, prefix, name);
	}

	final void writeUByte(int value, String prefix, String name) throws IOException {
		writeByte(value, prefix, name);
	}

	// NDR hyper: 64 bits, aligned to 8
	final void writeHyper(long value, String prefix, String name) throws IOException {
		writeAlignedLongTagged(value, prefix, name);
	}

	final void writeString(String text, String name) throws IOException {
		writeWideString(text, name);
	}

	final void writeWideStringBytes(String text, String name) throws IOException {
		writeWideString(text, name);
	}

	/**
	 * Pointer and referent ids draw from the same static counter, so within one wrap of the
	 * counter they never repeat.
	 */
	long nextPointerId() {
		return nextSequence();
	}

	long nextReferentId() {
		return nextSequence();
	}

	// XOR each character with a five-character repeating key
	private static String decodeText(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char)(chars[i] ^ "n\001Mj:"
				.charAt(i % 5));
		}
		return new String(chars);
	}
}
