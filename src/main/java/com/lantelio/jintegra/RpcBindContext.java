/*
 * Builds and parses a bind-context packet body. The request constructor captures the negotiation
 * values, and writeTo then serializes a common header, fragment sizes, association group, endpoint
 * name, a presentation-result block and, when authLength is nonzero, an NTLM challenge-style
 * trailer. The MarshalInput constructor reads the same layout back field by field and throws when
 * the result or the acceptance is wrong. Sections are opened by writeString or readTag and closed
 * by endBlock in nested order. Subclasses change the leading tag, the packet type and the trailer
 * payload by overriding getSyntaxName, getPacketType and readPayload.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;

/* Distributed Computing Environment/Remote Procedure Calls: bind request context item
 */

class RpcBindContext implements RpcSerializable
{
    private Uuid interfaceUuid;
    private int contextId;
    int maxXmitFrag;
    int maxRecvFrag;
    long associationGroup;
    final int getAuthLength() { return authLength; }
    byte[] authToken;
    String ntlmMessage;
    boolean isAuthenticated() { return authenticated;}
    long getAssociationGroup() { return associationGroup;}
    long getAuthContextId() { return authContextId;}
    int getMaxXmitFrag() { return maxXmitFrag;}
    boolean authenticated = false;
    String endpointName;
    long sequenceNumber;
    private static final int AUTH_LENGTH = 40;
    /**
     * Zero means no auth trailer is written. The request constructor sets it to AUTH_LENGTH, and
     * writeTo then replaces it with the trailer's measured byte count.
     */
    int authLength;
    long authContextId;
    /**
     * Copied from the request's flags. Bit 4 picks which trailer layout writeTo emits, and the
     * value is echoed back into the trailer, modified in the long layout.
     */
    long negotiateFlags;

    String getSyntaxName() { return decodeString("");}

    RpcBindContext(RpcBindRequest r, long assoc, String endpointName) {
        this.interfaceUuid = r.getInterfaceId();
        this.contextId = r.getInterfaceVersion();
        this.maxXmitFrag = r.getMaxXmitFrag();
        this.maxRecvFrag = r.getMaxRecvFrag();
        this.sequenceNumber = r.getCallSequence();
        this.associationGroup = assoc;
        this.endpointName = endpointName;
        this.authContextId = r.getContextId();
        this.negotiateFlags = r.getFlags();

        // Any nonzero encoded length on the request turns the auth trailer on. Its real size is
        // known only after writeTo measures it.
        if (r.getEncodedLength() != 0) {
            this.authLength = AUTH_LENGTH;
        }
    }

    int getPacketType() { return ((IRpcCommonHeader) InternalInstanciator.getObj(this)).getValue(4);}

