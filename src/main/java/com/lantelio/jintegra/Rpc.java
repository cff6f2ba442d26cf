/*
 * Sends one remote procedure call over a Connection and turns the reply back into data for a
 * subclass. invoke has the subclass marshal its arguments with writePayload, splits the bytes into
 * fragments that each carry a common header, the opnum and, when an authenticator other than
 * NullAuth is set, an auth trailer. It then waits for the reply fragments by call id, checks the
 * packet type, strips headers and trailers and hands the joined body to readPayload. readResponse
 * parses the reply's extension list and turns an error extension into the AutomationException kept
 * in fault. The finally block of invoke releases causality state and the connection on every path.
 */
package com.lantelio.jintegra;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

abstract class Rpc implements com.lantelio.jintegra.D5F73474_B4DE_4f02_BDEB_ADAB1ABB5A7D {
   /**
    * Fixed header size shared by all calls, set once in the static initializer.
    */
   private static int headerLength = 0;
   /**
    * Byte boundary that header plus body, and the auth padding, are aligned to.
    */
   private static int authAlignment = 16;
   Connection connection;
   private byte[] requestBytes;
   private byte[] responseBytes;
   AutomationException fault;
   long handle;
   Uuid objectUuid;
   int versionMajor;
   int versionMinor;

   Rpc() {
      this.objectUuid = null;
      this.versionMajor = 0;
      this.versionMinor = 0;
   }

   abstract int getOpNum();

   abstract String getMethodName();

   abstract void writePayload(NdrWriter out) throws IOException;

   abstract void readPayload(MarshalInput in) throws IOException;

   AutomationException getFault() {
      return this.fault;
   }

   void setObjectUuid(Uuid uuid) {
      this.objectUuid = uuid;
   }

   void setVersion(int major, int minor) {
      this.versionMajor = major;
      this.versionMinor = minor;
   }

   /**
    * Requires setVersion with a nonzero major version. The UUID acquired here is kept in
    * objectUuid, which the finally block of invoke passes to releaseCausality when methodHash is
    * nonzero.
    */
   final void writeBindRequest(NdrWriter out) throws IOException {
      if(this.versionMajor == 0) {
         throw new RuntimeException(ErrorMessages.COM_VERSION_NOT_INITIALIZED_IN_RPC);
      } else {
         out.beginStruct(xorDecode(""));
         out.beginStruct(xorDecode(""));
         out.writeShortTagged(this.versionMajor, xorDecode(""), xorDecode(""));
         out.writeShortTagged(this.versionMinor, xorDecode(""), xorDecode(""));
         out.endStruct();
         out.writeUnsignedInt(0L, xorDecode(""), xorDecode(""));
         out.writeUnsignedInt(0L, xorDecode(""), xorDecode(""));
         this.objectUuid = CausalityTracker.acquireUuid(this.handle, this.getMethodName());
         out.writeUuid(this.objectUuid, xorDecode(""));
         out.writeUnsignedInt(0L, xorDecode(""), xorDecode(""));
         out.endStruct();
      }
   }

