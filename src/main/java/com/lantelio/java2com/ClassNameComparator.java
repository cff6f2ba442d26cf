/*
 * Orders ComWrapperGenerator objects by the fully qualified name of each one's wrappedClass, using
 * case-sensitive String.compareTo.
 */
package com.lantelio.java2com;

import java.util.Comparator;

/**
 * Sorts generators on the name of their wrapped class.
 */
class ClassNameComparator implements Comparator {
  private final ClassSelectionDialog owner;

  ClassNameComparator(ClassSelectionDialog owner) {
    this.owner = owner;
  }

  public int compare(Object o1, Object o2) {
    // If either argument is not a ComWrapperGenerator the result is -1 whatever the argument
    // order.
    if (!(o1 instanceof ComWrapperGenerator) ||
      !(o2 instanceof ComWrapperGenerator)) {
      return -1;
    }

    ComWrapperGenerator generator1 = (ComWrapperGenerator)o1, generator2 = 
      (ComWrapperGenerator)o2;

    return generator1.wrappedClass.getName().compareTo(generator2.wrappedClass.getName());
  }
}
//end of file
