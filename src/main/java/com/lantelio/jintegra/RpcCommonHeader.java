/*
 * Models the fixed header in front of a packet. writeTo emits two table bytes, type, flags, four
 * data-representation bytes, fragment length, auth length and, for all but one type, the call
 * sequence; the MarshalInput constructor reads those fields back. The static helpers instead
 * inspect or patch a raw header byte array at fixed offsets without building an object. Those
 * offsets must therefore stay in step with the order writeTo uses.
 */
package com.lantelio.jintegra;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/* Distributed Computing Environment/Remote Procedure Calls: Common header fields
 */

final class RpcCommonHeader implements RpcSerializable
{
    /**
     * Raw header positions: 2 is the type, 3 the flags, 4-7 the data representation, 8-9 the
     * fragment length, 10-11 the auth length and 12-15 the call sequence.
     */
    private static final int FRAG_LENGTH_OFFSET = 8;
    private static final int AUTH_LENGTH_OFFSET = 10;
    private static final int CALL_ID_OFFSET = 12;
    private static final int FLAGS_INDEX = 3;
    private static final int DREP_INDEX = 4;
    
    private int packetType;
    private int packetFlags;
    private int fragLength = 72;
    private int authLength;
    private long callSequence;
    int    getFragLength(){ return fragLength;}
    int getAuthLength() { return authLength;}
    int getPacketType() { return packetType;}
    long getCallSequence() { return callSequence;}

    /**
     * Requires every bit of table entry 27 to be set, while the static byte-array version accepts
     * any one of them. The two agree when the entry is a single bit.
     */
    boolean hasObjectUuid(){
    	IRpcCommonHeader constants = (IRpcCommonHeader)InternalInstanciator.getObj(this);
        return ((packetFlags & constants.getValue(27)) == constants.getValue(27)); 
    }

    static boolean hasObjectUuid(byte[] data) throws IOException
    {
    	// No instance exists here, so a fresh ConstantTableRequester serves as the argument for
    	// the constant-table lookup.
    	IRpcCommonHeader constants = (IRpcCommonHeader)InternalInstanciator.getObj(new ConstantTableRequester());
        return (data[FLAGS_INDEX] & constants.getValue(27)) != 0;
    }

    static boolean isLittleEndian(byte[] data){
        // Tests the high nibble of byte 4. The default first representation byte gives 0x10 & 0xF0
        // = 0x10, so headers written from a fresh object report true.
        return (data[DREP_INDEX] & 240) != 0;
    }

    static byte getPacketTypeByte(byte[] data) throws IOException
    {
        return data[2];
    }

    /**
     * Reads the two bytes at offset 8 through a MarshalInput. The caller's reverse flag decides
     * the byte order.
     */
    static int readFragLength(byte[] data, boolean reverse) throws IOException
    {
    	ByteArrayInputStream bais = new ByteArrayInputStream(data, FRAG_LENGTH_OFFSET, 2);
        MarshalInput mis = new MarshalInput(reverse, bais, null);
        return mis.readUShort(null, null);
    }
    
    /**
     * Decodes the four bytes at offset 12, so data must hold at least 16 bytes.
     */
    static long readCallSequence(byte[] data, boolean reverse) throws IOException
    {
        return MarshalInput.decodeUInt(reverse, data, CALL_ID_OFFSET);
    }

    static boolean isLastFragment(byte[] data) throws IOException
    {
    	IRpcCommonHeader constants = (IRpcCommonHeader)InternalInstanciator.getObj(new ConstantTableRequester());
        return (data[FLAGS_INDEX] & constants.getValue(25)	) != 0;
    }

    /**
     * Patches lengths into an already-serialized header. Both shorts go to a scratch writer, and
     * its bytes 0-1 and 2-3 are copied to offsets 8 and 10. This relies on the writer emitting
     * exactly two bytes per short, and dest must hold at least 12 bytes.
     */
    static void writeFragLengths(byte[] dest, int fragLength, int authLength, boolean reverse) throws IOException
    {
        NdrWriter wtr = new NdrWriter(reverse, null);
        wtr.writeShortTagged(fragLength, null, null);
        wtr.writeShortTagged(authLength, null, null);
       
        byte[] bytes = wtr.getBytes();
        System.arraycopy(bytes, 0, dest, FRAG_LENGTH_OFFSET, 2);
        System.arraycopy(bytes, 2, dest, AUTH_LENGTH_OFFSET, 2);
    }

