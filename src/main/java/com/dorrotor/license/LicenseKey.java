package com.dorrotor.license;

import com.dorrotor.license.Acme.Crypto.f;
import com.dorrotor.license.Acme.Crypto.i;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A license key that carries an encrypted owner, serial number and expiry date.
 */
public class LicenseKey
{
    private String code = null;
    private String secret = null;
    private String owner = null;
    private Date expiryDate = null;
    private int serial = -1;

    private static final String EMPTY = "";

    private static final byte[] DECODE_TABLE = new byte[]
    {
        26, 27, 28, 29, 30, 31, -1, -1, // 0..7
        -1, -1, -1, -1, -1, -1, -1, 0,  // 8..15
        1, 2, 3, 4, 5, 6, 7, 8,         // 16..23
        9, 10, 11, 12, 13, 14, 15, 16,  // 24..31
        17, 18, 19, 20, 21, 22, 23, 24, // 32..39
        25, -1, -1, -1, -1, -1, -1, 0,  // 40..47
        1, 2, 3, 4, 5, 6, 7, 8,         // 48..55
        9, 10, 11, 12, 13, 14, 15, 16,  // 56..63
        17, 18, 19, 20, 21, 22, 23, 24, // 64..71
        25                              // 72..72
    };

    /**
     * Creates a key using the specified <code>code</code>
     * and <code>secret</code> that contains an encrypted
     * expiry date, an owner, and a serial number.
     *
     * @param code the encoded key
     * @param secret a secret used for en/decryption
     * @exception Exception thrown if the <code>code</code> cannot be decoded
     */
    public LicenseKey(String code, String secret) throws Exception
    {
        this.code = code;
        this.secret = secret;

        if (isValid())
        {
            parseData();
        }
    }

    /**
     * Creates an empty key.
     */
    public LicenseKey()
    {
        super();
    }

    /**
     * Creates a license key using the specified <code>secret</code>
     * and embedding the specified <code>owner</code> and setting the
     * <code>expiryDate</code> to the current time.
     *
     * @param owner the name of the key owner
     * @param secret a secret used for en/decryption
     * @exception Exception thrown if an error occurs during creation
     */
    public static LicenseKey create(String owner, String secret) throws Exception
    {
        return generate(owner, new Date(), secret);
    }

    /**
     * Creates a license key using the specified <code>secret</code>
     * and embedding the specified <code>owner</code> and setting the
     * <code>expiryDate</code> to the specified <code>date</code>.
     *
     * @param owner the name of the key owner
     * @param date date and time of key expiry
     * @param secret a secret used for en/decryption
     * @exception Exception thrown if an error occurs during creation
     */
    public static LicenseKey generate(String owner, Date date, String secret) throws Exception
    {
        byte[] data = new byte[13];
        int pos = 0;

        owner = owner.toUpperCase(); // upper-case all names
        byte[] ob = owner.getBytes();
        int i = 0;

        while (i < owner.length())
        {
            int b = ob[i]; // ASCII code for current character

                // Anything other than 'A'..'Z' or a space becomes '_'
                if ((b < 'A') && (b != ' '))
                    ob[i] = '_';
                if ((b > 'Z'))
                    ob[i] = '_';

                i = i + 1;
        }

        owner = new String(ob);

        if (owner.length() < 7)
        {
            String o2 = owner;
            int j = 0;

            while (j < 7 - owner.length())
            {
                o2 = o2 + " ";
                j = j + 1;
            }

            owner = o2;
        }

        byte[] d = new byte[5];

        pack5(owner, d, 7);

        int i2 = 0;

        while (i2 < d.length)
        {
            data[pos++] = d[i2];

            i2 = i2 + 1;
        }

        // 13-bit serial number, the top bits share the last owner byte
        int o2 = (int) ((Math.random() * 100000)) % 8192;
        data[pos - 1] = (byte) (data[pos - 1] | (o2 >> 8));
        data[pos++] = (byte) o2;

        Date orEpoch = new GregorianCalendar(2000, 0, 0, 0, 0, 0).getTime();
        int minutesSince = (int) ((date.getTime() - orEpoch.getTime()) / 1000 / 60);

        i2 = 0;

        while (i2 < 3)
        {
            data[pos++] = (byte) (minutesSince >> ((2 - i2) * 8));

            i2 = i2 + 1;
        }

        i m1 = new i();
        m1.d(data, 0, 9);
        i2 = 0;

        while (i2 < 4)
        {
            data[pos++] = m1.d()[i2];

            i2 = i2 + 1;
        }

        byte[] rawKey = new byte[13];
        f cipher = new f(secret);
        cipher.c(data, 0, rawKey, 0, 13);

        String decoded = encode(rawKey);
        return new LicenseKey(decoded, secret);
    }

