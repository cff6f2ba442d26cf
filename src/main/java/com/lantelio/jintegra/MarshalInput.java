/*
 * Reads marshalled values from a wrapped InputStream: integers in either byte order, floats and
 * doubles, a 16-byte decimal, UUIDs, dates and several string layouts. Reads from the wrapped
 * stream add the bytes they consume to the inherited position counter, and align uses that counter
 * to skip padding up to a boundary. When alignData is set through setAlignMode, most fixed-size
 * reads first pad to their own size, so the flag must be set before reading starts. Many reads
 * also call the inherited trace hooks with caller-supplied labels. forBytes builds a second reader
 * over a byte array that shares byte order, log stream and context.
 */
package com.lantelio.jintegra;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UTFDataFormatException;
import java.math.BigDecimal;
import java.util.Date;

final class MarshalInput extends NDRStream
{
    /**
     * Every read except readModifiedUtf consumes bytes from this stream.
     */
    private InputStream input;
    /**
     * Only the four-argument constructor sets this, so it is null for readers made by the other
     * constructor or by forBytes.
     */
    String name;
    
    String getName(){
        return name;
    }
    
    /**
     * The copy gets a new stream over the array and the same context reference, but alignData
     * starts false, so callers that need padding must call setAlignMode on the copy.
     */
    MarshalInput forBytes(byte[] bytes){
        ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
        MarshalInput copy = new MarshalInput(littleEndian, stream, logStream);
        copy.context = context;
        return copy;
    }

    MarshalInput(boolean le, InputStream in, PrintStream log)
    {
        super(le, log);
        input = in;
        // Byte order is stored here as well as being passed to the superclass.
        littleEndian = le;
    }
    
    MarshalInput(boolean le, InputStream in, PrintStream log, String name)
    {
        super(le, log);
        input = in;
        littleEndian = le;
        this.name = name;
    }

    final int available()
        throws IOException
    {
        return input.available();
    }

    final void align(int boundary)
        throws IOException
    {
        // Example: position 13 with boundary 8 gives 13 % 8 = 5, so 3 bytes are read and position
        // ends at 16. A boundary of zero throws ArithmeticException here.
        int padding = position % boundary;
        if(padding == 0 || (padding = boundary - padding) == 0)
        {
            return;
        } else
        {
            // The skipped bytes go through readFully, so position advances by the padding size.
            readFully(new byte[padding], decode(""));
            return;
        }
    }

    Uuid readUuid(String s, String t)
        throws IOException
    {
        // A UUID starts on a 4-byte boundary only when alignment is on.
        if(alignData)
            align(4);
        Uuid uuid = new Uuid(this);
        if(tracing)
        {
            trace(s, t, uuid.toString());
        }
        return uuid;
    }

    /**
     * The layout is a 2-byte reserved field, a 1-byte scale, a 1-byte sign, an unsigned 32-bit
     * high part and a 64-bit low part. From an 8-aligned start that is 2+1+1+4 = 8 bytes, so the
     * low part needs no extra padding and the whole value is 16 bytes.
     */
    BigDecimal readDecimal(String s)
        throws IOException
    {
        traceBegin(decode("") + s);
        if(alignData)
            align(8);
        short reserved = readShort(decode(""), decode(""));
        // readByte sign-extends, so scale and sign are in -128..127; a sign byte of 0x80 becomes
        // -128.
        int scale = readByte(decode(""), decode(""));
        int sign = readByte(decode(""), decode(""));
        long hi32 = readUInt(decode(""), decode(""));
        // readAlignedLong pads to 8 even when alignData is false.
        long lo64 = readAlignedLong(decode(""), decode(""));
        Log.log(3, decode("") + reserved);
        Log.log(3, decode("") + scale);
        Log.log(3, decode("") + sign);
        Log.log(3, decode("") + hi32);
        Log.log(3, decode("") + lo64);
        traceEnd();
        return NDRStream.toBigDecimal(scale, sign, hi32, lo64);
    }