   /**
    * The second unsigned int is a presence marker: zero means no extension list follows. Only the
    * first entry reads its own name UUID; later ones use NULL_UUID.
    */
   void readResponse(MarshalInput in) throws IOException {
      in.beginStruct(xorDecode(""));
      in.readUInt(xorDecode(""), xorDecode(""));
      if(in.readUInt(xorDecode(""), xorDecode("")) != 0L) {
         in.beginStruct(xorDecode(""));
         long n = in.readUInt(xorDecode(""), xorDecode(""));
         in.readUInt(xorDecode(""), xorDecode(""));

         for(int i = 0; i < n; ++i) {
            in.beginStruct(xorDecode(""));
            in.align(8);
            Uuid nameUUID = i == 0?in.readUuid(xorDecode(""), xorDecode("")):IidConstants.NULL_UUID;
            long size = in.readUInt(xorDecode(""), xorDecode(""));
            // Rejects sizes that cannot fit an int array or exceed the received body, e.g. size
            // 300 against a 200-byte responseBytes. If responseBytes is still null only the int
            // bound applies.
            if(size > Integer.MAX_VALUE || (this.responseBytes != null && size > this.responseBytes.length)) {
               throw new IOException(new StringBuffer().append("Invalid extent size: ").append(size).toString());
            }
            Uuid className = in.readUuid(xorDecode(""), xorDecode(""));
            Log.log(3, new StringBuffer().append(xorDecode("")).append(nameUUID).append(xorDecode("")).append(className).toString());
            // A matching error entry is parsed as a fault; any other entry has one more unsigned
            // int read and its data read and dropped.
            if((nameUUID.equals(IidConstants.ERROR_EXTENSION_ID) || nameUUID.equals(IidConstants.ERR_UUID2) || nameUUID.equals(IidConstants.NULL_UUID)) && className.equals(IidConstants.ERROR_OBJECT_CLSID)) {
               byte[] faultData = new byte[(int)size];
               in.readFully(faultData, (String)null);
               this.readFault(in, faultData);
            } else {
               in.readUInt(xorDecode(""), xorDecode(""));
               byte[] skipped = new byte[(int)size];
               in.readFully(skipped, xorDecode(""));
            }

            in.endStruct();
         }

         in.align(8);
         in.endStruct();
      }

      in.endStruct();
   }

   /**
    * Parses an object reference from a separate reader over the fault bytes, consumes whatever
    * follows it and converts the reference into the stored AutomationException.
    */
   void readFault(MarshalInput in, byte[] faultData) throws IOException {
      MarshalInput realIn = in.forBytes(faultData);
      realIn.setAlignMode(true);
      StdObjRef oref = new StdObjRef(false, false, realIn);
      byte[] rest = new byte[faultData.length - realIn.getPosition()];
      realIn.readFully(rest, xorDecode(""));
      this.fault = oref.toAutomationException();
   }

   /**
    * Subclasses returning true make invoke send without waiting for a reply.
    */
   boolean isBufferedRequest() {
      return false;
   }

   byte[] getRequestBytes() {
      return this.requestBytes;
   }

   byte[] getResponseBytes() {
      return this.responseBytes;
   }

