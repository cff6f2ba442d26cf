/*
 * Builds a COM type library description for a set of Java classes, either from a settings file
 * given on the command line or through one of two dialogs. main picks the mode from the argument
 * count; in settings-file mode it parses the file, sets up the class loader and UUID cache, and
 * calls writeTypeLibrary. writeTypeLibrary first calls analyzeClasses, which resets the static
 * classesToAnalyze and classesAnalyzed and builds one ComWrapperGenerator per queued class. It
 * then sorts those generators by class name and writes an IDL file, a Java source file and each
 * class's wrapper files into the output directory. The static typelibUuid, structClasses and
 * mapAll shape that output and are set before analysis starts.
 */
package com.lantelio.java2com;

import com.lantelio.jintegra.Uuid;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PushbackReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The main class of java2com.
 * This class provides the main entry point for java2com.
 *
 */

public class Main
{
    private static final String emptyString = "";
    /**
     * Printed when main gets two or more arguments.
     */
    private static final String helpMessage = Messages.MAIN_HELP_MESSAGE;
    /**
     * First-in-first-out queue of Class objects still to analyze; analyzeClasses recreates it on
     * every call and always takes element 0.
     */
    public static Vector classesToAnalyze;
    /**
     * Maps each analyzed Class to its ComWrapperGenerator; a class put twice keeps only its last
     * generator.
     */
    public static Hashtable classesAnalyzed;
    /**
     * A fresh UUID is made when the class loads; a settings file replaces it, and it is written
     * into the IDL output and passed to writeTypeDefinitions.
     */
    public static String typelibUuid = "" + new Uuid() + "";
    /**
     * Classes listed here get no class-list line in the Java source; writeTypeLibrary calls
     * writeTypeDefinitions for them instead.
     */
    public static Vector structClasses = new Vector(); // Vector of Class objects
    static int flag; // 0 unless the classic window raises it under verbose output; the loops of XmlElement, NameMappings and the dialogs test it

    /**
     * True when the named system property is present at all, whatever its value; writeTypeLibrary
     * then calls saveNameMappings on every generator.
     */
    public static boolean mapAll = System.getProperties().getProperty(decode("")) != null;

    /**
     * Fills structClasses from a semicolon-separated system property. For "a.B;c.D", index is 3,
     * so "a.B" is loaded and the rest becomes "c.D"; that has no semicolon, so it is loaded and
     * the loop ends. A name that fails to load is printed and skipped, and any other exception is
     * swallowed, leaving the entries loaded so far.
     */
    static
    {
        try{
            String classList = System.getProperty(decode(""));
            if ( classList != null){
                int index = -1;
                for (;;){
                    index = classList.indexOf(';');
                    if (index == -1){
                        try{
                            structClasses.addElement(GenNetClassLoader.getClassForName(classList));
                        }
                        catch(ClassNotFoundException ex){
                            System.err.println(ex);
                        }
                        break;
                    }
                   String className = classList.substring(0, index);
                   try{
                    structClasses.addElement(GenNetClassLoader.getClassForName(className));
                   }
                   catch(ClassNotFoundException ex){
                       System.err.println(ex);
                   }
                   classList = classList.substring(index + 1);
                }
            }
        }
        catch(Exception ex){ }
    }

