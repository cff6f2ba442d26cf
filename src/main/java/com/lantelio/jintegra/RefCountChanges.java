/*
 * Carries reference-count changes for one oid, with add and del holding Long values. writePayload
 * and readChanges use the same layout, so one side parses what the other writes. readPayload reads
 * oid, backoffFactor and status, and writeRelease writes that same three-field shape from the
 * current oid.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

class RefCountChanges extends Rpc {
  
  Vector add;
  Vector del;
  long oid;
  int backoffFactor;
  long status;
  int sequenceNumber;
	
  public Vector getAdd() {
  	return add;
  }

  public Vector getDel() {
  	return del;
  }
  
  long getOid() {
  	return oid;
  }
  
  void setOid(long oid) {
  	this.oid = oid;
  }
      
  /**
   * The vectors are stored as given, not copied, so later changes by the caller show up in
   * writePayload. Both must be non-null and hold only Long values.
   */
  RefCountChanges(Vector add, Vector del, long oid, int sequenceNumber) {
    this.add = add;
    this.del = del;
    this.oid = oid;
    this.sequenceNumber = sequenceNumber;
  }
	
  /**
   * Starting with empty vectors lets writePayload run before anything is added, writing zero
   * counts.
   */
  RefCountChanges() {
    add = new Vector();
    del = new Vector();
  }
	
  String getMethodName()  {
    return decodeString("");
  }
	
  void readChanges(MarshalInput mi) throws IOException  {
    mi.setAlignMode(true);
    mi.begin(decodeString(""));
    // Fresh vectors replace the old ones, so a reused object does not mix entries. Vectors handed
    // out earlier by getAdd or getDel keep their old content.
    add = new Vector();
    del = new Vector();
    oid = mi.readHyper(decodeString(""),decodeString(""));
    sequenceNumber = mi.readInt(decodeString(""),decodeString(""));
    int addLen = mi.readInt(decodeString(""),decodeString(""));
    int delLen = mi.readInt(decodeString(""),decodeString(""));
    // writePayload writes a pointer id and a repeat of the count here. Both are skipped, and the
    // loop trusts addLen read above; a negative length reads nothing.
    mi.readLong(decodeString(""),decodeString(""));
    mi.readLong(decodeString(""),decodeString(""));
    mi.begin(decodeString(""));
    int i;
    for (i = 0; i < addLen; i++) {
      long value = mi.readHyper(decodeString(""),decodeString(""));
      add.addElement(new Long(value));
    }
    mi.end();
    mi.readLong(decodeString(""),decodeString(""));
    mi.readLong(decodeString(""),decodeString(""));
    mi.begin(decodeString(""));
    for (i =0; i < delLen; i++) {
      long value = mi.readHyper(decodeString(""),decodeString(""));
      del.addElement(new Long(value));
    }
    mi.end();
    mi.end();
  }
	
  void writePayload(NdrWriter os) throws IOException {
    os.begin(decodeString(""));
    os.writeHyper(oid,decodeString(""),decodeString(""));
    os.writeInt(sequenceNumber,decodeString(""),decodeString(""));
    os.writeInt(add.size(),decodeString(""),decodeString(""));
    os.writeInt(del.size(),decodeString(""),decodeString(""));
    // Each array is introduced by a new pointer id from os and its size. For two adds and one
    // delete, the counts 2 and 1 appear both in the header and before each array.
    os.writeLong(os.nextPointerId(),decodeString(""),decodeString(""));
    os.writeLong(add.size(),decodeString(""),decodeString(""));
    os.begin(decodeString(""));
    for (Enumeration e = add.elements(); e.hasMoreElements();) {
      // A non-Long element throws ClassCastException partway through, after earlier fields are
      // already written to os.
      os.writeHyper(((Long)e.nextElement()).longValue(),decodeString(""),decodeString(""));
    }
    os.end();
    os.writeLong(os.nextPointerId(),decodeString(""),decodeString(""));
    os.writeLong(del.size(),decodeString(""),decodeString(""));
    os.begin(decodeString(""));
    for (Enumeration e = del.elements(); e.hasMoreElements();) {
      os.writeHyper(((Long)e.nextElement()).longValue(),decodeString(""),decodeString(""));
    }
    os.end();
    os.end();
  }  
	
  void readPayload(MarshalInput mi) throws IOException {
    mi.begin(decodeString(""));
    oid = mi.readHyper(decodeString(""),decodeString(""));
    backoffFactor = mi.readInt(decodeString(""),decodeString(""));
    status = mi.readLong(decodeString(""),decodeString(""));
    mi.end();
  }
	
  void writeRelease(NdrWriter mo, long status) throws IOException {
    mo.begin(decodeString(""));
    mo.writeHyper(this.oid,decodeString(""),decodeString(""));
    // The status parameter is written, not the status field. The middle int is always 0, which
    // readPayload would load into backoffFactor.
    mo.writeInt(0,decodeString(""),decodeString(""));
    mo.writeLong(status,decodeString(""),decodeString(""));
    mo.end();		  
  }
	
  int getOpNum() {
    return 2;
  }
	
    // XORs each character with a key that repeats every five characters
    private static String decodeString(String value) {
        char[] chars = value.toCharArray();
        int l = chars.length;
        for (int i = 0; i < l; i++) {
            switch (i%5) {
                case 0:
                    chars[i] = (char) (chars[i] ^ 127);
                    break;
                case 1:
                    chars[i] = (char) (chars[i] ^ 30);
                    break;
                case 2:
                    chars[i] = (char) (chars[i] ^ 40);
                    break;
                case 3:
                    chars[i] = (char) (chars[i] ^ 53);
                    break;
                default:
                    chars[i] = (char) (chars[i] ^ 111);
            }
        }
        return new String(chars);
    }
 
}
