/*
 * Symmetric byte scrambling: encrypt XORs each byte with the key characters in turn, frames the
 * result with marker bytes and Base64-encodes it. decrypt undoes those steps and returns null when
 * the input is null or empty or lacks the markers.
 */
package app.util;

import android.util.Base64;
import android.util.Log;

public class XorCipher {

    // Payload is Base64 of the XORed bytes framed by the marker bytes 's' (115) and 'e' (101)
    public static byte[] decrypt(byte[] data, String key) {
        char[] keyChars = key.toCharArray();
        if (data != null && data.length != 0) {
            data = Base64.decode(data, 0);
            if (data[0] == 115 && data[data.length - 1] == 101) {
                // The output is two bytes shorter than the decoded data, dropping the two markers.
                byte[] result = new byte[data.length - 2];
                int index = 0;

                while (index < result.length) {
                    try {
                        byte value;
                        // Only the low eight bits of the key char survive the byte cast. When the
                        // XOR result is zero, meaning the data byte equals that key byte, the
                        // stored byte is kept, the same rule encrypt uses.
                        if ((value = (byte) (keyChars[index % keyChars.length] ^ data[index + 1])) != 0) {
                            result[index] = value;
                        } else {
                            result[index] = data[index + 1];
                        }

                        ++index;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }

                return result;
            }

            return null;
        }

        return null;
    }

    public static byte[] encrypt(byte[] data, String key) {
        char[] keyChars = key.toCharArray();
        Log.i("key", "length=" + keyChars.length);
        if (data != null && data.length != 0) {
            byte[] framed = new byte[data.length + 2];

            try {
                framed[0] = 115;

                byte value;
                int index;
                for (index = 0; index < data.length; ++index) {
                    // The key position follows the data index, so with a 3-char key the byte at
                    // index 4 uses the second char again.
                    if ((value = (byte) (data[index] ^ keyChars[index % keyChars.length])) != 0) {
                        framed[index + 1] = value;
                    } else {
                        framed[index + 1] = data[index];
                    }
                }

                framed[index + 1] = 101;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Flag 0 is Base64.DEFAULT, which can insert line breaks; getBytes uses the platform
            // default charset.
            return Base64.encodeToString(framed, 0).getBytes();
        } else {
            return null;
        }
    }
}