    /**
     * No alignment is applied, and the bytes are turned into text with the platform default
     * charset.
     */
    String readString(int length, String s)
        throws IOException
    {
        byte bytes[] = new byte[length];
        // A null label keeps readFullyAt from tracing the raw bytes; the string is traced below
        // instead.
        readFully(bytes, null);
        String t = new String(bytes);
        if(tracing)
            trace(decode(""), s, t);
        return t;
    }

    final void readFully(byte buffer[], String s)
        throws IOException
    {
        readFullyAt(buffer, 0, buffer.length, s);
    }

    // Loop progress is steered by Dispatch.flowFlag.
    final void readFullyAt(byte buffer[], int offset, int length, String t)
        throws IOException
    {
        int flag = Dispatch.flowFlag;
        InputStream in = input;
        int total = 0;
        int checking;
        if(flag != 0)
            checking = 0;
        else
            checking = 1;
        // With the flag at zero, the loop keeps calling read for the bytes still missing until
        // total reaches length. For example, 8 bytes may arrive as 5 and then 3. A length of zero
        // returns without reading.
        while(true)
        {
            int count;
            if(checking != 0)
            {
                if(total < length)
                {
                    checking = 0;
                    continue;
                }
                // Position moves only once all bytes have arrived, so an EOFException partway
                // through leaves it unchanged even though some bytes were consumed.
                position += length;
                count = tracing ? 1 : 0;
                if(flag == 0)
                {
                    if(count != 0 && t != null)
                    {
                        // Only the filled range is copied, so the trace shows exactly these bytes
                        // and not the rest of the buffer.
                        byte copy[] = new byte[length];
                        System.arraycopy(buffer, offset, copy, 0, length);
                        trace(decode(""), t, copy);
                    }
                    return;
                }
            } else
            {
                count = in.read(buffer, offset + total, length - total);
            }
            if(count < 0)
                throw new EOFException();
            total += count;
            checking = 1;
        }
    }

    /**
     * Any nonzero byte reads as true. Alignment is to 2, but only one byte is consumed.
     */
    final boolean readBoolean()
        throws IOException
    {
        if(alignData)
            align(2);
        int value = input.read();
        if(value < 0)
            throw new EOFException();
        position++;
        return value != 0;
    }

    final int readInt(String s, String t)
        throws IOException
    {
        if(alignData)
            align(4);
        InputStream in = input;
        int n1 = in.read();
        int n2 = in.read();
        int n3 = in.read();
        int n4 = in.read();
        int u;
        // read returns -1 at end of stream, so OR-ing the four results is negative if any byte is
        // missing.
        if((n1 | n2 | n3 | n4) < 0)
            throw new EOFException();
        // Example: bytes 01 02 03 04 give 0x04030201 in little-endian order and 0x01020304 in
        // big-endian order.
        if(littleEndian)
            u = (n4 << 24) + (n3 << 16) + (n2 << 8) + (n1 << 0);
        else
            u = (n1 << 24) + (n2 << 16) + (n3 << 8) + (n4 << 0);
        // When Dispatch.flowFlag is nonzero, the big-endian value is used whatever littleEndian
        // says.
        if(Dispatch.flowFlag != 0)
            u = (n1 << 24) + (n2 << 16) + (n3 << 8) + (n4 << 0);
        position += 4;
        trace(s, t, u);
        return u;
    }

    final short readShort(String s, String t)
        throws IOException
    {
        if(alignData)
            align(2);
        InputStream in = input;
        int n1 = in.read();
        int n2 = in.read();
        if((n1 | n2) < 0)
            throw new EOFException();
        short v;
        if(littleEndian)
        {
            // The short cast sign-extends, so bytes FF FF give -1.
            v = (short)((n2 << 8) + (n1 << 0));
            if(Dispatch.flowFlag != 0)
                v = (short)((n1 << 8) + (n2 << 0));
        } else
        {
            v = (short)((n1 << 8) + (n2 << 0));
        }
        position += 2;
        trace(s, t, v);
        return v;
    }

    final float readFloat()
        throws IOException
    {
        // The four bytes are read as an int and their bits reinterpreted, with no trace labels.
        return Float.intBitsToFloat(readInt(null, null));
    }

