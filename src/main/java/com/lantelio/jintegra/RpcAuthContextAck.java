/*
 * Variant of the bind context that writes its packets with its own leading tag and a different
 * packet-type entry from the constant table. When it parses a reply, it consumes no authentication
 * payload.
 */
package com.lantelio.jintegra;

import java.io.IOException;

final class RpcAuthContextAck extends RpcBindContext 
{
    String getSyntaxName() { return decodeString2("");}

    /**
     * Overrides the base lookup so the inherited writeTo puts table entry 7, not entry 4, into the
     * header's packet type.
     */
    int getPacketType() { return ((IRpcCommonHeader) InternalInstanciator.getObj(this)).getValue(7);}

    RpcAuthContextAck(RpcAlterContext request, long assoc, String endpointName) 
    {
        super(request, assoc, endpointName);
    }

    RpcAuthContextAck(MarshalInput mis, RpcCommonHeader header) throws IOException 
    {    	
        super(mis, header, null);
    }

    /**
     * Empty override. The inherited reading constructor reaches it through readAuthTrailer, so the
     * null authContext passed by the constructor above is never dereferenced.
     */
    void readPayload(MarshalInput mis, AuthContext authContext) throws IOException 
    {
    }

    
    private static String decodeString2(final String obfuscatedString) {
    	final StringBuilder deobfuscated = new StringBuilder();
    	for (int i = 0; i < obfuscatedString.length(); i++) {
    		final char c = obfuscatedString.charAt(i);
    		final int d = c;
    		switch ( i % 5 ) {
    		case 0:
    		default:
    			deobfuscated.append( (char)(d ^ 0x3A) );
    			break;
    		case 1:
    			deobfuscated.append( (char)(d ^ 0x79) );
    			break;
    		case 2:
    			deobfuscated.append( (char)(d ^ 0x6A) );
    			break;
    		case 3:
    			deobfuscated.append( (char)(d ^ 0x14) );
    			break;
    		case 4:
    			deobfuscated.append( (char)(d ^ 0x50) );
    			break;
    		}
    	}
    	return deobfuscated.toString();
    }

}
