/*
 * Drains a ContentReader over a string to check that content stops at a terminator, that entities
 * expand only when the flag is set, and that close consumes input through the terminator.
 */
package net.n3.nanoxml;

import static org.junit.Assert.assertEquals;

import java.io.Reader;

import org.junit.Test;

/** The tree's ContentReader with a terminator (its characters stand last to first). */
public class ContentReaderTest {

    static String read(IXMLReader in, String terminator, boolean expandEntities) throws Exception {
        Reader reader = new ContentReader(in, new XMLEntityResolver(), '&', terminator.toCharArray(), expandEntities, "");
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[4];
        // A four-char buffer forces several reads; the loop ends once read returns zero or less.
        for (int n; (n = reader.read(buffer, 0, buffer.length)) > 0;) {
            text.append(buffer, 0, n);
        }
        return text.toString();
    }

    @Test
    public void entitiesAreExpandedOnlyWhenAsked() throws Exception {
        assertEquals("a & b<", read(StdXMLReader.stringReader("a &amp; b&#60;<c"), "<", true));
        assertEquals("a &amp; b", read(StdXMLReader.stringReader("a &amp; b<c"), "<", false));
    }

    @Test
    public void aPartialTerminatorIsText() throws Exception {
        IXMLReader in = StdXMLReader.stringReader("a]]b]]>c]x]]>d");
        // The ]] before b is not followed by >, so it stays text; reading stops at the first ]]>.
        assertEquals("a]]b", read(in, ">]]", false));
        // closing skips the rest up to the terminator
        new ContentReader(in, new XMLEntityResolver(), '&', ">]]".toCharArray(), false, "").close();
        assertEquals('d', in.read());
    }
}