    /**
     * No alignment is applied. The (byte) cast returns the signed value, so 0xF0 gives -16,
     * whereas readUByte returns 240.
     */
    final int readByte(String s, String t)
        throws IOException
    {
        int n1 = input.read();
        if(n1 < 0)
            throw new EOFException();
        position++;
        trace(s, t, n1);
        return (byte)n1;
    }

    /**
     * Unlike the other multi-byte reads, this neither aligns, traces nor consults
     * Dispatch.flowFlag.
     */
    final char readChar()
        throws IOException
    {
        InputStream in = input;
        int n1 = in.read();
        int n2 = in.read();
        if((n1 | n2) < 0)
            throw new EOFException();
        position += 2;
        if(littleEndian)
            return (char)((n2 << 8) + (n1 << 0));
        else
            return (char)((n1 << 8) + (n2 << 0));
    }

    final long readUInt(String s, String t)
        throws IOException
    {
        if(alignData)
            align(4);
        InputStream in = input;
        long u;
        // Assembling in long keeps the result unsigned in 0..4294967295, so FF FF FF FF gives
        // 4294967295 where readInt gives -1.
        long n1 = in.read();
        long n2 = in.read();
        long n3 = in.read();
        long n4 = in.read();
        if((n1 | n2 | n3 | n4) < 0L)
            throw new EOFException();
        if(littleEndian)
        {
            u = n4 << 24 | n3 << 16 | n2 << 8 | n1 << 0;
            // As in readInt, a nonzero Dispatch.flowFlag forces big-endian order for little-endian
            // streams.
            if(Dispatch.flowFlag != 0)
                u = n1 << 24 | n2 << 16 | n3 << 8 | n4 << 0;
        } else
        {
            u = n1 << 24 | n2 << 16 | n3 << 8 | n4 << 0;
        }
        position += 4;
        trace(s, t, u);
        return u;
    }

    final int readUShort(String s, String t)
        throws IOException
    {
        if(alignData)
            align(2);
        InputStream in = input;
        int u;
        int n1 = in.read();
        int n2 = in.read();
        if((n1 | n2) < 0)
            throw new EOFException();
        if(littleEndian)
        {
            // The int result stays in 0..65535, so FF FF gives 65535 rather than the -1 from
            // readShort.
            u = (n2 << 8) + (n1 << 0);
            if(Dispatch.flowFlag != 0)
                u = (n1 << 8) + (n2 << 0);
        } else
        {
            u = (n1 << 8) + (n2 << 0);
        }
        position += 2;
        trace(s, t, u);
        return u;
    }

    final int readUByte(String s, String t)
        throws IOException
    {
        int u = input.read();
        if(u < 0)
            throw new EOFException();
        position++;
        trace(s, t, u);
        return u;
    }

