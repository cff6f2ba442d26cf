/*
 * Command-line licence utility that picks one of several actions by comparing its first argument
 * with decoded command names, then works on jars and licence text files. Jar edits write a full
 * copy beside the jar under a name ending in TEMP_SUFFIX, copy those bytes back over the original
 * and delete the copy. Licence-file edits copy a text file line by line into a temp file, skipping
 * or swapping product sections that run from a start line to an end-marker line, then delete the
 * original and rename the temp over it. Many failure paths print to standard error and end the JVM
 * with System.exit(0), so such calls never return to their caller. propertyValue is set once by
 * the constructor and later read as the output directory of extractJarEntry.
 */
package com.dorrotor.license;

import com.lantelio.jintegra.Version;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipException;

/**
 * The tool passes itself as the caller argument to the SecureVector accessors when it lists
 * licences.
 */
public class JintegraLicenseTool implements LicensedObject {

    /**
     * A missing system property leaves propertyValue null, and extractJarEntry then fails when it
     * builds its output path from it.
     */
    protected JintegraLicenseTool() {
        propertyValue = System.getProperties().getProperty(decodeString(""));
    }

    /**
     * main calls this; any exception that escapes the command reaches main's handler.
     */
    protected void execute(String args[]) {
        runCommand(args);
    }

    /**
     * The branches are tried in order and the first whose command name equals args[0] runs; only
     * exactly two arguments count as naming a jar, so with three or more each branch acts as if no
     * jar was given.
     */
    private void runCommand(String args[]) {
        if (args.length == 0) {
            System.err.println(decodeString(""));
            return;
        }
        // Listing: the licence entry must first be found in the named jar, or else in two default
        // jars in turn, stopping at the first that lacks it.
        if (args[0].equals(decodeString(""))) {
            printVersion();
            if (args.length == 2) {
                System.err.println((new StringBuffer(decodeString(""))).append(args[1]).append(decodeString("")).toString());
                // hasLicenseEntry ends the JVM itself when the jar cannot be resolved, so false
                // here means the jar opened without the entry or could not be read.
                if (!hasLicenseEntry(args[1])) {
                    System.err.println((new StringBuffer(decodeString(""))).append(args[1]).append("").toString());
                    System.err.println(decodeString(""));
                    return;
                }
            }
            else {
                System.err.println(decodeString(""));
                if (!hasLicenseEntry(decodeString(""))) {
                    System.err.println(decodeString(""));
                    System.err.println(decodeString(""));
                    return;
                }
                System.err.println(decodeString(""));
                if (!hasLicenseEntry(decodeString(""))) {
                    System.err.println(decodeString(""));
                    System.err.println(decodeString(""));
                    return;
                }
            }
            // loadLicenseData is expected to leave a SecureVector in Container under the decoded
            // key; a missing value or any other failure lands in the catch below and ends the JVM.
            try {
                JintegraLicenseManager licenseManager = new JintegraLicenseManager();
                licenseManager.loadLicenseData();
                SecureVector licenses = (SecureVector)Container.getValue(decodeString(""));
                System.err.println();
                System.err.println(decodeString(""));
                System.err.println(decodeString(""));
                // Each element is cast to JintegraProductSpecificLicenseImpl, so an element of
                // another type throws ClassCastException and also reaches the catch.
                for (int i = 0; i < licenses.size(this); i++) {
                    printLicense((JintegraProductSpecificLicenseImpl)licenses.elementAt(this, i));
                    System.err.println(decodeString(""));
                }

            }
            catch (Exception e1) {
                System.err.println(decodeString(""));
                System.err.println(decodeString(""));
                System.exit(0);
            }
            return;
        }
        // This command and the next only print messages and change nothing.
        if (args[0].equals(decodeString(""))) {
            System.err.println(decodeString(""));
            System.err.println(decodeString(""));
            return;
        }
        if (args[0].equals(decodeString(""))) {
            System.err.println(decodeString(""));
            System.err.println(decodeString(""));
            return;
        }
        // Insertion: with a jar argument only that jar is processed and the branch returns early;
        // otherwise two default jars are processed.
        if (args[0].equals(decodeString(""))) {
            try {
                printVersion();
                System.err.println(decodeString(""));
                if (args.length == 2) {
                    System.err.println((new StringBuffer(decodeString(""))).append(args[1]).append(decodeString("")).toString());
                    processJar(args[1]);
                    // Removes a helper file from the home directory once the single named jar is
                    // done.
                    deleteTempFile();
                    System.err.println(decodeString(""));
                    return;
                } else {
                    System.err.println(decodeString(""));
                    processJar(decodeString(""));
                    System.err.println(decodeString(""));
                }
                // Reached only when no jar argument was given, so this is the second default jar
                // after the one at 108; the helper file is deleted after both.
                processJar(decodeString(""));
                deleteTempFile();
                System.err.println(decodeString(""));
            }
            catch (Exception e2) {
                // A ZipException from processJar has already printed its own message before
                // arriving here.
                System.err.println((new StringBuffer(decodeString(""))).append(e2.getMessage()).toString());
                e2.printStackTrace();
            }
            return;
        }
        // Removal: the same shape as insertion, but rewriteJar drops the entry, and no helper file
        // is deleted.
        if (args[0].equals(decodeString(""))) {
            try {
                printVersion();
                System.err.println(decodeString(""));
                if (args.length == 2) {
                    System.err.println((new StringBuffer(decodeString(""))).append(args[1]).append(decodeString("")).toString());
                    rewriteJar(args[1]);
                    return;
                } else {
                    System.err.println(decodeString(""));
                    rewriteJar(decodeString(""));
                    System.err.println(decodeString(""));
                }
                rewriteJar(decodeString(""));
            }
            catch (Exception e3) {
                System.err.println((new StringBuffer(decodeString(""))).append(e3.getMessage()).toString());
                e3.printStackTrace();
            }
            return;
        }
        // No command matched, so the unrecognised name is echoed back.
        System.err.println((new StringBuffer(decodeString(""))).append(args[0]).toString());
        System.err.println(decodeString(""));
    }