    /**
     * No arguments opens MainDialog, one argument is a mode token or a settings file path, and
     * anything more prints the help text.
     */
    public static void main(String args[])
        throws ClassNotFoundException, IOException
    {
        if (args.length == 0)
        {
            MainDialog.main(args);
            return;
        } else
        if (args.length == 1)
        {
            // Only an exact, case-sensitive match of the decoded token selects the classic dialog;
            // any other single argument is taken as a file path.
            if ( args[0].equals(decode("")))
            {
                ClassicMainDialog.main(args);
                return;
            }

            try
            {
                File settingsFile = new File(args[0]);
                // check file exist and name was provided.
                if ( !settingsFile.exists())
                {
                    System.err.println(Messages.SETTINGS_FILE_NOT_EXIST);
                    // A missing settings file ends the process with status 0, the same status as a
                    // successful run.
                    System.exit(0);
                }

                String filePath = settingsFile.getPath();
                FileInputStream fis = new FileInputStream(settingsFile);

                // Only paths with the decoded extension, compared in lower case, are parsed; any
                // other file makes main return without writing anything.
                if ( filePath.toLowerCase().endsWith(Main.decode("")))
                {
                    // corrupted file will throw exception.
                    PushbackReader pr = new PushbackReader(new InputStreamReader(fis),2);
                    SettingsElement root = new SettingsElement(pr);
                    pr.close();

                    SettingsDocument sd = new SettingsDocument(root);
                    // on error
                    if (sd.classSpec.value.length() == 0 )
                    {
                        System.err.println(Messages.SETTINGS_FILE_NOT_EXIST_OR_CORRUPTED);
                        System.exit(0);
                    }

                    typelibUuid = ""+sd.options.values.elementAt(1); // the attributes in the order the settings writers write them
                    // process the class list into a Vector
                    if (sd.classPath != null)
                    {
                        Vector classList = new Vector();
                        // The class path is split on the platform path separator, so
                        // "lib/a.jar:classes" on a ':' platform becomes two loader entries; the
                        // loader is created only when the settings name a class path.
                        StringTokenizer st = new StringTokenizer(sd.classPath.value, File.pathSeparator);
                        while(st.hasMoreTokens())
                        {
                            classList.add(st.nextToken());
                        }
                        GenNetClassLoader.createClassLoader((String[])classList.toArray(new String[0]));
                    }

                    // The UUID cache is installed before writeTypeLibrary starts any analysis.
                    ComWrapperGenerator.setUuidCache(sd.uuidCache);

                    // Option 2 becomes the output directory and option 0 the type library name;
                    // the null status field sends progress text to standard output.
                    writeTypeLibrary(
                            ""+sd.options.values.elementAt(2),
                            sd.classSpec.value,
                            ""+sd.options.values.elementAt(0),
                            null,
                            sd.nameCache);
                } else
                {
                    return;
                }
            } catch(Exception ex)
            {
                // Any failure, including a parse error in the settings file, is printed with its
                // stack trace and ends the process with status 1.
                System.out.println(ex);
                ex.printStackTrace();
                System.exit(1);
            }
 	    System.exit(0);
        } else
        {
            System.out.println(helpMessage);
            return;
        }
    }

    /**
     * The spec picks the class source: blank means the .class files in the listed directory, a
     * name ending in ".jar" means every class entry in that archive, and anything else is a list
     * of class names. It returns the static classesAnalyzed, so callers and this class share one
     * table.
     */
    static Hashtable analyzeClasses(
            String spec,
            java.awt.TextField taStatus,
            String typeLibName,
            Hashtable nameCache)
        throws ClassNotFoundException, IOException
    {
        // Name mappings are installed before any generator is built.
        ComWrapperGenerator.setNameMappings(nameCache);
        classesToAnalyze = new Vector();
        classesAnalyzed = new Hashtable();
        // Errors are passed on to the caller.
        if (spec.trim().equals("")) {
            String classList[] = (new File("")).list();
            // list returns null when the path cannot be listed; then nothing is queued and the
            // empty table is returned.
            if (classList == null)
                return classesAnalyzed;
            for (int i = 0; i < classList.length; i ++)
                if (classList[i].endsWith(cl))
                {
                    // Strips off extension
                    String className = classList[i].substring(0, classList[i].length() - cl.length());
                    Class classToAnalyze = GenNetClassLoader.getClassForName(className);
                    ComWrapperGenerator.queueClass(classToAnalyze);
                }

        } else if (spec.trim().endsWith(".jar")) { // a jar file
            ZipFile jarFile = new ZipFile(spec);
            try {
                Enumeration en = jarFile.entries();
                do {
                    if (!en.hasMoreElements())
                        break;
                    ZipEntry entry = (ZipEntry)en.nextElement();
                    if (!entry.isDirectory())
                    {
                        // we either have a class or a system resource
                        String className = entry.getName().replace('/', '.');
                        if (className.endsWith(cl))
                        {
                            // Strips off extension
                            className = className.substring(0, className.length() - cl.length());
                            Class classToAnalyze = GenNetClassLoader.getClassForName(className);
                            ComWrapperGenerator.queueClass(classToAnalyze);
                        }
                    }
                } while (true);
            } finally {
                // The archive is closed even when loading a class throws.
                jarFile.close();
            }
        } else {
            // Commas, spaces, tabs and line breaks all separate names, so "a.B, c.D" gives two
            // tokens and empty tokens never appear.
            StringTokenizer st = new StringTokenizer(spec, ", \t\r\n"); // a comma-separated list (getSelectedClassesCommaSeparatedList)
            while (st.hasMoreTokens())
            {
                Class classToAnalyze = GenNetClassLoader.getClassForName(st.nextToken());
                ComWrapperGenerator.queueClass(classToAnalyze);
            }

        }
        // The queue size is checked again after each generator is built, so classes added to
        // classesToAnalyze during analysis are also processed.
        boolean unfinishedBusiness = classesToAnalyze.size() != 0;
        do {
            if (!unfinishedBusiness)
                break;
            Class classToAnalyze = (Class)classesToAnalyze.firstElement();
            classesToAnalyze.removeElementAt(0);
            if (taStatus != null)
            {
                taStatus.setText(Messages.translate(Messages.ANALYZING_CLASS, classToAnalyze));
            } else
            {
                System.out.println(Messages.translate(Messages.ANALYZING_CLASS, classToAnalyze));
            }
            try{
            // An error from a class's static initializer is reported with its cause and rethrown,
            // which ends the whole analysis; other errors propagate without a report.
            classesAnalyzed.put(classToAnalyze, new ComWrapperGenerator(classToAnalyze, typeLibName));
            } catch(ExceptionInInitializerError ex)
            {
                if (taStatus != null)
                {
                    taStatus.setText(Messages.translate(Messages.UNEXPECTED_EXCEPTION, ex.getException()));
                }
                else System.out.println(Messages.translate(Messages.UNEXPECTED_EXCEPTION, ex.getException()));
                throw ex;
            }
            unfinishedBusiness = classesToAnalyze.size() != 0;
        } while (true);

        return classesAnalyzed;
    }

