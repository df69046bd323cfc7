package com.fenlerio.synodor.bytes;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Byte conversions of the old TCP link in one byte order: LITTLE (the link's own) or BIG (the UDP
 * address lookup). Strings are UTF-8.
 */
public class ByteUtil {

    public static final ByteUtil LITTLE = new ByteUtil(true);
    public static final ByteUtil BIG = new ByteUtil(false);

    private final boolean little;

    private ByteUtil(boolean little) {
        this.little = little;
    }

    /** The value of bytes[off..off+size) as an unsigned number in this order (size 1 to 8). */
    public long bytes2Long(byte[] bytes, int off, int size) {
        long v = 0;
        for (int i = 0; i < size; i++) {
            int b = bytes[off + (little ? size - 1 - i : i)] & 0xFF;
            v = (v << 8) | b;
        }
        return v;
    }

    /** Writes the low size bytes of v into bytes at off in this order. */
    public void long2Bytes(long v, byte[] bytes, int off, int size) {
        for (int i = 0; i < size; i++) {
            bytes[off + (little ? i : size - 1 - i)] = (byte) (v >>> (8 * i));
        }
    }

    public int bytes2Int(byte[] bytes, int off) {
        return (int) bytes2Long(bytes, off, 4);
    }

    public String bytes2HexString(byte[] bytes) {
        if (bytes == null) return "";
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    public byte[] string2Bytes(String s) {
        return s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
    }

    public byte[] joinArray(byte[] a, byte[] b) {
        byte[] r = new byte[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    public byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