   /**
    * Requires a connection marked in use. methodHash is kept in handle for the causality calls.
    */
   void invoke(Connection conn, Uuid ipId, long methodHash, Uuid objectStubId) throws IOException {
      if(!conn.inUse) {
         throw new RuntimeException(ErrorMessages.ATTEMPT_TO_USE_CONNECTION_HANDLER_NOT_IN_USE);
      } else {
         try {
            this.connection = conn;
            this.handle = methodHash;
            conn.bindInterface(objectStubId);
            NdrWriter out = conn.newWriter();
            out.setAlignMode(true);
            // Reserves 16 more bytes when ipId is present, matching the UUID each fragment header
            // then carries.
            out.reserve(ipId == null?24:40);
            this.writePayload(out);
            this.requestBytes = out.toByteArray();
            int maxFragmentSize = conn.getMaxFragmentSize();
            boolean first = true;
            int headerSize = headerLength + (ipId == null?0:16);
            int trailerSize = conn.getAuthenticator() instanceof NullAuth?0:24;
            // Example with headerSize 24 and a 5840-byte fragment limit under authentication:
            // 5840-24-24 = 5792, (5792+24)%16 = 8, so bodies are capped at 5784.
            int maxBodySize = maxFragmentSize - headerSize - trailerSize;
            if(trailerSize != 0) {
               // keep header plus body on an auth alignment boundary
               int pad = (maxBodySize + headerSize) % authAlignment;
               if(pad != 0) {
                  maxBodySize -= pad;
               }
            }

            long callId = conn.nextCallId();
            Log.log(2, new StringBuffer().append(xorDecode("")).append(this.getMethodName()).append(xorDecode("")).append(callId).append(xorDecode("")).append(ipId).toString());

            int offset = 0;

            // send the request body split into fragments; a call without parameters is one empty fragment
            do {
               int remaining = this.requestBytes.length - offset;

               int bodyChunkSize;
               if(remaining > maxBodySize) {
                  bodyChunkSize = maxBodySize;
               } else {
                  bodyChunkSize = remaining;
               }

               int fragmentLength = bodyChunkSize + headerSize + trailerSize;
               if(trailerSize != 0) {
                  // Example: a 100-byte chunk with headerSize 24 leaves 124%16 = 12, so 4 pad
                  // bytes are added and the fragment length becomes 100+24+24+4 = 152.
                  int pad = authAlignment - (bodyChunkSize + headerSize) % authAlignment;
                  if(pad != authAlignment) {
                     fragmentLength = bodyChunkSize + headerSize + trailerSize + pad;
                  }
               }

               // For an empty request the first pass has remaining 0, so a single fragment is both
               // first and last.
               boolean last = remaining <= maxBodySize;
               if(!first || !last) {
                  if(first) {
                     Log.log(3, new StringBuffer().append(xorDecode("")).append(this.getMethodName()).append(xorDecode("")).append(callId).toString());
                  } else if(last) {
                     Log.log(3, new StringBuffer().append(xorDecode("")).append(this.getMethodName()).append(xorDecode("")).append(callId).toString());
                  } else {
                     Log.log(3, new StringBuffer().append(xorDecode("")).append(this.getMethodName()).append(xorDecode("")).append(callId).toString());
                  }
               }

               int baseFlags = 0;
               IRpcCommonHeader constants = (IRpcCommonHeader)InternalInstanciator.getObj(this);
               // First, last and object-UUID flag bits come from the constant table; first is
               // cleared here so only the opening fragment carries its bit.
               int flags = baseFlags | (first?constants.getValue(24):0) | (last?constants.getValue(25):0) | (ipId != null?constants.getValue(27):0);
               first = false;
               RpcCommonHeader header = new RpcCommonHeader(constants.getValue(0), flags, callId, fragmentLength, conn.getAuthenticator() instanceof NullAuth?0:16);
               out = conn.newWriter();
               header.writeTo(out);
               // Every fragment repeats the full request length, context id and opnum before its
               // slice of the body.
               out.writeUnsignedInt(this.requestBytes.length, xorDecode(""), xorDecode(""));
               out.writeShortTagged(conn.getContextId(objectStubId), xorDecode(""), xorDecode(""));
               out.writeShortTagged(this.getOpNum(), xorDecode(""), xorDecode(""));
               if(ipId != null) {
                  out.writeUuid(ipId, xorDecode(""));
               }

               out.writeBytes(this.requestBytes, offset, bodyChunkSize, (String)null);
               offset += bodyChunkSize;
               out.setAlignMode(true);
               this.writeAuthTrailer(conn, out);
               conn.send(out.toByteArray());
               out.dumpPacket(out.toByteArray());
            } while(offset < this.requestBytes.length);

            // Returning here still runs the finally block, so the connection is released without a
            // reply being read.
            if(this.isBufferedRequest()) {
               conn.ignoreResponse(new Long(callId));
               return;
            }

            Vector fragmentStream = conn.awaitResponse(new Long(callId));
            byte[] fragment = (byte[])fragmentStream.firstElement();
            MarshalInput in = conn.newReader(fragment);
            boolean bigEndian = in.isBigEndian();
            RpcCommonHeader header = new RpcCommonHeader(in);
            IRpcCommonHeader constants = (IRpcCommonHeader)InternalInstanciator.getObj(this);
            // Only the expected reply type continues; a fault packet becomes an
            // AutomationException carrying its ref id, anything else a RuntimeException.
            if(header.getPacketType() != constants.getValue(1)) {
               if(header.getPacketType() == constants.getValue(2)) {
                  MarshalledRefException refException = new MarshalledRefException(in);
                  out.dumpPacket(fragment);
                  Object[] args = new Object[]{Long.toString(refException.getRefId()), this.getMethodName(), Long.toString(callId)};
                  Log.logWarn(ErrorMessages.translate(ErrorMessages.RPC_FAULT_RECEIVED, args));
                  throw new AutomationException(refException.getRefId(), ErrorMessages.INVOKE);
               }

               Object[] args = new Object[]{this.getMethodName(), Long.toString(callId), Integer.toString(header.getPacketType())};
               Log.logWarn(ErrorMessages.translate(ErrorMessages.RPC_PROTOCOL_ERROR, args));
               throw new RuntimeException(ErrorMessages.translate(ErrorMessages.EXPECTED_RESPONSE_BUT_GOT, Integer.toString(header.getPacketType())));
            }

            Log.log(2, new StringBuffer().append(xorDecode("")).append(this.getMethodName()).append(xorDecode("")).append(callId).toString());
            long allocHint = in.readUInt(xorDecode(""), xorDecode(""));
            in.readUShort(xorDecode(""), xorDecode(""));
            in.readUByte(xorDecode(""), xorDecode(""));
            in.readUByte(xorDecode(""), xorDecode(""));
            // bytes of each fragment that are not body: header and, if present, the auth trailer
            int trimLength = header.getAuthLength();
            // The auth length and its 8 extra bytes count only when the first fragment reports
            // auth data; that value is applied to every fragment.
            if(trimLength != 0) {
               trimLength += 8;
            }
            trimLength += 24;

            long fragmentBytes = 0L;
            for(Enumeration fragments = fragmentStream.elements(); fragments.hasMoreElements(); ) {
               fragmentBytes += ((byte[])fragments.nextElement()).length;
            }

            // Capacity is the smaller of the alloc hint and the bytes actually received, capped at
            // Integer.MAX_VALUE.
            ByteArrayOutputStream body = new ByteArrayOutputStream((int)Math.min(Math.min(allocHint, fragmentBytes), Integer.MAX_VALUE));

            for(Enumeration fragments = fragmentStream.elements(); fragments.hasMoreElements(); ) {
               fragment = (byte[])fragments.nextElement();
               // Example: a 200-byte fragment with auth length 16 gives trimLength 48, so 152 body
               // bytes are copied from offset 24; without auth 176 are copied.
               body.write(fragment, 24, fragment.length - trimLength);
            }

            this.responseBytes = body.toByteArray();
            out.dumpPacket(this.responseBytes);
            in = conn.newOrderedReader(this.responseBytes, bigEndian);
            in.setAlignMode(true);
            this.readPayload(in);
         } finally {
            // Causality is released only when a method hash was given and an object UUID was set.
            if(methodHash != 0L && this.objectUuid != null) {
               CausalityTracker.releaseCausality(methodHash, this.getMethodName(), this.objectUuid);
            }

            Connection.release(conn);
         }

      }
   }

