/*
 * Thread whose run logs a message, calls Cleaner.releaseAll and logs again, so the second message
 * appears only if releaseAll returns normally.
 */
package com.lantelio.jintegra;

class ShutdownHook extends Thread
{
    public void run()
    {
        Log.logInfo(
          decode(""));
        Cleaner.releaseAll();
        Log.logInfo(
          decode(""));
    }

    private static String decode(String s)
    {
        // XORs each char with one of five fixed values chosen by index mod 5, so applying it twice
        // gives the input back.
        char[] a = s.toCharArray();
        for (int i = 0, l = a.length; i < l; i++)
        {
            char c = a[i];
            int j = 0;
            switch (i % 5)
            {
                case 0:
                    j = 74;
                    break;
                case 1:
                    j = 82;
                    break;
                case 2:
                    j = 37;
                    break;
                case 3:
                    j = 112;
                    break;
                default:
                    j = 69;
            }
            c = (char) (c ^ j);
            a[i] = c;
        }
        return new String(a);
    }
}