    // Decodes a length-prefixed modified UTF-8 string.
    final String readModifiedUtf(DataInput in)
        throws IOException
    {
        int flag = Dispatch.flowFlag;
        // The prefix counts encoded bytes, not characters. Since every character takes at least
        // one byte, length is enough room for chars. This reads from the DataInput argument, so
        // position is not updated.
        int length = in.readUnsignedShort();
        char chars[] = new char[length];
        int consumed = 0;
        int count = 0;
        int checking;
        if(flag != 0)
            checking = 0;
        else
            checking = 1;
        outer:
        while(true)
        {
            if(checking != 0)
            {
                if(consumed >= length)
                    return new String(chars, 0, count);
                checking = 0;
                continue;
            }
            int first = in.readUnsignedByte();
            threeByte:
            {
                // The high nibble of the first byte picks the form: 0-7 is one byte, 12-13 is two
                // bytes and 14 is three bytes. Anything else leaves the loop and throws
                // UTFDataFormatException.
                switch(first >> 4)
                {
                case 0: // '\0'
                case 1: // '\001'
                case 2: // '\002'
                case 3: // '\003'
                case 4: // '\004'
                case 5: // '\005'
                case 6: // '\006'
                case 7: // '\007'
                    consumed++;
                    chars[count++] = (char)first;
                    if(flag != 0)
                        break;
                    checking = 1;
                    continue;

                case 12: // '\f'
                case 13: // '\r'
                    break;

                case 14: // '\016'
                    break threeByte;

                default:
                    break outer;
                }
                consumed += 2;
                // This check keeps a multi-byte sequence from running past the byte count given in
                // the prefix.
                if(consumed > length)
                    throw new UTFDataFormatException();
                int second = in.readUnsignedByte();
                if((second & 0xc0) != 128)
                    throw new UTFDataFormatException();
                // Example: C3 A9 gives (0x03 << 6) | 0x29 = 0xE9.
                chars[count++] = (char)((first & 0x1f) << 6 | second & 0x3f);
                if(flag == 0)
                {
                    checking = 1;
                    continue;
                }
            }
            consumed += 3;
            if(consumed > length)
                throw new UTFDataFormatException();
            int second = in.readUnsignedByte();
            int third = in.readUnsignedByte();
            if((second & 0xc0) != 128 || (third & 0xc0) != 128)
                throw new UTFDataFormatException();
            // Example: E2 82 AC gives (0x2 << 12) | (0x02 << 6) | 0x2C = 0x20AC.
            chars[count++] = (char)((first & 0xf) << 12 | (second & 0x3f) << 6 | (third & 0x3f) << 0);
            if(flag != 0)
                break;
            checking = 1;
        }
        throw new UTFDataFormatException();
    }

    /**
     * With the flag at zero, this calls skip until s bytes are gone and then returns s. If skip
     * reports zero or less, it returns the count skipped so far. Position grows by each chunk. An
     * s of zero or less returns s at once.
     */
    final int skipBytes(int s)
        throws IOException
    {
        int flag = Dispatch.flowFlag;
        InputStream in = input;
        int skipped = 0;
        int checking;
        if(flag != 0)
            checking = 0;
        else
            checking = 1;
        while(true)
        {
            int next;
            if(checking != 0)
            {
                if(skipped < s)
                {
                    checking = 0;
                    continue;
                }
                next = s;
                if(flag == 0)
                    return next;
            } else
            {
                // The cast is safe because skip cannot return more than the s - skipped it was
                // asked for.
                int count = (int)in.skip(s - skipped);
                if(count <= 0)
                    return skipped;
                position += count;
                next = skipped + count;
            }
            skipped = next;
            checking = 1;
        }
    }

    /**
     * This reads four bytes from the array without touching any stream or position, so offset + 3
     * must be inside the array. Masking with 0xff undoes Java's sign extension of each byte.
     */
    static long decodeUInt(boolean littleEndian, byte bytes[], int offset)
    {
        long b0 = bytes[offset + 0] & 0xff;
        long b1 = bytes[offset + 1] & 0xff;
        long b2 = bytes[offset + 2] & 0xff;
        long b3 = bytes[offset + 3] & 0xff;
        long n;
        if(littleEndian)
        {
            n = b3 << 24 | b2 << 16 | b1 << 8 | b0 << 0;
            // A nonzero Dispatch.flowFlag falls through to the big-endian form even when
            // littleEndian is true.
            if(Dispatch.flowFlag == 0)
                return n;
        }
        n = b0 << 24 | b1 << 16 | b2 << 8 | b3 << 0;
        return n;
    }

    String readBstr(String s)
        throws IOException
    {
        int flag = Dispatch.flowFlag;
        traceBegin(decode(""));
        StringBuffer buffer = new StringBuffer();
        // The first 32-bit value is the number of 16-bit units to read. The next two values are
        // read only to move past them.
        long length = readUInt(decode(""), decode(""));
        readUInt(decode(""), decode(""));
        readUInt(decode(""), decode(""));
        int index = 0;
        int checking;
        if(flag != 0)
            checking = 0;
        else
            checking = 1;
        while(true)
        {
            if(checking != 0)
            {
                if(index < length)
                {
                    checking = 0;
                    continue;
                }
                trace(decode(""), s, buffer.toString());
                traceEnd();
                if(flag == 0)
                    return buffer.toString();
            } else
            {
                // Each unit goes through readUShort, which pads to 2 when alignData is on and adds
                // 2 to position. A count of 3 consumes 12 header bytes plus 6 bytes of text.
                buffer.append((char)readUShort(null, null));
            }
            index++;
            checking = 1;
        }
    }