    /**
     * Prints one licence; only for the license type equal to the decoded name is userCount shown
     * and passed to isExpired as a number of days.
     */
    private void printLicense(JintegraProductSpecificLicenseImpl licenseObject) {
        System.err.println((new StringBuffer(decodeString(""))).append(licenseObject.productName).toString());
        System.err.println((new StringBuffer(decodeString(""))).append(licenseObject.license.key).toString());
        System.err.println((new StringBuffer(decodeString(""))).append(Version.getVersion()).toString());
        System.err.println((new StringBuffer(decodeString(""))).append(licenseObject.productVersion).toString());
        System.err.println((new StringBuffer(decodeString(""))).append(licenseObject.productEdition).toString());
        System.err.println((new StringBuffer(decodeString(""))).append(licenseObject.license.type).toString());
        if (licenseObject.license.type.equals(decodeString(""))) {
            System.err.println((new StringBuffer(decodeString(""))).append(licenseObject.userCount).append(decodeString("")).toString());
            if (isExpired(licenseObject.license.date, licenseObject.userCount))
                System.err.println(decodeString(""));
        }
        // license.date is read as milliseconds since the epoch; a non-numeric value throws
        // NumberFormatException, which reaches runCommand's catch and ends the JVM.
        Date expTime = new Date(Long.parseLong(licenseObject.license.date));
        // Style 1 is DateFormat.LONG, formatted in the default locale.
        System.err.println((new StringBuffer(decodeString(""))).append(DateFormat.getDateInstance(1).format(expTime)).toString());
    }

    private void printVersion() {
        System.err.println((new StringBuffer(decodeString(""))).append(Version.getVersion()).append(decodeString("")).toString());
    }