    void writeTo(NdrWriter wtr) throws IOException
    {
    	// The leading tag comes from the overridable getSyntaxName. The header after it takes its
    	// type from the overridable getPacketType and carries zero fragment and auth lengths.
    	wtr.writeString(getSyntaxName());

    	IRpcCommonHeader constants = (IRpcCommonHeader)InternalInstanciator.getObj(this);
    	
        new RpcCommonHeader(getPacketType(),    // ptype
        		constants.getValue(26),                          // packet flags
                sequenceNumber).writeTo(wtr); 

    	wtr.writeShortTagged(this.maxXmitFrag, decodeString(""), decodeString(""));
    	wtr.writeShortTagged(this.maxRecvFrag, decodeString(""), decodeString(""));
    	wtr.writeUnsignedInt(this.associationGroup, decodeString(""), decodeString(""));
    	// This section, holding the endpoint name with its length prefix, is closed before the
    	// alignment padding. Every writeString here needs a matching endBlock.
    	wtr.writeString(decodeString(""));
    	wtr.writeShortTagged(endpointName.length(), decodeString(""), decodeString(""));
    	wtr.writeStringBytes(endpointName, decodeString(""));
        wtr.endBlock(); 
        wtr.setAlignMode(true);
        wtr.writePadding(4);
        // Result block: the constants 1, 0 and 0 written here are exactly what the reading
        // constructor checks, so a body produced by writeTo passes its result and acceptance
        // tests.
        wtr.writeString(decodeString(""));
        wtr.writeByteTagged(1, decodeString(""), decodeString(""));
        wtr.writeByteTagged(0, decodeString(""), decodeString(""));
        wtr.writeShortTagged(0, decodeString(""), decodeString(""));
        wtr.writeString(decodeString(""));
        wtr.writeShortTagged(0, decodeString(""), decodeString(""));
        wtr.writeShortTagged(0, decodeString(""), decodeString(""));
        wtr.writeString(decodeString(""));
        wtr.writeUuid(interfaceUuid, decodeString(""));
        wtr.writeUnsignedInt(contextId, decodeString(""), decodeString(""));
        wtr.endBlock();
        wtr.endBlock();
        wtr.endBlock();

        // Without bit 4 the trailer carries an empty target name. With it, the server name from
        // ntlmAuth is written as the target name.
        boolean isFlagsSet = (negotiateFlags & 4L) != 0;
        if (authLength != 0)
        {
            try {
                // Reset before negotiating so the flag-4 branch can take its length even when
                // credentials are null or negotiate throws. A failure is only logged, and the
                // trailer is still written.
                ntlmMessage = "";
                if (credentials != null) {
                    ntlmAuth = new NTLMAuthenticate(credentials);
                    authToken = ntlmAuth.negotiate();
                    ntlmMessage = ntlmAuth.getServerName();
                }
            } catch (Exception ex) {
                Log.logWarn(ErrorMessages.translate(ErrorMessages.INITIALIZING_AUTH_EXCEPTION,  ex));
            }
            wtr.writeString(decodeString(""));
            wtr.writeByteTagged(10, decodeString(""), decodeString(""));
            wtr.writeByteTagged(2, decodeString(""), decodeString(""));
            wtr.writeByteTagged(0, decodeString(""), decodeString(""));
            wtr.writeByteTagged(0, decodeString(""), decodeString(""));
            wtr.writeUnsignedInt(authContextId, decodeString(""), decodeString(""));
            // The auth length is measured from here, so it covers the signature and everything
            // after it but not the four tag bytes and context id above.
            int offsetVar = wtr.position();
            wtr.writeStringBytes("NTLMSSP\0", decodeString("")); // the CHALLENGE message's signature (MS-NLMP 2.2.1.2)
            wtr.writePadding(4);
            wtr.writeUnsignedInt(2, decodeString(""), decodeString(""));
            if (!isFlagsSet) {
            	wtr.writeShortTagged(0, decodeString(""), decodeString(""));
            	wtr.writeShortTagged(0, decodeString(""), decodeString(""));
            	// Short layout: a zero-length target name at offset 40, which equals the
            	// 8+4+2+2+4+4+8+8 bytes of fields counted from the signature, padding aside.
            	wtr.writeUnsignedInt(40L, decodeString(""), decodeString(""));
            	wtr.writeUnsignedInt(negotiateFlags, decodeString(""), decodeString(""));
            } 
            else {
                wtr.writeShortTagged(ntlmMessage.length(), decodeString(""), decodeString(""));
                wtr.writeShortTagged(ntlmMessage.length(), decodeString(""), decodeString(""));
                // The long layout adds 8 bytes of target-info fields, so the name starts at offset
                // 48. The echoed flags get bit 0x10000 set and bit 1 cleared; for example, 0x7
                // becomes 0x10006.
                wtr.writeUnsignedInt(48L, decodeString(""), decodeString(""));
                wtr.writeUnsignedInt(((negotiateFlags | 0x10000L) & ~1L), decodeString(""), decodeString(""));
            }
            // When negotiate supplied no token, 8 bytes from the shared SecureRandom fill the
            // challenge field; otherwise the token's first 8 bytes are used.
            if (authToken == null) {
                authToken = new byte[8];
                random.nextBytes(authToken);
            }
            wtr.writeBytes(authToken, 0, 8, decodeString(""));
            // The next 8-byte field is always zero. authToken is left holding this zero array
            // after writeTo, so a later call without credentials writes zeros there instead of
            // random bytes.
            authToken = new byte[8];
            wtr.writeBytes(authToken, 0, 8, decodeString(""));
            if (isFlagsSet) {
            	// Zero length and maximum length of the target info. Its offset follows, and with
            	// a 6-character name it is 48 + 6 = 54.
            	wtr.writeUnsignedInt(0, decodeString(""), decodeString(""));
                wtr.writeUnsignedInt(48 + ntlmMessage.length(), decodeString(""), decodeString("")); // empty target info: its offset, past the target name
                wtr.writeStringBytes(ntlmMessage, decodeString(""));
            }
            wtr.endBlock();
            // Bytes written since the signature; in the short layout this is 40 if the padding
            // added nothing.
            this.authLength = wtr.position() - offsetVar;
        }
        wtr.endBlock();
    }

