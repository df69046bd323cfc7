/*
 * Builds frames with a 4-byte header and XORs them with a 4-byte key for the TCP channel.
 */
package com.fenlerio.synodor.tcp;

public class TcpMessageHelper {

    /**
     * Header bytes are length low, length high, 0, type; 300 bytes of type 5 give 0x2C 0x01 0x00
     * 0x05.
     */
    public static byte[] create(byte type, byte[] data) {

        if (data == null) {

            return new byte[]{0, 0, 0, type};
        } else {

            byte[] result = new byte[data.length + 4];

            result[0] = (byte) (data.length & 0xFF);
            result[1] = (byte) (data.length >>> 8);
            result[2] = 0;
            result[3] = type;

            System.arraycopy(data, 0, result, 4, data.length);

            return result;
        }
    }

    /**
     * XORs in place with a repeating 4-byte key, so applying it twice with the same key restores
     * the input.
     */
    public static byte[] encode(byte[] data, byte[] secret) {

        for (int i = 0; i < data.length; i++) {

            data[i] = (byte) (data[i] ^ secret[i & 0x03]);
        }

        return data;
    }
}