    String readCString(String s)
        throws IOException
    {
        int flag = Dispatch.flowFlag;
        traceBegin(decode(""));
        StringBuffer buffer = new StringBuffer();
        // Bytes come straight from the stream without counting, and each byte becomes the char
        // with the same value (0..255).
        int ch = input.read();
        int checking;
        if(flag != 0)
            checking = 0;
        else
            checking = 1;
        while(true)
        {
            if(checking != 0)
            {
                if(ch < 0)
                    throw new EOFException();
                if(ch != 0)
                {
                    checking = 0;
                    continue;
                }
                // Position is fixed up once at the end, adding the text length plus the zero
                // terminator: "abc" followed by 0 adds 4. An EOFException leaves position
                // unchanged.
                position += buffer.length() + 1;
                trace(decode(""), s, buffer.toString());
                traceEnd();
                if(flag == 0)
                    return buffer.toString();
            } else
            {
                buffer.append((char)ch);
            }
            ch = input.read();
            checking = 1;
        }
    }

    /**
     * This reads 16-bit units until a zero unit, which is consumed but not kept. Position and any
     * alignment come from readUShort. Unlike readCString, it does not open a trace section.
     */
    String readWideCString(String s)
        throws IOException
    {
        int flag = Dispatch.flowFlag;
        StringBuffer buffer = new StringBuffer();
        int ch = readUShort(null, null);
        int checking;
        if(flag != 0)
            checking = 0;
        else
            checking = 1;
        while(true)
        {
            if(checking != 0)
            {
                if(ch != 0)
                {
                    checking = 0;
                    continue;
                }
                trace(decode(""), s, buffer.toString());
                if(flag == 0)
                    return buffer.toString();
            } else
            {
                buffer.append((char)ch);
            }
            ch = readUShort(null, null);
            checking = 1;
        }
    }

    /**
     * Exactly count units are read, and zero units stay in the result as '\0' characters. A count
     * of zero or less yields an empty string.
     */
    String readFixedWideString(String s, int count)
        throws IOException
    {
        int flag = Dispatch.flowFlag;
        StringBuffer buffer = new StringBuffer();
        int index = 0;
        int checking;
        if(flag != 0)
            checking = 0;
        else
            checking = 1;
        while(true)
        {
            if(checking != 0)
            {
                if(index < count)
                {
                    checking = 0;
                    continue;
                }
                if(flag == 0)
                {
                    trace(decode(""), s, buffer.toString());
                    return buffer.toString();
                }
            }
            buffer.append((char)readUShort(null, null));
            index++;
            checking = 1;
        }
    }

    /**
     * This does no alignment of its own. In little-endian order n1..n4 form the low word and
     * u1..u4 the high word, and a nonzero Dispatch.flowFlag forces big-endian order.
     */
    long readLong64(String s, String t)
        throws IOException
    {
        InputStream in = input;
        long n1 = in.read();
        long n2 = in.read();
        long n3 = in.read();
        long n4 = in.read();
        long u1 = in.read();
        long u2 = in.read();
        long u3 = in.read();
        long u4 = in.read();
        if((n1 | n2 | n3 | n4 | u1 | u2 | u3 | u4) < 0L)
            throw new EOFException();
        long u;
        if(littleEndian)
        {
            u = u4 << 56 | u3 << 48 | u2 << 40 | u1 << 32 | n4 << 24 | n3 << 16 | n2 << 8 | n1 << 0;
            if(Dispatch.flowFlag == 0)
            {
                position += 8;
                trace(s, t, u);
                return u;
            }
        }
        u = n1 << 56 | n2 << 48 | n3 << 40 | n4 << 32 | u1 << 24 | u2 << 16 | u3 << 8 | u4 << 0;
        position += 8;
        trace(s, t, u);
        return u;
    }

