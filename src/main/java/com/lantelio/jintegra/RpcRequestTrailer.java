/*
 * Writes and reads the request fields that follow the common header. The writer emits a header
 * carrying the request's call sequence, then the operation number, two table bytes and a fixed
 * integer. The reader takes the operation number and, when the stream still has them, two bytes
 * and an auth sequence.
 */
package com.lantelio.jintegra;

import java.io.EOFException;
import java.io.IOException;

/* Distributed Computing Environment/Remote Procedure Calls: Request PDU trailer
 */

final class RpcRequestTrailer implements RpcSerializable 
{
    int opNum;    
    long sequenceNumber;
    long authSeq;
    /**
     * Only the request's call sequence is kept, and authSeq stays 0 on objects built this way.
     */
    RpcRequestTrailer(RpcBindRequest r, int opNum) 
    {
        this.sequenceNumber = r.getCallSequence();
        this.opNum = opNum;
        
    }

    /**
     * Reads no common header. If the stream ends after the operation number, the EOFException is
     * swallowed, authSeq stays 0 and the section is still closed.
     */
    RpcRequestTrailer(MarshalInput mis) throws IOException 
    {
        mis.readTag(decodeString(""));
        opNum = mis.readUShort(decodeString(""), decodeString(""));
        try
        {
            mis.readUByte(decodeString(""), decodeString(""));
            mis.readUByte(decodeString(""), decodeString(""));
            authSeq = mis.readUInt(decodeString(""), decodeString(""));
        } catch (EOFException eof)
        {
            
        }
	    mis.endBlock();
}

    void writeTo(NdrWriter wtr) throws IOException
    {
        wtr.writeString(decodeString(""));
        
        
        IRpcCommonHeader constants = (IRpcCommonHeader)InternalInstanciator.getObj(this);
    	
        // The header uses table entry 5 as packet type and declares a fragment length of 20.
        new RpcCommonHeader(constants.getValue(5),
            constants.getValue(26),                         // packet flags
                sequenceNumber, 20).writeTo(wtr); 
        
        wtr.writeShortTagged(opNum, decodeString(""), decodeString(""));
    	wtr.writeByteTagged(constants.getValue(22), decodeString(""), decodeString(""));
    	wtr.writeByteTagged(constants.getValue(23), decodeString(""), decodeString(""));
    	// The constant 5 is written here; authSeq is not used when writing.
    	wtr.writeUnsignedInt(5, decodeString(""), decodeString(""));
        wtr.endBlock();
    }
    
    private static String decodeString(final String obfuscatedString) {
    	final StringBuilder deobfuscated = new StringBuilder();
    	for (int i = 0; i < obfuscatedString.length(); i++) {
    		final char c = obfuscatedString.charAt(i);
    		final int d = c;
    		switch ( i % 5 ) {
    		case 0:
    		default:
    			deobfuscated.append( (char)(d ^ 0x21) );
    			break;
    		case 1:
    			deobfuscated.append( (char)(d ^ 0x20) );
    			break;
    		case 2:
    			deobfuscated.append( (char)(d ^ 0x4A) );
    			break;
    		case 3:
    			deobfuscated.append( (char)(d ^ 0x34) );
    			break;
    		case 4:
    			deobfuscated.append( (char)(d ^ 0x71) );
    			break;
    		}
    	}
    	return deobfuscated.toString();
    }

}