    /**
     * timeIn is milliseconds since the epoch and the allowance is userCount days; a value that
     * does not parse counts as expired.
     */
    private boolean isExpired(String timeIn, int userCount) {
        try {
            Date expTime;
            expTime = new Date(Long.parseLong(timeIn));
            // Elapsed whole seconds since timeIn; a date in the future gives a negative value and
            // so never counts as expired.
            long expSeconds = (new Date().getTime() - expTime.getTime()) / 1000L;
            // Computed in int before widening, so it is exact up to 24855 days; for example
            // userCount 30 gives 30 × 86400 = 2,592,000 seconds.
            long minLicenseEvalTime = userCount * 24 * 60 * 60;
            // Strictly greater: with 30 days, an elapsed 2,592,000 s is still valid, while 31 days
            // (2,678,400 s) is expired; a negative userCount makes any past date expired.
            if (expSeconds > minLicenseEvalTime)
                return true;
            return false;
        }
        catch (NumberFormatException nfe) {
            return true;
        }
    }

    /**
     * System.exit calls inside the commands end the JVM directly and skip this handler.
     */
    public static void main(String args[]) {
        try {
            JintegraLicenseTool tool = new JintegraLicenseTool();
            tool.execute(args);
            tool = null;
        }
        catch (Exception e) {
            // Catches only what the commands rethrow or do not catch themselves.
            System.err.println(decodeString(""));
            System.err.println((new StringBuffer(decodeString(""))).append(e.getMessage()).toString());
            e.printStackTrace();
        }
    }

