package com.lantelio.java2com;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/***************************************************************************
* Accesses the current thread's context classloader through reflection.
*/
class ThreadLoaderAccess { 
  private static Method getLoaderMethod, setLoaderMethod; 
  static Class threadClass, classLoaderClass;

  static {
    try {
      getLoaderMethod = (threadClass != null ? threadClass :
        (threadClass = loadClass(decode(""))))
        .getMethod(decode(""));

      Class classes[] = { classLoaderClass != null ? classLoaderClass :
        (classLoaderClass = loadClass(decode(""))) };

      setLoaderMethod = (threadClass != null ? threadClass :
        (threadClass = loadClass(decode("")))).getMethod(decode(""),
          classes);
    }
    catch (Exception ex) {
    }
  }

  /**
   * Set the context classloader for this Thread.
   * If the JVM does not support context class loaders this method does nothing.
   * @param classLoader  the context ClassLoader.
   */
  public static void setContextClassLoader(ClassLoader classLoader) {
    if (setLoaderMethod == null) {
      return;
    }

    try {
      Thread currentThread = Thread.currentThread();
      setLoaderMethod.invoke(currentThread, classLoader);
    }
    catch (IllegalAccessException __ex)   {
    }
    catch (InvocationTargetException __ex)    {
    }
  }

  /**
   * Get the context ClassLoader for this Thread.  If called on a  JVM that
   * does not support context classloaders immediately returns null.
   * @return ClassLoader  The context ClassLoader.
   */
  public static ClassLoader getContextClassLoader() {
    if (getLoaderMethod == null) {
      return null;
    }

    try {
      Thread currentThread = Thread.currentThread();

      return (ClassLoader)getLoaderMethod.invoke(currentThread);
    }
    catch (IllegalAccessException __ex)   {
      return null;
    }
    catch (InvocationTargetException __ex)    {
      return null;
    }
  }

  /**
   * Return whether this JVM supports context classloaders.
   * @return - true if this is a JVM where the context ClassLoader
   *           can be used; otherwise false.
   */
  public static boolean isContextLoaderAvailable() {
    return getLoaderMethod != null && setLoaderMethod != null;
  }

  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  private static String decode(String s) {
    char[] c = s.toCharArray();
    int key = 39;
    int i = 0, n = c.length;

    while (i < n) switch (i++ % 5) {
      case 0:
        key = 49;
        c[i - 1] ^= key;
        break;
      case 1:
        key = 39;
        c[i - 1] ^= key;
        break;
      case 2:
        key = 52;
        c[i - 1] ^= key;
        break;
      case 3:
        key = 121;
        c[i - 1] ^= key;
        break;
      default:
        key = 45;
        c[i - 1] ^= key;
        break;
    }

    return new String(c);
  }
}
//end of file