    static void writeTypeLibrary(
            String outputDir,
            String spec,
            String typeLibName,
            java.awt.TextField taStatus,
            Hashtable nameCache)
        throws
            ClassNotFoundException,
            IOException
    {
        // The warning flag is cleared before analysis, so the final message reflects only this
        // run.
        ComWrapperGenerator.wrappersWillNotCompile = false;
        classesAnalyzed = analyzeClasses(spec, taStatus, typeLibName, nameCache);
        Vector classesAnalyzedSorted = new Vector();

        // Hashtable order is unspecified, so an insertion sort by class name fixes the output
        // order. Inserting B into [A, C] fails the test at A, passes at C, and gives [A, B, C]; an
        // equal name goes after its twin.
        for (Enumeration e = classesAnalyzed.elements(); e.hasMoreElements();)
            {
                //Comparison
                ComWrapperGenerator cg = (ComWrapperGenerator)e.nextElement();
                String className = cg.wrappedClass.getName();
                boolean added = false;
                for (int i = 0; i < classesAnalyzedSorted.size(); i ++)
                {
                    ComWrapperGenerator anotherCg = (ComWrapperGenerator)classesAnalyzedSorted.elementAt(i);
                    String anotherClassName = anotherCg.wrappedClass.getName();
                    if (className.compareTo(anotherClassName) < 0)
                    {
                        classesAnalyzedSorted.insertElementAt(cg, i);
                        added = true;
                        break;
                    }
                }

                if (!added)
                    classesAnalyzedSorted.addElement(cg);

            }

        if (mapAll)
            for (Enumeration e2 = classesAnalyzedSorted.elements(); e2.hasMoreElements();)
                ((ComWrapperGenerator)e2.nextElement()).saveNameMappings();

        if (taStatus != null)
        {
            taStatus.setText(Messages.translate(Messages.CREATING_TYPE_LIB, typeLibName));
        } else
        {
            System.out.println(Messages.translate(Messages.CREATING_TYPE_LIB, typeLibName));
        }
        String idlFileName = typeLibName;
        // The suffix is added only when the name lacks it, so the IDL file name never ends with it
        // twice.
        if (!typeLibName.endsWith(endName))
            idlFileName += endName;
        File idlFile = new File(outputDir, idlFileName);
        PrintStream idlStream = new PrintStream(new FileOutputStream(idlFile));
        idlStream.println("");
        idlStream.println(Main.decode("") + typelibUuid + Main.decode(""));
        idlStream.println(Main.decode(""));
        String attrString = typeLibName + Main.decode("") + spec + Main.decode("");
        // Long attribute text is shortened by cutting the spec. For a length of 300, diff is 60,
        // so a 200-character spec keeps 140 characters before the marker text. If the spec is no
        // longer than diff, the text stays uncut.
        if (attrString.length() >= 255)
        {
            int diff = (attrString.length() - 240);

            // if not enough data to display print spec name
            if (spec.length() - diff > 0)
            {
                String specSub = "" + spec.substring(0,spec.length() - diff) + Main.decode("");
                attrString = typeLibName + Main.decode("") + specSub + Main.decode("");
            }
        }
        idlStream.println(Main.decode("") + attrString + Main.decode(""));
        idlStream.println("");
        idlStream.println(Main.decode("") + typeLibName + Main.decode(""));
        idlStream.println(Main.decode(""));
        idlStream.println("");
        idlStream.println(Main.decode(""));
        // Each loop makes its call in the update clause, so all headers come first, then all
        // constants, then all IDL bodies, each in sorted order.
        for (Enumeration e = classesAnalyzedSorted.elements(); e.hasMoreElements(); ((ComWrapperGenerator)e.nextElement()).writeHeader(idlStream));
        idlStream.println();
        for (Enumeration e = classesAnalyzedSorted.elements(); e.hasMoreElements(); ((ComWrapperGenerator)e.nextElement()).writeConstants(idlStream));
        for (Enumeration e = classesAnalyzedSorted.elements(); e.hasMoreElements(); ((ComWrapperGenerator)e.nextElement()).writeIdlFile(idlStream));
        File classListFile = new File(outputDir, typeLibName + ".java"); // its name is hidden: the library's, as a Java source
        PrintStream classListStream = new PrintStream(new FileOutputStream(classListFile));
        if (ComWrapperGenerator.packageName != "")
            classListStream.println(Main.decode("") + ComWrapperGenerator.packageName + "");
        classListStream.println(Main.decode(""));
        classListStream.println(Main.decode(""));
        classListStream.println();
        classListStream.println(Main.decode(""));
        classListStream.println(Main.decode(""));
        classListStream.println(Main.decode(""));

        for (Enumeration e = classesAnalyzedSorted.elements(); e.hasMoreElements();)
        {
            ComWrapperGenerator cg = (ComWrapperGenerator)e.nextElement();
            // Each class that is not a struct class gets one line carrying its name and formatted
            // IID.
            if (!structClasses.contains(cg.wrappedClass))
                classListStream.println(Main.decode("") + cg.wrappedClass.getName() + Main.decode("") + ComWrapperGenerator.formatUuid(cg.getIid()) + Main.decode(""));
        }

        // Struct classes write into both streams here, so the IDL stream must stay open until the
        // Java source is finished.
        if (structClasses.size() > 0)
        {
            for (Enumeration e = classesAnalyzedSorted.elements(); e.hasMoreElements();)
            {
                ComWrapperGenerator cg = (ComWrapperGenerator)e.nextElement();
                if (structClasses.contains(cg.wrappedClass))
                    cg.writeTypeDefinitions(classListStream, idlStream, typelibUuid);
            }

        }
        classListStream.println(Main.decode(""));
        classListStream.println(Main.decode(""));
        classListStream.println(Main.decode(""));
        classListStream.println(Main.decode(""));
        classListStream.println();
        classListStream.println(Main.decode(""));
        classListStream.println(Main.decode(""));
        classListStream.println(Main.decode(""));
        classListStream.println();
        classListStream.println(Main.decode(""));
        classListStream.println(Main.decode(""));
        classListStream.println(Main.decode(""));
        classListStream.println(Main.decode(""));
        classListStream.println(Main.decode(""));
        classListStream.println();
        classListStream.println(Main.decode(""));
        classListStream.println(Main.decode(""));
        classListStream.println(Main.decode(""));
        classListStream.println(Main.decode(""));
        classListStream.println(Main.decode(""));
        classListStream.println();
        classListStream.close();
        idlStream.println();
        idlStream.close();

        // Wrapper files are written only after both shared files are closed, in sorted order, with
        // the status field for progress.
        for (int i = 0; i < classesAnalyzedSorted.size(); i++)
        {
            ComWrapperGenerator cg = (ComWrapperGenerator)classesAnalyzedSorted.elementAt(i);
            cg.writeWrapperFiles(taStatus, outputDir);
        }

        // The final message is the library name with its suffix, plus a warning note when any
        // generator set wrappersWillNotCompile.
        typeLibName += endName;
        if (ComWrapperGenerator.wrappersWillNotCompile)
            typeLibName += Main.decode("").concat(Messages.THERE_WERE_WARNINGS);
        if (taStatus != null)
            taStatus.setText(typeLibName);
        else
            System.out.println(typeLibName);

    }

    /**
     * Each character is XORed with a key character picked by its position modulo 5. The length
     * stays the same, and applying it twice restores the input, because XOR undoes itself.
     */
    private static String decode(String s) {
        char[] charArray = s.toCharArray();
        for (int i = 0; i < charArray.length; i++)
            charArray[i] = (char) (charArray[i] ^ (i % 5 == 0 ? '#' : (i % 5 == 1 ? '=' : (i % 5 == 2 ? 'H' : (i % 5 == 3 ? (char) 21 : (char) 22)))));
        return new String(charArray);
    }

	/**
	 * This is not a constant expression, so it is assigned in textual order after the static
	 * block; only writeTypeLibrary reads it, and that runs later.
	 */
	static private final String endName		      = Main.decode("");
	static private final String cl		      = ".class"; // a class file's extension

}
