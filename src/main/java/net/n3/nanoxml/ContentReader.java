/*
 * Serves as a java.io.Reader over part of an XML stream from an IXMLReader, in one of two modes
 * chosen by whether a terminator array is given. Without one, readText hands out the pushback
 * string first and then characters up to the next '<', expanding character references and
 * resolving other entities through the entity resolver. With one, read returns characters until
 * the terminator sequence has been consumed, tracking a partial match in remaining and re-reading
 * mismatched characters through pushback. close consumes whatever is left, so the underlying
 * reader ends up past this content.
 */
package net.n3.nanoxml;

import java.io.IOException;
import java.io.Reader;

class ContentReader
extends Reader
{
  private IXMLReader reader;
  private IXMLEntityResolver entityResolver;
  private char delimiter;
  /**
   * The terminator, matched from its last element down to its first, so it holds the expected
   * input characters in reverse order; null selects the text mode.
   */
  private char[] chars;
  /**
   * How many terminator characters are still unmatched; it reaches 0 once the whole terminator has
   * been read.
   */
  private int remaining;
  /**
   * Characters to hand out before reading from the underlying reader again.
   */
  private String pushback;
  private boolean expandEntities;
  private boolean inEntity;

  // ===============================================================================

  ContentReader(IXMLReader reader,
                IXMLEntityResolver entityResolver,
                char delimiter,
                char[] terminator,
                boolean expandEntities,
                String pushback)
  {
    this.chars = terminator;
    // A null terminator leaves remaining at 0, so the terminator loops in read and close are
    // skipped and only the text mode runs.
    this.remaining = terminator == null ? 0 : chars.length;
    this.pushback = pushback;
    this.expandEntities = expandEntities;
    this.inEntity = false;
    this.reader = reader;
    this.entityResolver = entityResolver;
    this.delimiter = delimiter;

  } // ContentReader()

  /**
   * The reader of an element's text that the parser of the NanoXML library makes: the text up to
   * the next '<', with its entities expanded, after the characters already read (buffer).
   */
  ContentReader(IXMLReader reader, IXMLEntityResolver entityResolver, String buffer)
  {
    this(reader, entityResolver, '&', null, false, buffer);
  }

  // reads the text of an element (for the library's parser): the next character, or -1 at its end
  private int readText() throws IOException, XMLParseException
  {
    while (true)
    {
      if (pushback.length() > 0)
      {
        char c = pushback.charAt(0);
        pushback = pushback.substring(1);
        return c;
      }
      // Reading with '&' as delimiter returns either one character or a whole entity reference
      // starting with '&'.
      String s = XMLUtil.read(reader, '&');
      char c = s.charAt(0);
      if (c == '<')
      {
        // The '<' is put back so the parser sees the next tag; -1 marks the end of the text.
        reader.unread(c);
        return -1;
      }
      if (c != '&' || s.length() == 1)
      {
        return c;
      }
      if (s.charAt(1) == '#')
      {
        return XMLUtil.processCharLiteral(s);
      }
      // A named entity is resolved into the reader, and the loop goes on to read its text.
      XMLUtil.processEntity(s, reader, entityResolver);
    }
  }

  // ===============================================================================

  protected void finalize() throws Throwable
  {
    reader = null;
    entityResolver = null;
    chars = null;
    pushback = null;
    super.finalize();

  } // finalize()

  // ===============================================================================

  public int read(char[] buffer, int offset, int length)
  throws IOException
  {
    int l = 0;
    int ch;
    boolean isEntity = false;

    // The requested length is cut so writing never goes past the end of the buffer.
    if (offset + length > buffer.length)
    {
      length = buffer.length-offset;
    }

    if (chars == null)
    {
      try
      {
        for (int c; l < length && (c = readText()) >= 0; l++)
        {
          buffer[offset + l] = (char) c;
        }
      }
      catch (XMLParseException e)
      {
        throw new IOException(e.getMessage());
      }
      // Returns -1 only when no character could be read, as the Reader contract requires at end of
      // stream.
      return l == 0 ? -1 : l;
    }

    while ((remaining > 0) && (l < length))
    {
      if (pushback.length() > 0)
      {
        ch = pushback.charAt(0);
        pushback = pushback.substring(1);
      }
      else
      {
        inEntity = true;
        try
        {
          if (!expandEntities)
          {
            ch = reader.read();
          }
          else
          {
            String entity = XMLUtil.read(reader, delimiter);
            ch = entity.charAt(0);
            isEntity = (ch == delimiter) && (entity.charAt(1) == '#'); // a character reference is text
            if (isEntity)
            {
              ch = XMLUtil.processCharLiteral(entity);
            }
            else if (ch == delimiter)
            {
              XMLUtil.processEntity(entity, reader, entityResolver);
              continue; // the entity's text is read next, expanded in turn
            }
          }
        }
        catch (XMLParseException e)
        {
          throw new RuntimeException(e.getMessage());
        }
      }
      if (isEntity)
      {
        buffer[offset+l] = (char) ch;
        l++;
        continue;
      }
      // A character matching the next expected terminator character is swallowed rather than
      // written.
      if (
           (ch == chars[remaining-1]) &&
           (inEntity)
         )
      {
        remaining--;
        continue;
      }
      // On a mismatch after a partial match, the first matched character is emitted, and the other
      // matched characters plus the new one are re-queued for rescanning. Example: terminator
      // array {'>',']',']'} and input "]]x" give pushback "]x" and output ']', then "x", so the
      // text comes out as "]]x".
      if (remaining < chars.length)
      {
        pushback = new StringBuffer().append(new String(chars, remaining, chars.length - remaining - 1)).reverse()
                .append((char) ch).toString();
        remaining = chars.length;
        buffer[offset+l] = chars[remaining-1];
        l++;
        continue;
      }
      buffer[offset+l] = (char) ch;
      l++;
    }
    if (l == 0)
    {
      return -1;
    }
    else
    {
      return l;
    }

  } // read()

  // ===============================================================================

  public void close()
  throws IOException
  {
    int ch;

    // In text mode, closing reads and drops the remaining text up to the next '<'.
    if (chars == null)
    {
      while (read(new char[64], 0, 64) > 0)
      {
        // the rest of the text is skipped
      }
      return;
    }

    while (remaining > 0)
    {
      if (pushback.length() > 0)
      {
        ch = pushback.charAt(0);
        pushback = pushback.substring(1);
      }
      else
      {
        if (!expandEntities)
        {
          ch = reader.read();
        }
        else
        {
          try {
          ch = XMLUtil.read(reader, delimiter).charAt(0); // an entity is skipped whole
          }
          catch (XMLParseException e)
          {
            throw new RuntimeException(e.getMessage());
          }
        }
      }
      // The same matching as in read, but nothing is stored, so the stream is consumed through the
      // terminator.
      if (ch == chars[remaining-1])
        remaining--;
      else if (remaining < chars.length)
      {
        pushback = new StringBuffer().append(new String(chars, remaining, chars.length - remaining - 1)).reverse()
                .append((char) ch).toString();
        remaining = chars.length;
      }
    }

  } // close()

  // ===============================================================================

} // ContentReader
