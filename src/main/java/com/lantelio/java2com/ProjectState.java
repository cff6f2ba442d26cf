/*
 * A serializable holder for the license strings, two Hashtables and a Vector of items, with no
 * behaviour.
 */
package com.lantelio.java2com;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

class ProjectState implements Serializable {
  String company;
  String email;
  String licenseCode;
  Hashtable fields;
  Hashtable options;
  Vector items;
}
//end of file
