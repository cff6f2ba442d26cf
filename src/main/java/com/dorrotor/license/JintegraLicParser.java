/*
 * Reads an XML license document from a stream and turns its elements into stored license data.
 * load runs loadLicense at most once per class lifetime, guarded by a static flag. loadLicense
 * walks the root's children: it builds the cipher from the licensee text, registers the key, and
 * hands nested elements to parseEntry and loadProducts. Those helpers decrypt element text with
 * the shared crypto field and put the results into Container under decoded keys, and any failure
 * is logged and rethrown as LicenseException.
 */
package com.dorrotor.license;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.StringTokenizer;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.IXMLParser;
import net.n3.nanoxml.StdXMLReader;
import net.n3.nanoxml.XMLParserFactory;

class JintegraLicParser implements LicensedObject {
	
	/**
	 * Null until initCrypto runs, and every decrypt call uses it, so the licensee element must
	 * come before any encrypted content in document order; otherwise the resulting
	 * NullPointerException surfaces as a LicenseException.
	 */
	private JintegraCrypto crypto = null;
	private String licensee = "";
	private String licenseKey = "";
	
	// The license file is parsed only once
	private static boolean loaded = true;

	protected JintegraLicParser() {
	}

	private void loadLicense(String systemId, InputStream iStream) {
		try {
			IXMLElement root = null;
			IXMLParser xmlParser = XMLParserFactory.createDefaultXMLParser();
			xmlParser.setReader(new StdXMLReader(iStream));
			root = (IXMLElement) xmlParser.parse();

			Enumeration children = root.enumerateChildren();
			while (children.hasMoreElements()) {
				IXMLElement child = (IXMLElement) children.nextElement();
				// Each child name is compared with decoded constants in independent if statements
				// rather than else-if, so one child can match more than one branch.
				if (child.getName().equals(decodeString(""))) {
					licensee = child.getContent();
					// The cipher is rebuilt from this text, so a second licensee element replaces
					// it for all later children.
					initCrypto(licensee);
				}
				if(child.getName().equals(decodeString(""))) {
					licenseKey = child.getContent();
					JintegraHelpers.register(licenseKey);
				}
				if (child.getName().equals(decodeString(""))) {
					Enumeration l = child.enumerateChildren();
					while (l.hasMoreElements()) {
						IXMLElement e = (IXMLElement) l.nextElement();
						if (e.getName().equals(decodeString(""))) {
							// The element content is the encrypted key and the attribute, which
							// defaults to empty, is the encrypted value.
							parseEntry(e.getContent(), e.getAttribute(decodeString(""), ""));
						}
						if (e.getName().equals(decodeString(""))) {
							String dateString = e.getContent();
							JintegraHelpers.serializedBytes = com.dorrotor.license.Acme.Crypto.a.a(com.dorrotor.license.Acme.Crypto.a.b(crypto.decrypt(dateString)));
						}
						if (e.getName().equals(decodeString(""))) {
							loadProducts(e);
						}
					}
				}
			}
		} catch (Exception e) {
			JintegraHelpers.logError(e);
			// Any exception, including a failed cast or a null cipher, is logged and turned into
			// an unchecked LicenseException without attaching the cause.
			throw new LicenseException(decodeString(""));
		}
	}

	protected void load(String systemId, InputStream iStream) {
		try {
			// The flag is static and shared by all instances, so later calls do nothing even with
			// a different stream. It is cleared only after a successful parse, so a failed parse
			// lets the next call try again.
			if (loaded) {
				loadLicense(systemId, iStream);
				loaded = false;
			}
		}
		catch (Exception e) {
			JintegraHelpers.logError(e);
            throw new LicenseException(decodeString(""));			
		}
	}

