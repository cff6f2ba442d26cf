/*
 * Holds one remote call's operation number, method name and either a pre-marshalled payload or
 * parameter types and values for the call machinery in Rpc. writePayload copies the stored bytes
 * into the outgoing stream. readPayload opens a struct named after the method, lets
 * Rpc.readResponse consume the response header and extensions, then keeps the reader so results
 * can be read from it.
 */
package com.lantelio.jintegra;

import java.io.IOException;

class Request extends Rpc {
   Request(int opNum, byte[] payload, String methodName, Uuid objectUuid) {
      super.setObjectUuid(objectUuid);
      this.opNum = opNum;
      this.payload = payload;
      this.methodName = methodName;
   }

   /**
    * Holders are filled in only when types and values are both non-empty and equal in length;
    * paramValues is the caller's own array, so replacements land in it too.
    */
   Request(String methodName, int opNum, Param[] types, Object[] values) {
      this.opNum = opNum;
      this.methodName = methodName;
      this.paramTypes = types;
      this.paramValues = values;
      if(types != null && types.length > 0 && values != null && values.length == types.length) {
         for(int i = 0; i < types.length; ++i) {
            if(types[i].isArray() || types[i].isByRef()) {
               if(values[i] == null) {
                  // a missing value still gets a one-element holder
                  this.paramValues[i] = new Object[]{null};
               }
            }
         }
      }

   }

   void writePayload(NdrWriter out) throws IOException {
      // Relies on payload having been set by the byte-array constructor.
      out.writeBytes(this.payload, 0, this.payload.length, null);
   }

   void readPayload(MarshalInput in) throws IOException {
      in.beginStruct(new StringBuffer().append(this.methodName).append(xorDecode2("")).toString());
      this.readResponse(in);
      // Stored after readResponse, so getReader returns input positioned past the response header
      // and any extensions.
      this.reader = in;
   }

   String getMethodName() {
      return this.methodName;
   }

   int getOpNum() {
      return this.opNum;
   }

   MarshalInput getReader() {
      return this.reader;
   }

   /**
    * XORs each character with a five-character key cycled by index; applying it twice restores the
    * input.
    */
   private static String xorDecode2(String a) {
      char[] c = a.toCharArray();
      char[] xorKeys = new char[]{'e', 'F', '<', 'x', 'b'};

      for(int i = 0; i < c.length; ++i) {
         c[i] ^= xorKeys[i % xorKeys.length];
      }

      return new String(c);
   }

   public int opNum;
   public Param[] paramTypes;
   public Object[] paramValues;
   public String methodName;
   byte[] payload;
   public MarshalInput reader;
}