    /**
     * Rewrites the licence file without the section whose start line equals searchTerm; the
     * section runs to and includes the next end-marker line.
     */
    private void removeLicense(String productName)
        throws FileNotFoundException, IOException {
        String licensePath = JintegraHelpers.resolveFile(decodeString(""));
        if (licensePath == null) {
            System.err.println(decodeString(""));
            System.err.println(decodeString(""));
            System.exit(0);
        }
        // Skipping starts only on a line equal to the whole searchTerm, not on a line that merely
        // contains it.
        String searchTerm = (new StringBuffer(decodeString(""))).append(productName).append("").append(decodeString("")).toString();
        File licenseFile = new File((new StringBuffer(licensePath)).append(JintegraHelpers.fileSeparator).append(decodeString("")).toString());
        FileInputStream fis = new FileInputStream(licenseFile);
        BufferedInputStream bis = new BufferedInputStream(fis);
        BufferedReader reader = new BufferedReader(new InputStreamReader(bis));
        File tempFile = new File((new StringBuffer(licensePath)).append(JintegraHelpers.fileSeparator).append(decodeString("")).toString());
        // Any temp file left over is removed so the copy starts from an empty file.
        if (tempFile.exists())
            tempFile.delete();
        tempFile.createNewFile();
        FileOutputStream fos = new FileOutputStream(tempFile);
        BufferedOutputStream bos = new BufferedOutputStream(fos);
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(bos));
        boolean writeLine = true;
        boolean foundLicense = false;
        // copy every line except the matching license section, which runs up to its end marker
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            // Every matching start line begins a skip, so repeated sections of the same product
            // are all removed.
            boolean startLicenseSkip = line.equals(searchTerm);
            if (startLicenseSkip) {
                writeLine = false;
                foundLicense = true;
            }
            if (writeLine) {
                // Each kept line is written with a plain newline, so the rewritten file uses that
                // ending whatever the original had.
                line = (new StringBuffer(line)).append("\n").toString();
                writer.write(line, 0, line.length());
                continue;
            }
            // The end marker itself is not written, because writeLine is still false when it is
            // seen; copying resumes on the line after it, and without a marker everything after
            // the start line is dropped.
            if (line.equals(decodeString("")))
                writeLine = true;
        }

        // All streams are closed before the original is deleted and the temp renamed over it.
        writer.flush();
        reader.close();
        bis.close();
        fis.close();
        fos.close();
        bos.close();
        writer.close();
        writer = null;
        bos = null;
        fos = null;
        bis = null;
        fis = null;
        reader = null;
        System.gc();
        licenseFile.delete();
        tempFile.renameTo(licenseFile);
        // Even when nothing matched, the file has already been replaced by its line-by-line copy
        // before the JVM exits.
        if (!foundLicense) {
            System.err.println((new StringBuffer(decodeString(""))).append(productName).append(decodeString("")).toString());
            System.err.println(decodeString(""));
            System.exit(0);
        } else {
            System.err.println((new StringBuffer(decodeString(""))).append(productName).append(decodeString("")).toString());
        }
    }

    /**
     * Two passes: first collect the product sections of one licence file, then copy a second file
     * into a temp file with those sections swapped in or inserted, and rename the temp over that
     * second file.
     */
    private void rebuildLicenseFile()
        throws FileNotFoundException, IOException {
        String licensePath = JintegraHelpers.resolveFile(decodeString(""));
        String mc = null;
        if (licensePath == null) {
            System.err.println(decodeString(""));
            System.err.println(decodeString(""));
            System.exit(0);
        }
        Vector licenseList = new Vector();
        File licenseFile = new File((new StringBuffer(licensePath)).append(JintegraHelpers.fileSeparator).append(decodeString("")).toString());
        // Without the source file there is nothing to merge, so the JVM ends.
        boolean licenseFileExists = licenseFile.exists();
        if (!licenseFileExists) {
            System.err.println(decodeString(""));
            System.err.println(decodeString(""));
            System.err.println(decodeString(""));
            System.exit(0);
        }
        FileInputStream fis = new FileInputStream(licenseFile);
        BufferedInputStream bis = new BufferedInputStream(fis);
        BufferedReader reader = new BufferedReader(new InputStreamReader(bis));
        boolean prodNameFound = false;
        int lineCounter = 1;
        ProdSnippetInfo psi = new ProdSnippetInfo(this);
        // collect the license sections of the source file; its third line is kept for comparison
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            if (lineCounter == 3)
                mc = line;
            // Four start prefixes are checked in turn; each stored value is the line with a
            // decoded text put in front, and that combined text is what later must equal a whole
            // line of the target.
            boolean licenseStart = hasPrefix(decodeString(""), line);
            if (licenseStart) {
                psi.first = (new StringBuffer(decodeString(""))).append(line).toString();
                // Set by the first prefix alone, even if no end marker later completes the
                // section.
                prodNameFound = true;
            }
            licenseStart = hasPrefix(decodeString(""), line);
            if (licenseStart)
                psi.second = (new StringBuffer(decodeString(""))).append(line).toString();
            licenseStart = hasPrefix(decodeString(""), line);
            if (licenseStart)
                psi.third = (new StringBuffer(decodeString(""))).append(line).toString();
            licenseStart = hasPrefix(decodeString(""), line);
            if (licenseStart)
                psi.fourth = (new StringBuffer(decodeString(""))).append(line).toString();
            // A section joins licenseList only when its end marker is seen, and a new holder is
            // started; if a prefix repeats before the marker, the later line wins.
            licenseStart = line.equals(decodeString(""));
            if (licenseStart) {
                psi.end = (new StringBuffer(decodeString(""))).append(line).toString();
                licenseList.addElement(psi);
                psi = new ProdSnippetInfo(this);
            }
            lineCounter++;
        }

        if (!prodNameFound) {
            System.err.println(decodeString(""));
            System.err.println(decodeString(""));
            System.err.println(decodeString(""));
            System.exit(0);
        }
        // The second file is looked up by a different decoded name and replaced in place.
        licensePath = JintegraHelpers.resolveFile(decodeString(""));
        if (licensePath == null) {
            System.err.println(decodeString(""));
            System.err.println(decodeString(""));
            System.exit(0);
        }
        File oldJint = new File((new StringBuffer(licensePath)).append(JintegraHelpers.fileSeparator).append(decodeString("")).toString());
        FileInputStream oldFis = new FileInputStream(oldJint);
        BufferedInputStream oldBis = new BufferedInputStream(oldFis);
        BufferedReader oldReader = new BufferedReader(new InputStreamReader(oldBis));
        File tempFile = new File((new StringBuffer(licensePath)).append(JintegraHelpers.fileSeparator).append(decodeString("")).toString());
        boolean tempExists = tempFile.exists();
        if (tempExists) {
            tempFile.delete();
        }
        tempFile.createNewFile();
        FileOutputStream fos = new FileOutputStream(tempFile);
        BufferedOutputStream bos = new BufferedOutputStream(fos);
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(bos));
        boolean writeLine = true;
        int writeCN = 0;
        lineCounter = 1;
        // The target is copied into the temp file line by line, counting lines from 1.
        for (String line = oldReader.readLine(); line != null; line = oldReader.readLine()) {
            // the ninth line of the target must match the third line of the source
            if (lineCounter == 9 && !line.equals(mc)) {
                System.err.println(decodeString(""));
                System.err.println(decodeString(""));
                System.err.println(decodeString(""));
                System.err.println(decodeString(""));
                System.err.println(decodeString(""));
                writer.flush();
                fos.close();
                bos.close();
                writer.close();
                writer = null;
                bos = null;
                fos = null;
                System.gc();
                tempFile.delete();
                System.exit(0);
            }
            // Only lines carrying this start prefix can be replaced by a collected section.
            boolean licenseStart = hasPrefix(decodeString(""), line);
            if (licenseStart) {
                // replace an existing section with the collected one of the same product
                for (int j = 0; j < licenseList.size(); j++) {
                    ProdSnippetInfo psi1 = (ProdSnippetInfo)licenseList.elementAt(j);
                    // After a section is written its first value ends in a newline, which no line
                    // from readLine can equal, so each collected section replaces at most once.
                    if (psi1.first.equals(line)) {
                        writeCN = 1;
                        // The target's own section, including this start line, is then skipped up
                        // to its end marker.
                        writeLine = false;
                        psi1.first = (new StringBuffer(psi1.first)).append("\n").toString();
                        psi1.second = (new StringBuffer(psi1.second)).append("\n").toString();
                        psi1.third = (new StringBuffer(psi1.third)).append("\n").toString();
                        psi1.fourth = (new StringBuffer(psi1.fourth)).append("\n").toString();
                        psi1.end = (new StringBuffer(psi1.end)).append("\n").toString();
                        writer.write(psi1.first, 0, psi1.first.length());
                        writer.write(psi1.second, 0, psi1.second.length());
                        writer.write(psi1.third, 0, psi1.third.length());
                        writer.write(psi1.fourth, 0, psi1.fourth.length());
                        writer.write(psi1.end, 0, psi1.end.length());
                        psi1.written = true;
                    }
                }

            }
            // A line equal to this decoded marker gets all not-yet-written sections inserted
            // before it, but only while no replacement has happened yet in this file; writeCN
            // never goes back to 0.
            if (line.equals(decodeString(""))) {
                if (writeCN == 0) {
                    for (int j = 0; j < licenseList.size(); j++) {
                        ProdSnippetInfo psi1 = (ProdSnippetInfo)licenseList.elementAt(j);
                        if (!psi1.written) {
                            psi1.first = (new StringBuffer(psi1.first)).append("\n").toString();
                            psi1.second = (new StringBuffer(psi1.second)).append("\n").toString();
                            psi1.third = (new StringBuffer(psi1.third)).append("\n").toString();
                            psi1.fourth = (new StringBuffer(psi1.fourth)).append("\n").toString();
                            psi1.end = (new StringBuffer(psi1.end)).append("\n").toString();
                            writer.write(psi1.first, 0, psi1.first.length());
                            writer.write(psi1.second, 0, psi1.second.length());
                            writer.write(psi1.third, 0, psi1.third.length());
                            writer.write(psi1.fourth, 0, psi1.fourth.length());
                            writer.write(psi1.end, 0, psi1.end.length());
                        }
                    }

                }
            }
            // While skipping, lines are dropped up to and including the end marker, and copying
            // resumes on the next line.
            if (writeLine) {
                line = (new StringBuffer(line)).append("\n").toString();
                writer.write(line, 0, line.length());
            }
            else if (line.equals(decodeString(""))) {
                writeLine = true;
            }
            lineCounter++;
        }

        // Streams of both passes are closed before the target is deleted and the temp renamed over
        // it.
        writer.flush();
        oldReader.close();
        oldBis.close();
        oldFis.close();
        fos.close();
        bos.close();
        writer.close();
        reader.close();
        bis.close();
        fis.close();
        fis = null;
        bis = null;
        reader = null;
        writer = null;
        bos = null;
        fos = null;
        System.gc();
        oldJint.delete();
        tempFile.renameTo(oldJint);
    }

    /**
     * True only when testString is strictly longer than prefix and starts with it; for prefix
     * "ab", "abc" gives true but "ab" itself gives false.
     */
    private boolean hasPrefix(String prefix, String testString) {
        if (prefix.length() >= testString.length())
            return false;
        testString.substring(0, prefix.length());
        if (testString.substring(0, prefix.length()).equals(prefix))
            return true;
        else
            return false;
    }

    /**
     * Copies one decoded entry of the resolved jar into a file in the propertyValue directory, in
     * 1 KB blocks; an existing file there is overwritten.
     */
    private void extractJarEntry(String jarName)
        throws Exception {
        try {
            String jarPath = JintegraHelpers.resolveFileInHome(jarName);
            if (jarPath == null) {
                System.err.println((new StringBuffer(decodeString(""))).append(jarName).append(decodeString("")).toString());
                System.err.println((new StringBuffer(decodeString(""))).append(jarName).append(decodeString("")).toString());
                System.err.println(decodeString(""));
                System.err.println(decodeString(""));
                System.exit(0);
            }
            File jarFile = new File(jarPath);
            JarFile jf = new JarFile(jarFile);
            JarEntry je = jf.getJarEntry(decodeString(""));
            // A jar without the entry ends the JVM with messages rather than throwing.
            if (je == null) {
                System.err.println((new StringBuffer(decodeString(""))).append(jarName).toString());
                System.err.println(decodeString(""));
                System.err.println(decodeString(""));
                System.exit(0);
            }
            File noticeFile = new File((new StringBuffer(propertyValue)).append(JintegraHelpers.fileSeparator).append(decodeString("")).toString());
            FileOutputStream fos = new FileOutputStream(noticeFile);
            InputStream is = jf.getInputStream(je);
            byte data[] = new byte[1024];
            int count;
            while ((count = is.read(data)) != -1)
                fos.write(data, 0, count);
            jf.close();
            jf = null;
            is.close();
            is = null;
            fos.flush();
            fos.close();
            fos = null;
        }
        catch (Exception e) {
            throw e;
        }
    }

    /**
     * Each of the two helper files is deleted only if its name resolves and it exists; a name that
     * does not resolve is passed over silently.
     */
    private void deleteTempFiles() {
        String licensePath = JintegraHelpers.resolveFileInHome(decodeString(""));
        if (licensePath != null) {
            File tempFile = new File(licensePath);
            if (tempFile.exists())
                tempFile.delete();
        }
        licensePath = JintegraHelpers.resolveFileInHome(decodeString(""));
        if (licensePath != null) {
            File tempFile = new File(licensePath);
            if (tempFile.exists())
                tempFile.delete();
        }
    }

    /**
     * The single-file form that the insertion command uses once its jars are done.
     */
    private void deleteTempFile() {
        String licensePath = JintegraHelpers.resolveFileInHome(decodeString(""));
        if (licensePath != null) {
            File tempFile = new File(licensePath);
            if (tempFile.exists())
                tempFile.delete();
        }
    }

    /**
     * Refuses to insert the entry twice: a jar that already has it ends the JVM before any file is
     * written.
     */
    private void processJar(String jarName)
        throws Exception {
        try {
            // A jar that cannot be opened also reports false here, so it goes on to
            // writeJarWithEntry, whose JarFile then throws the ZipException handled below.
            if (hasLicenseEntry(jarName)) {
                System.err.println((new StringBuffer(decodeString(""))).append(jarName).toString());
                System.err.println(decodeString(""));
                System.exit(0);
            }
            writeJarWithEntry(jarName);
        }
        catch (ZipException ze) {
            System.err.print((new StringBuffer(decodeString(""))).append(jarName).append(decodeString("")).toString());
            System.err.println(decodeString(""));
            // Rethrown after the message so runCommand prints the error and stack trace too.
            throw ze;
        }
        catch (Exception e) {
            throw e;
        }
    }

    /**
     * Prints the resolved path, then reports whether the decoded entry exists; any exception while
     * opening or reading counts as absent.
     */
    private boolean hasLicenseEntry(String jarName) {
        try {
            String jarPath = JintegraHelpers.resolveFileInHome(jarName);
            if (jarPath == null) {
                System.err.println((new StringBuffer(decodeString(""))).append(jarName).append(decodeString("")).toString());
                System.err.println((new StringBuffer(decodeString(""))).append(jarName).append(decodeString("")).toString());
                System.exit(0);
            }
            System.err.println((new StringBuffer(decodeString(""))).append(jarPath).append("").toString());
            File jarFile = new File(jarPath);
            JarFile jf = new JarFile(jarFile);
            JarEntry je = jf.getJarEntry(decodeString(""));
            return je != null;
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * Builds a new jar whose first entry holds the bytes of a notice file from the home directory,
     * then copies every other entry of the original, and finally copies the result back over the
     * jar.
     */
    private void writeJarWithEntry(String jarName)
        throws Exception {
        try {
            System.gc();
            String jarPath = JintegraHelpers.resolveFileInHome(jarName);
            if (jarPath == null) {
                System.err.println((new StringBuffer(decodeString(""))).append(jarName).append(decodeString("")).toString());
                System.err.println((new StringBuffer(decodeString(""))).append(jarName).append(decodeString("")).toString());
                System.exit(0);
            }
            File jarFile = new File(jarPath);
            // copyFile finds this copy again by resolving the jar name with the same two parts
            // appended, so the naming here and there must stay in step.
            File newFile = new File((new StringBuffer(jarPath)).append(decodeString("")).append(TEMP_SUFFIX).toString());
            String noticeTxtPath = JintegraHelpers.resolveFileInHome(decodeString(""));
            if (noticeTxtPath == null) {
                System.err.println(decodeString(""));
                System.err.println(decodeString(""));
                System.exit(0);
            }
            File noticeTxt = new File(noticeTxtPath);
            JarFile jf = new JarFile(jarFile);
            jf.getManifest();
            JarOutputStream outJar = new JarOutputStream(new FileOutputStream(newFile));
            byte buffer[] = new byte[1024];
            FileInputStream nFile = new FileInputStream(noticeTxt);
            // The notice is written under the decoded entry name before the original entries.
            outJar.putNextEntry(new JarEntry(decodeString("")));
            int bytesRead;
            while ((bytesRead = nFile.read(buffer)) != -1)
                outJar.write(buffer, 0, bytesRead);
            nFile.close();
            nFile = null;
            Enumeration enumeration = jf.entries();
            while (enumeration.hasMoreElements()) {
                JarEntry entry = (JarEntry)enumeration.nextElement();
                // the entry written above is not copied again
                if (!entry.getName().equals(decodeString(""))) {
                    InputStream jarContent = jf.getInputStream(entry);
                    // Each original JarEntry is reused as it stands, so its name, time and other
                    // metadata carry over into the copy.
                    outJar.putNextEntry(entry);
                    while ((bytesRead = jarContent.read(buffer)) != -1)
                        outJar.write(buffer, 0, bytesRead);
                }
            }
            outJar.close();
            outJar = null;
            buffer = null;
            jf.close();
            jf = null;
            // Only after the new jar is fully written and closed does the original get
            // overwritten.
            copyFile(jarName);
        }
        catch (Exception e) {
            throw e;
        }
    }

    /**
     * Overwrites the original jar's bytes with the temp copy, which FileOutputStream first
     * truncates, then deletes the temp copy; a temp name that does not resolve makes
     * FileInputStream throw NullPointerException.
     */
    private void copyFile(String jarName)
        throws Exception {
        try {
            System.gc();
            String filePathIn = JintegraHelpers.resolveFileInHome(jarName);
            String filePathOut = JintegraHelpers.resolveFileInHome((new StringBuffer(jarName)).append(decodeString("")).append(TEMP_SUFFIX).toString());
            FileInputStream jarIn = new FileInputStream(filePathOut);
            FileOutputStream jarOut = new FileOutputStream(filePathIn);
            byte buffer[] = new byte[1024];
            int bytesRead;
            while ((bytesRead = jarIn.read(buffer)) != -1)
                jarOut.write(buffer, 0, bytesRead);
            jarIn.close();
            jarIn = null;
            jarOut.close();
            jarOut = null;
            buffer = null;
            System.gc();
            File file = new File(filePathOut);
            file.delete();
            file = null;
        }
        catch (Exception e) {
            throw e;
        }
    }

    /**
     * Copies every entry except the decoded one into a temp jar and copies that back over the
     * original; a jar lacking the entry is still rewritten with the same entries.
     */
    private void rewriteJar(String jarName)
        throws Exception {
        try {
            System.gc();
            String jarPath = JintegraHelpers.resolveFileInHome(jarName);
            if (jarPath == null) {
                System.err.println((new StringBuffer(decodeString(""))).append(jarName).append(decodeString("")).toString());
                System.err.println((new StringBuffer(decodeString(""))).append(jarName).append(decodeString("")).toString());
                System.exit(0);
            }
            File jarFile = new File(jarPath);
            JarFile jf = new JarFile(jarFile);
            File newFile = new File((new StringBuffer(jarPath)).append(decodeString("")).append(TEMP_SUFFIX).toString());
            jf.getManifest();
            JarOutputStream outJar = new JarOutputStream(new FileOutputStream(newFile));
            byte buffer[] = new byte[1024];
            Enumeration enumeration = jf.entries();
            while (enumeration.hasMoreElements()) {
                JarEntry entry = (JarEntry)enumeration.nextElement();
                // copy every entry except the excluded one
                if (!entry.getName().equals(decodeString(""))) {
                    InputStream jarContent = jf.getInputStream(entry);
                    outJar.putNextEntry(entry);
                    int bytesRead;
                    while ((bytesRead = jarContent.read(buffer)) != -1)
                        outJar.write(buffer, 0, bytesRead);
                }
            }
            outJar.close();
            outJar = null;
            buffer = null;
            jf.close();
            jf = null;
            copyFile(jarName);
        }
        catch (Exception e) {
            throw e;
        }
    }

    // XOR-decodes an obfuscated string with a five-character key
    private static String decodeString(String encStr) {
        char dBytes[] = encStr.toCharArray();
        int len = dBytes.length;
        // Position i uses key character i mod 5, so index 7 uses key index 2; the output has the
        // input's length, and XOR with the same character twice cancels, so the method is its own
        // inverse.
        for (int i = 0; i < len; i++)
            dBytes[i] ^= "C$v7\"".charAt(i % 5);

        String str = new String(dBytes);
        return str;
    }

    protected static final String blankA = "";
    protected static final String blankB = "";
    protected static final String blankC = "";
    protected static final String blankD = "";
    protected static final String blankE = "";
    protected static final String blankF = "";
    protected static final String blankG = "";
    protected static final String blankH = "";
    protected static final String blankI = "";
    protected static final String blankJ = "";
    protected static final String blankK = "";
    protected static final String blankL = "";
    protected static final String blankM = "";
    protected static final String blankN = "";
    protected static final String blankO = "";
    protected static final String blankP = "";
    protected static final String blankQ = "";
    protected static final String blankR = "";
    protected static final String blankS = "";
    protected static final String blankT = "";
    protected static final String blankU = "";
    protected static final String blankV = "";
    protected static final String blankW = "";
    protected static final String blankX = "";
    /**
     * Directory read from a system property in the constructor; extractJarEntry writes its output
     * file there.
     */
    protected String propertyValue;
    // the jar that is rewritten goes to a file of this name beside it first: its emptied suffix,
    // then this class's name, so that it never is the jar itself
    private static final String TEMP_SUFFIX = "." + JintegraLicenseTool.class.getName();

    /**
     * The lines of one product's section of a licence file, as the licence tool merges them.
     */
    static class ProdSnippetInfo {

        /**
         * first to fourth hold the four prefix-matched lines of one section, each with the decoded
         * text in front, end holds its end-marker line, and each value gains a trailing newline
         * once it is written.
         */
        String first;
        String second;
        String third;
        String fourth;
        String end;
        /**
         * Set when the section replaced one in the target, so the insertion step skips it.
         */
        boolean written;
        private final JintegraLicenseTool owner;

        /**
         * rebuildLicenseFile creates a fresh holder after each completed section, so a holder in
         * licenseList is never filled again.
         */
        ProdSnippetInfo(JintegraLicenseTool owner) {
            this.owner = owner;
        }
    }
}