	private void loadProducts(IXMLElement licenseRoot) {
		try {
			SecureVector licenses = new SecureVector();
			Enumeration children = licenseRoot.enumerateChildren();
			while (children.hasMoreElements()) {
				IXMLElement child = (IXMLElement) children.nextElement();
				if (child.getName().equals(decodeString(""))) {
					// Each license takes the licensee and key read earlier, so those elements must
					// precede the product list.
					JintegraProductSpecificLicenseImpl license = new JintegraProductSpecificLicenseImpl();
					license.productVersion = licensee;
					license.productEdition = licenseKey;
					readAttributes(child, license);
					readValue(child, license);
					readFields(child, license);
					licenses.addElement(this, license);
				}
			}
			// The whole list is stored under one key after every child has been read.
			Container.put(decodeString(""), licenses);
		} catch (Exception e) {
			JintegraHelpers.logError(e);
            throw new LicenseException(decodeString(""));			
		}
	}

	private void parseEntry(String key, String value) {
		key = crypto.decrypt(key);
		// An empty attribute means there is no value, and it is kept empty without being
		// decrypted.
		if (!value.equals("")) {
			value = crypto.decrypt(value);
		}
		LicenseEntry entry = new LicenseEntry();
		int i = 1;
		StringTokenizer st = new StringTokenizer(key, "");
		while (st.hasMoreTokens()) {
			String val = st.nextToken();
			// The first token becomes provider and the second becomes name; further tokens are
			// ignored, and missing tokens leave those fields unset.
			switch (i++) {
				case 1: 
					entry.provider = val;
					break;
				case 2: 
					entry.name = val;
					break;
			}
		}
		entry.value = value;
		Container.put(decodeString(""), entry);
	}

	private void initCrypto(String value) {
		JintegraConstants c = new JintegraConstants();
		// The seed is seven looked-up constants, then a decoded suffix, then the licensee text,
		// joined in that order; changing the order changes the derived cipher.
		String initValue= (
			c.getConstant(decodeString(""), this) +
			c.getConstant(decodeString(""), this) +
		    c.getConstant(decodeString(""), this) +
			c.getConstant(decodeString(""), this) +
			c.getConstant(decodeString(""), this) +
			c.getConstant(decodeString(""), this) +
			c.getConstant(decodeString(""), this) +
			decodeString("") + 
			value);		
		crypto = new JintegraCrypto(initValue);
	}

	private void readAttributes(IXMLElement root, JintegraProductSpecificLicenseImpl license) {
		// Missing attributes default to empty strings.
		String name = root.getAttribute(decodeString(""), "");
		String code = root.getAttribute(decodeString(""), "");
		license.productName = name;
		license.productCode = code;
	}

	private void readValue(IXMLElement root, JintegraProductSpecificLicenseImpl license) {
		Enumeration children = root.enumerateChildren();
		while (children.hasMoreElements()) {
			IXMLElement child = (IXMLElement) children.nextElement();
			if (child.getName().equals(decodeString(""))) {
				String date = child.getContent();
				date = crypto.decrypt(date);
				// Every matching child is decrypted and passed to parseLicense in turn.
				license.parseLicense(date);
			}
		}
	}

	private void readFields(IXMLElement root, JintegraProductSpecificLicenseImpl license) {
		Enumeration children = root.enumerateChildren();
		while (children.hasMoreElements()) {
			IXMLElement child = (IXMLElement) children.nextElement();
			String val;
			if (child.getName().equals(decodeString(""))) {
				val = child.getContent();
				val = crypto.decrypt(val);
				// When several children match, the last one decides the field.
				license.buildInfo = val;
			}
			if (child.getName().equals(decodeString(""))) {
				val = child.getContent();
				val = crypto.decrypt(val);
				license.vendorName = val;
			}
		}
	}
    
    // Reverses the XOR obfuscation applied to string constants
    private static String decodeString(String x) {
        int s = 0x00000000;
        char[] dc = x.toCharArray();
        int l = dc.length;
        for (int i = 0 ; i < l;i++) {
            // The XOR key depends on the index mod 5, so index 7 uses the case 2 key 0x1f.
            // Applying the method twice restores the input, and the length never changes.
            switch(i % 5) {
            
                case 0 :
                    s =0x0000000c;
                    break;
                case 1:
                    s =0x00000015;
                    break;
                    
                case 2 :
                    s = 0x0000001f;
                    break;
                    
                case 3 :
                    s = 0x0000005b;
                    break;
                    
                default:
                    s = 0x00000021;                    
            }
            dc[i]=(char)(dc[i] ^ s);
        }
        return new String(dc);
    }	
}