    long readAlignedLong(String s, String t)
        throws IOException
    {
        // Alignment here does not depend on alignData, so every hyper and double starts on an
        // 8-byte boundary.
        align(8);
        return readLong64(s, t);
    }

    final float readFloatValue(String s, String t)
        throws IOException
    {
        // The bits come from readInt, so a float is 4-aligned when alignData is on, and it is
        // traced as its decimal text.
        float v = Float.intBitsToFloat(readInt(null, null));
        trace(s, t, v + "");
        return v;
    }

    final double readDouble(String s, String t)
        throws IOException
    {
        double v = Double.longBitsToDouble(readAlignedLong(null, null));
        trace(s, t, v + "");
        return v;
    }

    final Date readDate(String s)
        throws IOException
    {
        // The value is read as an 8-aligned double and converted by NDRStream.comDateToJavaDate.
        Date date = NDRStream.comDateToJavaDate(readDouble(null, null));
        trace(decode(""), s, date.toString());
        return date;
    }

    /**
     * This is false until setAlignMode(true), and it is never copied by forBytes.
     */
    boolean alignData;
    /**
     * This object is opaque here; it is only carried over to readers made by forBytes.
     */
    Object context;

    void setAlignMode(boolean on)
    {
        alignData = on;
    }

    // section markers under the reader's other names: nothing is read
    final void readTag(String name)
    {
        traceBegin(name);
    }

    final void readHeader(String name)
    {
        traceBegin(name);
    }

    final void readMarker(String name)
    {
        traceBegin(name);
    }

    final void checkMarker(String name)
    {
        traceBegin(name);
    }

    final void readText(String name)
    {
        traceBegin(name);
    }

    final void startSection(String name)
    {
        traceBegin(name);
    }

    /**
     * Both closing methods call traceEnd, so each should pair with one of the section-opening
     * calls above.
     */
    final void endRead()
    {
        traceEnd();
    }

    final void finishRead()
    {
        traceEnd();
    }

    // NDR long: 32 bits
    long readLong(String s, String t)
        throws IOException
    {
        return readUInt(s, t);
    }

    // NDR hyper: 64 bits, aligned to 8
    long readHyper(String s, String t)
        throws IOException
    {
        return readAlignedLong(s, t);
    }

    /**
     * Despite its name, readUnsignedLong below also reads only 4 bytes, the same as this method.
     */
    final long readUnsignedInt(String s, String t)
        throws IOException
    {
        return readUInt(s, t);
    }

    final long readUnsignedLong(String s, String t)
        throws IOException
    {
        return readUInt(s, t);
    }

    /**
     * Unlike readString(int, String), this overload reads zero-terminated 16-bit units.
     */
    String readString(String s)
        throws IOException
    {
        return readWideCString(s);
    }

    String readValue(int length, String s)
        throws IOException
    {
        return readString(length, s);
    }

    final void readPadding(int boundary)
        throws IOException
    {
        align(boundary);
    }

    // bytes from the position to the next multiple of boundary
    final int alignmentGap(int boundary)
    {
        return paddingFor(boundary);
    }

    /**
     * This consumes length bytes into a scratch buffer, so position advances and the bytes are
     * traced under s when tracing is on.
     */
    final void skip(int length, String s)
        throws IOException
    {
        readFully(new byte[length], s);
    }

    // Restores an encoded string literal by XOR with a repeating five-value key.
    private static String decode(String s)
    {
        // The output is the same length as the input. XOR undoes itself, so applying the same key
        // to the result gives the input back.
        char chars[] = s.toCharArray();
        int length = chars.length;
        for(int i = 0; i < length; i++)
        {
            char c = chars[i];
            int key;
            switch(i % 5)
            {
            case 0:
                key = 113;
                break;
            case 1:
                key = 74;
                break;
            case 2:
                key = 40;
                break;
            case 3:
                key = 55;
                break;
            default:
                key = 23;
                break;
            }
            chars[i] = (char)(c ^ key);
        }
        return new String(chars);
    }
}
