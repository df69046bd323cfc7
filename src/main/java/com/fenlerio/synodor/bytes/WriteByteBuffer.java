package com.fenlerio.synodor.bytes;

import java.io.ByteArrayOutputStream;

/**
 * Builds a message of the old TCP link. Fixed-width numbers follow the buffer's byte order;
 * varints take 7 bits a byte, low group first, the high bit set on every byte but the last (an int
 * as unsigned 32 bits, a long as unsigned 64 bits); a string is its UTF-8 length as a varint and
 * then its bytes (null is written as ""). ReadByteBuffer reads the same forms. The write methods
 * return the buffer, so calls can be chained.
 */
public class WriteByteBuffer {

    private final ByteUtil util;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final byte[] tmp = new byte[8];

    private WriteByteBuffer(ByteUtil util) {
        this.util = util;
    }

    public static WriteByteBuffer little() {
        return new WriteByteBuffer(ByteUtil.LITTLE);
    }

    public WriteByteBuffer write(byte b) {
        out.write(b);
        return this;
    }

    public WriteByteBuffer write(byte[] bytes) {
        out.write(bytes, 0, bytes.length);
        return this;
    }

    private void fixed(long v, int size) {
        util.long2Bytes(v, tmp, 0, size);
        out.write(tmp, 0, size);
    }

    public WriteByteBuffer writeShort(short v) {
        fixed(v, 2);
        return this;
    }

    public WriteByteBuffer writeInt(int v) {
        fixed(v, 4);
        return this;
    }

    public WriteByteBuffer writeLong(long v) {
        fixed(v, 8);
        return this;
    }

    public WriteByteBuffer writeVarInt(int v) {
        return writeVarLong(v & 0xFFFFFFFFL);
    }

    public WriteByteBuffer writeVarLong(long v) {
        while ((v & ~0x7FL) != 0) {
            out.write((int) ((v & 0x7F) | 0x80));
            v >>>= 7;
        }
        out.write((int) v);
        return this;
    }

    public WriteByteBuffer writeString(String s) {
        byte[] bytes = util.string2Bytes(s);
        writeVarInt(bytes.length);
        write(bytes);
        return this;
    }

    public byte[] array() {
        return out.toByteArray();
    }
}
