package com.fenlerio.synodor.bytes;

/**
 * Reads a message of the old TCP link in the forms WriteByteBuffer writes. Reading past the end
 * throws IndexOutOfBoundsException.
 */
public class ReadByteBuffer {

    private final ByteUtil util;
    private final byte[] data;
    private int pos;

    private ReadByteBuffer(ByteUtil util, byte[] data) {
        this.util = util;
        this.data = data == null ? new byte[0] : data;
    }

    public static ReadByteBuffer little(byte[] data) {
        return new ReadByteBuffer(ByteUtil.LITTLE, data);
    }

    public static ReadByteBuffer big(byte[] data) {
        return new ReadByteBuffer(ByteUtil.BIG, data);
    }

    /** Bytes not yet read. */
    public int size() {
        return data.length - pos;
    }

    private void need(int n) {
        if (n < 0 || n > size()) {
            throw new IndexOutOfBoundsException("need " + n + " bytes, " + size() + " left");
        }
    }

    public byte read() {
        need(1);
        return data[pos++];
    }

    private long fixed(int size) {
        need(size);
        long v = util.bytes2Long(data, pos, size);
        pos += size;
        return v;
    }

    public short readShort() {
        return (short) fixed(2);
    }

    public int readInt() {
        return (int) fixed(4);
    }

    public long readLong() {
        return fixed(8);
    }

    public int readVarInt() {
        return (int) readVarLong();
    }

    public long readVarLong() {
        long v = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = read();
            v |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return v;
            }
        }
        throw new IllegalStateException("varint too long");
    }

    public String readString() {
        int len = readVarInt();
        need(len);
        String s = new String(data, pos, len, java.nio.charset.StandardCharsets.UTF_8);
        pos += len;
        return s;
    }

    /** The rest of the message. */
    public byte[] readBytes() {
        return readBytes(size());
    }

    public byte[] readBytes(int length) {
        need(length);
        byte[] r = new byte[length];
        System.arraycopy(data, pos, r, 0, length);
        pos += length;
        return r;
    }
}
