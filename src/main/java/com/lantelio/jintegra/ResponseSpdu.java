/*
 * Models an authentication SPDU. The parsing constructor reads an incoming message: a common
 * header, then a type-3 body holding LM and NT responses and domain, user and workstation strings.
 * The other constructor and write produce an outgoing message whose body is written by the owning
 * AuthContext. In the incoming body each field is described by a ushort length, a second ushort
 * and a uint offset, and only the lengths and the domain offset are kept. length is set only by
 * write, so getLength is meaningful only after a write.
 */
package com.lantelio.jintegra;

import java.io.IOException;

final class ResponseSpdu implements InstanciatorTarget
{
    int length;
    long authContextId;
    AuthContext owner;

    String domain;
    String user;
    String workstation;

    byte[] lmResponse;
    byte[] ntResponse;

    int getLength()
    {
        return length;
    }

    ResponseSpdu(AuthContext owner, long authContextId)
    {
        this.owner = owner;
        this.authContextId = authContextId;
    }

    ResponseSpdu(MarshalInput in, RpcCommonHeader header)
      throws IOException
    {
        // Opens the first of three marked sections; the three endSection calls at the end close
        // them.
        in.readMarker(decode(""));

        in.readFully(new byte[4], decode(""));

        in.readMarker(decode(""));

        in.readUByte(decode(""), decode(""));
        in.readUByte(decode(""), decode(""));
        in.readUByte(decode(""), decode(""));
        in.readUByte(decode(""), decode(""));
        in.readUInt(decode(""), decode(""));
        in.readMarker(decode(""));

        in.readFully(new byte[8], decode(""));

        // Any type other than 3 logs a warning and returns, leaving the strings and responses
        // null.
        long msgType = in.readUInt(decode(""), decode(""));
        if (msgType != 3)
        {
            Log.logWarn(ErrorMessages.translate(ErrorMessages.UNEXPECTED_MESSAGE_TYPE_IN_SPDU
              , Long.toString(msgType)));
            return;
        }

        int lmResponseLength = in.readUShort(decode(""), decode(""));
        in.readUShort(decode(""), decode(""));
        in.readUInt(decode(""), decode(""));

        int ntResponseLength = in.readUShort(decode(""), decode(""));
        in.readUShort(decode(""), decode(""));
        in.readUInt(decode(""), decode(""));

        int domainLength = in.readUShort(decode(""), decode(""));
        in.readUShort(decode(""), decode(""));
        long domainOffset = in.readUInt(decode(""), decode(""));

        int userLength = in.readUShort(decode(""), decode(""));
        in.readUShort(decode(""), decode(""));
        in.readUInt(decode(""), decode(""));

        int workstationLength = in.readUShort(decode(""), decode(""));
        in.readUShort(decode(""), decode(""));
        in.readUInt(decode(""), decode(""));

        // The fixed part so far is 8 + 4 + 5 × 8 = 52 bytes: the 8 skipped bytes, the type word
        // and five descriptors. A domain offset of 52 therefore means the strings start right
        // after it, with no sixth descriptor and no flags word.
        boolean op52 = domainOffset == 52;
        if (op52)
        {
            Log.log(3, decode(""));
        }
        int extraSize = 0;
        long reqFlags = 0;
        // when the low flag bit is clear, strings are read with their byte length
        boolean isNarrow = true;
        if (!op52)
        {
            // The sixth descriptor and the 4-byte flags word bring the fixed part to 52 + 8 + 4 =
            // 64, the figure subtracted below.
            extraSize = in.readUShort(decode(""), decode(""));
            in.readUShort(decode(""), decode(""));
            in.readUInt(decode(""), decode(""));
            reqFlags = in.readUInt(decode(""), decode(""));
            isNarrow = (reqFlags & 0x00000001) == 0;
        }

        // remaining counts auth bytes not yet accounted for. For example, an auth length of 200
        // with responses of 24 and 24 and strings of 12, 8 and 10 gives 200 − 64 − 78 = 58.
        int remaining = header.getAuthLength() - 64
          - lmResponseLength - ntResponseLength - domainLength - userLength - workstationLength;
        if ((reqFlags & 0x02000000) != 0)
        {
            in.readString(8, decode(""));
            remaining -= 8;
        }
        // Any positive remainder is taken to mean that 16 more bytes come before the strings.
        boolean allInternals = remaining > 0;
        if (allInternals)
            in.readFully(new byte[16], decode(""));

        // In the wide case the byte length is halved to a char count; for example, 12 bytes give 6
        // chars.
        domain = isNarrow
          ? in.readString(domainLength, decode(""))
          : in.readFixedWideString(decode(""), domainLength / 2);
        user = isNarrow
          ? in.readString(userLength, decode(""))
          : in.readFixedWideString(decode(""), userLength / 2);
        workstation = isNarrow
          ? in.readString(workstationLength, decode(""))
          : in.readFixedWideString(decode(""), workstationLength / 2);

        lmResponse = new byte[lmResponseLength];
        in.readFully(lmResponse, decode(""));

        ntResponse = new byte[ntResponseLength];
        in.readFully(ntResponse, decode(""));

        // The extra buffer sized by the sixth descriptor follows the responses and is read and
        // discarded.
        if (!op52)
            in.readFully(new byte[extraSize], decode(""));

        in.endSection();
        in.endSection();
        in.endSection();
    }

    final void write(NdrWriter out)
      throws IOException
    {
        out.writeMarker(decode(""));

        RpcCommonHeader header = new RpcCommonHeader(
          ((IRpcCommonHeader) InternalInstanciator.getObj(this)).getValue(8),
          0,
          0L);
        header.writeTo(out);

        out.writeBytes(new byte[8], 0, 8,
          decode(""));

        out.writeMarker(decode(""));

        // Four fixed tag bytes are written in this order before the context id.
        out.writeByteTagged(10, decode(""), decode(""));
        out.writeByteTagged(2, decode(""), decode(""));
        out.writeByteTagged(0, decode(""), decode(""));
        out.writeByteTagged(0, decode(""), decode(""));

        out.writeUnsignedInt(authContextId, decode(""), decode(""));

        // remember where we are
        int start = out.position();

        owner.writeTo(out);

        // work out the length of the SPDU
        length = out.position() - start;
        // length counts only the bytes the owner wrote, not the header, padding or tags before
        // them. The two endSection calls close the two markers opened above.
        out.endSection();
        out.endSection();
    }

    private static String decode(String s)
    {
        // XORs each char with one of five fixed values chosen by index mod 5, so applying it twice
        // gives the input back.
        char[] a = s.toCharArray();
        for (int i = 0, l = a.length; i < l; i++)
        {
            char c = a[i];
            int j = 0;
            switch (i % 5)
            {
                case 0:
                    j = 4;
                    break;
                case 1:
                    j = 27;
                    break;
                case 2:
                    j = 76;
                    break;
                case 3:
                    j = 72;
                    break;
                default:
                    j = 73;
            }
            c = (char) (c ^ j);
            a[i] = c;
        }
        return new String(a);
    }
}