    private void parseData() throws Exception
    {
        if (!isValid())
        {
            throw new IllegalArgumentException(xorString("") + code + xorString(""));
        }

        byte[] encryptedData = decode(code);

        byte[] data = new byte[13];
        f cipher = new f(secret);
        cipher.d(encryptedData, 0, data, 0, 13);

        int i2 = 0;
        byte[] d = new byte[5];

        while (i2 < 5)
        {
            d[i2] = data[i2];

            i2 = i2 + 1;
        }

        // Clear the last 5 bits
        d[4] = (byte) (d[4] & 0xE0);
        owner = unpack5(d, 7);

        i2 = 0;

        serial = data[4];
        serial = serial << 8;
        serial = serial & 0x1FFF;
        serial |= (0xFF & data[5]);

        i2 = 0;
        int minutesSince = 0;

        while (i2 < 3)
        {
            minutesSince |= (0xFF & data[6  + i2]) << ((2 - i2) * 8);

            i2 = i2 + 1;
        }

        Date orEpoch = new GregorianCalendar(2000, 0, 0, 0, 0, 0).getTime();

        this.expiryDate = new Date(orEpoch.getTime() + (long) minutesSince * 60 * 1000);
    }

    /**
     * Checks the validity of <code>code</code>.
     * @return <code>true</code> if the key is valid, <code>false</code> otherwise
     * @exception Exception thrown if an error occurs during parsing
     */
    public boolean isValid() throws Exception
    {
        // Decrypt and verify the message digest
        byte[] encryptedData = decode(code);

        byte[] decryptedData = new byte[13];
        f cipher = new f(secret);
        cipher.d(encryptedData, 0, decryptedData, 0, 13);

        int i2 = 0;
        int messageDigest1 = 0;

        while (i2 < 4)
        {
            messageDigest1 |= (0xFF & decryptedData[9  + i2]) << ((3 - i2) * 8);

            i2 = i2 + 1;
        }

        i m2 = new i();
        m2.d(decryptedData, 0, 9);
        i2 = 0;
        int messageDigest2 = 0;

        while (i2 < 4)
        {
            messageDigest2 |= (0xFF & m2.d()[i2]) << ((3 - i2) * 8);

            i2 = i2 + 1;
        }

        return messageDigest1 == messageDigest2;
    }

    private static int pack5(String origin, byte[] data, int len)
    {
        byte[] b = origin.getBytes();

        int i = 0;
        int j = 0;

        while (i < len)
        {
            byte f = b[i]; // ASCII code for current character

            if (f == ' ')
            {
                f = 26; // a space is encoded as 26
            }
            else
            {
                f = (byte) (f - 'A');
            }

            if ((j % 8) <= 3)
            {
                data[j / 8] = (byte) (data[j / 8] | (f << (3 - (j % 8))));
            }
            else
            {
                data[j / 8] = (byte) (data[j / 8] | (f >> ((j % 8) - 3)));
                data[j / 8 + 1] = (byte) (f << (11 - (j % 8)));
            }

            j = j + 5;
            i = i + 1;
        }

        return j % 8;
    }