    // NDR data representation: little-endian integers, ASCII characters, IEEE floats (DCE 1.1 RPC)
    private byte[] reserve = {0x10, 0, 0, 0};
    
 
    /**
     * Both shorter constructors pass 0 for the missing lengths. Every constructor assigns
     * fragLength, so its field initializer never remains.
     */
    RpcCommonHeader(int packetTypeValue, int packetFlagsValue, long callSequenceValue) throws IOException
    {
        this(packetTypeValue, packetFlagsValue, callSequenceValue, 0, 0);
    }

    RpcCommonHeader(int packetTypeValue, int packetFlagsValue,
        long callSequenceValue, int fragLengthValue) throws IOException
    {
    		this(packetTypeValue, packetFlagsValue, callSequenceValue, fragLengthValue, 0);
    }

    RpcCommonHeader(int packetTypeValue, int packetFlagsValue, long callSequenceValue, int fragLengthValue, int authLengthValue) throws IOException {
    	
        packetType = packetTypeValue;
        packetFlags = packetFlagsValue;
        fragLength = fragLengthValue;
        authLength = authLengthValue;
        callSequence = callSequenceValue;
        
    }
 
    final void writeTo(NdrWriter wtr) throws IOException {
    	wtr.writeString(decodeString(""));
    	IRpcCommonHeader constants = (IRpcCommonHeader)InternalInstanciator.getObj(this);
    	
    	
        wtr.writeByteTagged(constants.getValue(22), decodeString(""), decodeString(""));
        wtr.writeByteTagged(constants.getValue(23), decodeString(""), decodeString(""));
        wtr.writeByteTagged(packetType, decodeString(""), decodeString(""));
        wtr.writeByteTagged(packetFlags, decodeString(""), decodeString(""));
        // The reserve bytes are written as the data representation. After parsing they hold the
        // received bytes, so a parsed header writes back what it read.
        wtr.writeBytes(reserve, 0, 4, decodeString(""));
        wtr.writeShortTagged(fragLength, decodeString(""), decodeString(""));
        wtr.writeShortTagged(authLength, decodeString(""), decodeString(""));
        // For the packet type equal to table entry 8, the header ends after 12 bytes without the
        // call sequence.
        if (packetType != constants.getValue(8))
        {
            wtr.writeUnsignedInt(callSequence, decodeString(""), decodeString(""));
        }
        wtr.endBlock();
        
	}

    	/**
    	 * Reads in writeTo's order. The first two bytes are only consumed, and reserve is
    	 * overwritten with the received representation bytes.
    	 */
    	RpcCommonHeader(MarshalInput mis) throws IOException {
    		mis.readTag(decodeString(""));

    		mis.readUByte(decodeString(""), decodeString(""));
    		mis.readUByte(decodeString(""), decodeString(""));
    		packetType = mis.readUByte(decodeString(""), decodeString(""));
    		packetFlags = mis.readUByte(decodeString(""), decodeString(""));
    		mis.readFully(reserve,  decodeString(""));
    		fragLength = mis.readUShort(decodeString(""), decodeString(""));
    		authLength = mis.readUShort(decodeString(""), decodeString(""));
    		callSequence = mis.readUInt(decodeString(""), decodeString(""));
    		mis.endBlock();
    }
    
    /**
     * Same XOR scheme indexed mod 5 as the other classes, with this class's own five keys.
     */
    private static String decodeString(final String obfuscatedString) {
    	final StringBuilder deobfuscated = new StringBuilder();
    	for (int i = 0; i < obfuscatedString.length(); i++) {
    		final char c = obfuscatedString.charAt(i);
    		final int d = c;
    		switch ( i % 5 ) {
    		case 0:
    		default:
    			deobfuscated.append( (char)(d ^ 0x43) );
    			break;
    		case 1:
    			deobfuscated.append( (char)(d ^ 0x2E) );
    			break;
    		case 2:
    			deobfuscated.append( (char)(d ^ 6) );
    			break;
    		case 3:
    			deobfuscated.append( (char)(d ^ 0x33) );
    			break;
    		case 4:
    			deobfuscated.append( (char)(d ^ 0x28) );
    			break;
    		}
    	}
    	return deobfuscated.toString();
    }

}
