package net.n3.nanoxml;

import java.io.IOException;
import java.io.Reader;

class ContentReader
extends Reader
{
  private IXMLReader reader;
  private IXMLEntityResolver entityResolver;
  private char delimiter;
  private char[] chars;
  private int remaining;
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
    this.remaining = chars.length;
    this.pushback = pushback;
    this.expandEntities = expandEntities;
    this.inEntity = false;
    this.reader = reader;
    this.entityResolver = entityResolver;
    this.delimiter = delimiter;

  } // ContentReader()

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
    int mask;
    boolean isEntity[] = new boolean[1];
    isEntity[0] = false;

    if (offset + length > buffer.length)
    {
      length = buffer.length-offset;
    }

    while ((remaining > 0) && (l < length))
    {
      if (pushback.length() > 0)
      {
        mask = pushback.charAt(0);
        pushback = pushback.substring(1);
      }
      else
      {
        inEntity = true;
        try
        {
          if (expandEntities)
          {
            mask = reader.read();
          }
          else
          {
            mask = XMLUtil.a(reader, isEntity, delimiter, entityResolver);
            if ((!isEntity[0]) && (mask == '&'))
            {
              Reader r = XMLUtil.a(isEntity, reader, delimiter, entityResolver); 
              reader.startNewStream(r);
              mask = reader.read();
            }
          }
        }
        catch (XMLParseException e)
        {
          throw new RuntimeException(e.getMessage());
        }
      }
      if (isEntity[0])
      {
        buffer[offset+l] = (char) mask;
        l++;
        continue;
      }
      if (
           (mask == chars[remaining-1]) &&
           (inEntity)
         )
      {
        remaining--;
        continue;
      }
      if (remaining < chars.length)
      {
        pushback = new StringBuffer().append(new String(chars, remaining + 1, chars.length - remaining))
                .append((char) mask).toString();
        remaining = chars.length;
        buffer[offset+l] = chars[remaining-1];
        l++;
        continue;
      }
      buffer[offset+l] = (char) mask;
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
    int mask;

    while (remaining > 0)
    {
      if (pushback.length() > 0)
      {
        mask = pushback.charAt(0);
        pushback = pushback.substring(1);
      }
      else
      {
        if (expandEntities)
        {
          mask = reader.read();
        }
        else
        {
          try {
          mask = XMLUtil.a(reader, null, delimiter, entityResolver);
          }
          catch (XMLParseException e)
          {
            throw new RuntimeException(e.getMessage());
          }
        }
      }
      if (mask == chars[remaining-1])
        remaining--;
      else if (remaining < chars.length)
      {
        pushback = new StringBuffer().append(new String(chars, remaining + 1, chars.length - remaining))
                .append((char) mask).toString();
        remaining = chars.length;
      }
    }

  } // close()

  // ===============================================================================

} // ContentReader
