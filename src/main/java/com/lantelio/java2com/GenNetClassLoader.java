package com.lantelio.java2com;

/**
 * Wrapper class for the GenNetStreamClassLoader that provides some additional synchronization that
 * prohibits more than one thread finding and loading classes at the same time, making the
 * GenNetStreamClassLoader thread safe.
 */
public class GenNetClassLoader
{

    private static GenNetStreamClassLoader classLoader = null;
    private static String[] classPaths = null;

    private GenNetClassLoader()
    {
    }

    public static synchronized void createClassLoader(String[] classpath)
    {
        if (classLoader != null)
        {
            classLoader = null;
            classPaths = null;
        }

        classPaths = classpath;
        classLoader = new GenNetStreamClassLoader(classpath);
    }

    public static synchronized Class getClassForName(String className) throws ClassNotFoundException
    {
        Class c = null;
        try
        {
            c = Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            c = classLoader.loadClass(className);
        }
        return c;
    }

    public static synchronized String[] getLoadedPaths()
    {
        if (classLoader != null)
        {
            return classLoader.getLoadedPaths();
        }
        return new String[]{""};  //$NON-NLS-1$
    }
}