    private static String unpack5(byte[] data, int len)
    {
        byte[] b = new byte[len];
        int i = 0;
        int j = 0; // bit position

        while (i < b.length)
        {
            int f = 0;

            if ((j % 8) <= 3)
            {
                f = (data[j / 8] >>> (3 - j % 8)) &
                        0x001F; // Gather 5 bits from the current byte
            }
            else
            {
                int i1 = data[j / 8] & (((0x00FF >>> (j % 8)))); // Gather bits from the current byte
                int i2 = (data.length <= j / 8 +
                        1 ? 0 : (int) (data[j / 8 + 1] & 0x00ff));

                f = (i1 << ((j % 8) - 3)) | (i2 >>> (11 - j % 8));
            }

            b[i] = (byte) (f + 'A');

            if (b[i] == ('Z' + 1))
            {
                b[i] = ' ';
            }

            j = j + 5;
            i = i + 1;
        }

        return new String(b);
    }

    /**
     * Gets this key's text representation.
     */
    public String toString()
    {
        return this.code;
    }

    /**
     * Gets a previously set owner.
     *
     * @return the name of the key owner
     */
    public String getOwner()
    {
        return this.owner;
    }

    /**
     * Gets a previously set serial number.
     *
     * @return the key serial number
     */
    public int getSerial()
    {
        return this.serial;
    }

    /**
     * Gets previously set expiry date.
     *
     * @return the expiry date
     */
    public Date getExpiryDate()
    {
        return this.expiryDate;
    }

    private static String encode(byte[] data)
    {
        StringBuffer s = new StringBuffer((data.length * 8 + 4) / 5);
        int pos = 0;

        while (pos < data.length)
        {
            // Byte 0
            int o = data[pos++] & 0xFF;
            // 8 bits => 5 bits
            s.append(xorString("").charAt(o >> 3));
            // 3 bits remaining
            o = (o & 7) << 2;

            if (pos >= data.length)
            {
                s.append(xorString("").charAt(o)); // Last 3 bits

                break;
            }

            // Byte 1
            int c = data[pos++] & 0xFF;
            s.append(xorString("").charAt(o | (c >> 6)));
            s.append(xorString("").charAt((c >> 1) & 0x1F));
            o = (c & 1) << 4;

            if (pos >= data.length)
            {
                s.append(xorString("").charAt(o)); // Last bit

                break;
            }

            // Byte 2
            c = data[pos++] & 0xFF;
            s.append(xorString("").charAt(o | (c >> 4)));
            o = (c & 15) << 1;

            if (pos >= data.length)
            {
                s.append(xorString("").charAt(o)); // Last 4 bits

                break;
            }

            // Byte 3
            c = data[pos++] & 0xFF;
            s.append(xorString("").charAt(o | (c >> 7)));
            s.append(xorString("").charAt((c >> 2) & 0x1F));
            o = (c & 3) << 3;

            if (pos >= data.length)
            {
                s.append(xorString("").charAt(o)); // Last 2 bits

                break;
            }

            // Byte 4
            c = data[pos++] & 0xFF;
            s.append(xorString("").charAt(o | (c >> 5)));
            s.append(xorString("").charAt(c & 0x1F));
        }

        return s.toString();
    }