    /**
     * Parses a body in writeTo's layout. The already-parsed header is used only for its auth
     * length.
     */
    RpcBindContext(MarshalInput mis, RpcCommonHeader header, AuthContext authContext) throws IOException {
    	
    	mis.readTag(getSyntaxName());
        maxXmitFrag = mis.readUShort(decodeString(""), decodeString(""));
        maxRecvFrag = mis.readUShort(decodeString(""), decodeString(""));
        associationGroup = mis.readUInt(decodeString(""), decodeString(""));
        // The endpoint name is read through its length prefix and discarded; only the fragment
        // sizes and association group are kept.
        mis.readTag(decodeString(""));
        mis.readString(mis.readUShort(decodeString(""), decodeString("")), decodeString(""));
        mis.endBlock();
        mis.readPadding(4);
        mis.readTag(decodeString(""));
        int result = mis.readUByte(decodeString(""), decodeString(""));
        mis.readUByte(decodeString(""), decodeString(""));
        mis.readUShort(decodeString(""), decodeString(""));

        // A result other than 1 stops parsing with an unchecked RuntimeException, not an
        // IOException.
        if (result != 1) {
            throw new RuntimeException(ErrorMessages.translate(ErrorMessages.EXPECTED_RESULT_EQUAL_TO_ONE_BUT_GOT, Integer.toString(result)));
        }

        mis.readTag(decodeString(""));
        int acceptance = mis.readUShort(decodeString(""), decodeString(""));
        int reason = mis.readUShort(decodeString(""), decodeString(""));

        // A nonzero acceptance is logged as a warning with its reason before the same message is
        // thrown.
        if (acceptance != 0) {
        	Log.logWarn(ErrorMessages.translate(ErrorMessages.EXPECTED_ACCEPTANCE_BUT_GOT, acceptance, reason));
            throw new RuntimeException(ErrorMessages.translate(ErrorMessages.EXPECTED_ACCEPTANCE_BUT_GOT, acceptance, reason));
        }

        mis.readTag(decodeString(""));
        // The UUID and integer read here are discarded, so interfaceUuid and contextId stay null
        // and 0 on a parsed context.
        mis.readUuid(decodeString(""), decodeString(""));
        mis.readUInt(decodeString(""), decodeString(""));
        mis.endBlock();
        mis.endBlock();
        mis.endBlock();

        // readAuthTrailer dispatches to readPayload, so a subclass override runs while this
        // constructor is still executing.
        if (header.getAuthLength() != 0) {
            readAuthTrailer(mis, authContext);
        }
        mis.endBlock();
    }

    /**
     * Skips four one-byte fields and keeps the context id. It then hands the remaining bytes to
     * readPayload before closing the section.
     */
    void readAuthTrailer(MarshalInput mis, AuthContext authContext) throws IOException {
        mis.readTag(decodeString(""));
        mis.readUByte(decodeString(""), decodeString(""));
        mis.readUByte(decodeString(""), decodeString(""));
        mis.readUByte(decodeString(""), decodeString(""));
        mis.readUByte(decodeString(""), decodeString(""));
        authContextId = mis.readUInt(decodeString(""), decodeString(""));
        
        readPayload(mis, authContext);
        
        mis.endBlock();
    }

    /**
     * Calls readFrom on authContext, so a null authContext is allowed only when a subclass
     * overrides this method.
     */
    void readPayload(MarshalInput mis, AuthContext authContext) throws IOException {
        authContext.readFrom(mis);
    }
    
    NTLMAuthenticate ntlmAuth;
    /**
     * Shared by all instances. Credentials are read once when the class loads, and if they are
     * null writeTo skips negotiation.
     */
    static Random random = new SecureRandom();
    static private String credentials = PropertyReader.getNtlmCredentials();
    
    /**
     * Maps each character by XOR with one of five keys chosen by its index mod 5. Applying it
     * twice returns the input, and each class has its own keys.
     */
    private static String decodeString(final String obfuscatedString) {
    	final StringBuilder deobfuscated = new StringBuilder();
    	for (int i = 0; i < obfuscatedString.length(); i++) {
    		final char c = obfuscatedString.charAt(i);
    		final int d = c;
    		switch ( i % 5 ) {
    		case 0:
    		default:
    			deobfuscated.append( (char)(d ^ 0x40) );
    			break;
    		case 1:
    			deobfuscated.append( (char)(d ^ 0x41) );
    			break;
    		case 2:
    			deobfuscated.append( (char)(d ^ 0x31) );
    			break;
    		case 3:
    			deobfuscated.append( (char)(d ^ 1) );
    			break;
    		case 4:
    			deobfuscated.append( (char)(d ^ 0x4F) );
    			break;
    		}
    	}
    	return deobfuscated.toString();
    }

    

}