   /**
    * Writes nothing for NullAuth. Otherwise it pads to authAlignment, records how many pad bytes
    * were written, then writes four tag bytes, the auth context id and a 16-byte signature whose
    * first byte is 1.
    */
   private final void writeAuthTrailer(Connection conn, NdrWriter out) throws IOException {
      if(!(conn.getAuthenticator() instanceof NullAuth)) {
         out.setAlignMode(true);
         out.beginStruct(xorDecode(""));
         long ctx = conn.getAuthContextId();
         int start = out.getPosition();
         out.writePadding(authAlignment);
         int authPadLength = out.getPosition() - start;
         out.writeByteTagged(10, xorDecode(""), xorDecode(""));
         out.writeByteTagged(2, xorDecode(""), xorDecode(""));
         out.writeByteTagged(authPadLength, xorDecode(""), xorDecode(""));
         out.writeByteTagged(0, xorDecode(""), xorDecode(""));
         out.writeUnsignedInt(ctx, xorDecode(""), xorDecode(""));
         byte[] signature = new byte[16];
         signature[0] = 1;
         out.writeBytes(signature, 0, signature.length, xorDecode(""));
         out.endStruct();
      }

   }

   private static String xorDecode(String a) {
      char[] c = a.toCharArray();
      char[] xorKeys = new char[]{'R', '_', '4', '>', 'p'};

      for(int i = 0; i < c.length; ++i) {
         c[i] ^= xorKeys[i % xorKeys.length];
      }

      return new String(c);
   }

   static {
      // Computed when the class loads from constant 21 of the table plus 8, before any invoke can
      // use headerLength.
      headerLength = ((IRpcCommonHeader)InternalInstanciator.getObj(new ConstantTableRequester())).getValue(21) + 8;
   }
}