    private static byte[] decode(String s) throws IllegalArgumentException
    {
        int scratch;
        byte[] decoded;

        switch (s.length() % 8) // Check the length is valid
        {
            case 1:
            case 3:
            case 6:
                throw new IllegalArgumentException(xorString(""));

            default:

        }

        decoded = new byte[s.length() * 5 / 8];  // 5 bits per character

        byte data = 0;
        int pos = 0;
        int di = 0;

        while (pos < s.length()) // 8 characters, 40 bits
        {
            // 0
            scratch = s.charAt(pos++) - '2';

            if ((scratch < 0) || (scratch >= DECODE_TABLE.length))
            {
                throw new IllegalArgumentException(xorString(""));
            }

            scratch = DECODE_TABLE[scratch];

            if (scratch == -1)
            {
                throw new IllegalArgumentException(xorString(""));
            }

            data = (byte) (scratch << 3);
            // 1
            scratch = s.charAt(pos++) - '2';

            if ((scratch < 0) || (scratch >= DECODE_TABLE.length))
            {
                throw new IllegalArgumentException(xorString(""));
            }

            scratch = DECODE_TABLE[scratch];

            if (scratch == -1)
            {
                throw new IllegalArgumentException(xorString(""));
            }

            decoded[di++] = (byte) (data | (scratch >> 2));
            data = (byte) ((scratch & 3) << 6);

            if (pos >= s.length())
            {
                // Check padding bits
                if (data != 0)
                {
                    throw new IllegalArgumentException(xorString(""));
                }

                return decoded;
            }

            // 2
            scratch = s.charAt(pos++) - '2';

            if ((scratch < 0) || (scratch >= DECODE_TABLE.length))
            {
                throw new IllegalArgumentException(xorString(""));
            }

            scratch = DECODE_TABLE[scratch];

            if (scratch == -1)
            {
                throw new IllegalArgumentException(xorString(""));
            }

            data |= (byte) (scratch << 1);
            // 3
            scratch = s.charAt(pos++) - '2';

            if ((scratch < 0) || (scratch >= DECODE_TABLE.length))
            {
                throw new IllegalArgumentException(xorString(""));
            }

            scratch = DECODE_TABLE[scratch];

            if (scratch == -1)
            {
                throw new IllegalArgumentException(xorString(""));
            }

            decoded[di++] = (byte) (data | (scratch >> 4));
            data = (byte) ((scratch & 15) << 4);

            if (pos >= s.length())
            {
                // Check padding bits
                if (data != 0)
                {
                    throw new IllegalArgumentException(xorString(""));
                }

                return decoded;
            }

            // 4
            scratch = s.charAt(pos++) - '2';

            if ((scratch < 0) || (scratch >= DECODE_TABLE.length))
            {
                throw new IllegalArgumentException(xorString(""));
            }

            scratch = DECODE_TABLE[scratch];

            if (scratch == -1)
            {
                throw new IllegalArgumentException(xorString(""));
            }

            decoded[di++] = (byte) (data | (scratch >> 1));
            data = (byte) ((scratch & 1) << 7);

            if (pos >= s.length())
            {
                // Check padding bits
                if (data != 0)
                {
                    throw new IllegalArgumentException(xorString(""));
                }

                return decoded;
            }

            // 5
            scratch = s.charAt(pos++) - '2';

            if ((scratch < 0) || (scratch >= DECODE_TABLE.length))
            {
                throw new IllegalArgumentException(xorString(""));
            }

            scratch = DECODE_TABLE[scratch];

            if (scratch == -1)
            {
                throw new IllegalArgumentException(xorString(""));
            }

            data |= (byte) (scratch << 2);
            // 6
            scratch = s.charAt(pos++) - '2';

            if ((scratch < 0) || (scratch >= DECODE_TABLE.length))
            {
                throw new IllegalArgumentException(xorString(""));
            }

            scratch = DECODE_TABLE[scratch];

            if (scratch == -1)
            {
                throw new IllegalArgumentException(xorString(""));
            }

            decoded[di++] = (byte) (data | (scratch >> 3));
            data = (byte) ((scratch & 7) << 5);

            if (pos >= s.length())
            {
                // Check padding bits
                if (data != 0)
                {
                    throw new IllegalArgumentException(xorString(""));
                }

                return decoded;
            }

            // 7
            scratch = s.charAt(pos++) - '2';

            if ((scratch < 0) || (scratch >= DECODE_TABLE.length))
            {
                throw new IllegalArgumentException(xorString(""));
            }

            scratch = DECODE_TABLE[scratch];

            if (scratch == -1)
            {
                throw new IllegalArgumentException(xorString(""));
            }

            decoded[di++] = (byte) (data | scratch);
        }

        return decoded;
    }

    // Simple String XOR encoding
    private static String xorString(String s)
    {
        char[] b = s.toCharArray();
        int i = 0;

        while (i < b.length)
        {
            int idx = i;
            int c = b[idx];
            int xor = 0;

            switch (i % 5)
            {
                case 0:
                    xor = 21 ^ c;

                    break;

                case 1:
                    xor = 18 ^ c;

                    break;

                case 2:
                    xor = 10 ^ c;

                    break;

                case 3:
                    xor = 3 ^ c;

                    break;

                default:
                    xor = 111 ^ c;

                    break;
            }

            b[idx] = (char) xor;

            i = i + 1;
        }

        return new String(b);
    }
}
