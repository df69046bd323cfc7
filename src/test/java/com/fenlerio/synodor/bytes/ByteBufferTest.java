package com.fenlerio.synodor.bytes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.fenlerio.synodor.tcp.TcpMessageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The old TCP link writes every message with WriteByteBuffer and reads it with ReadByteBuffer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ByteBufferTest {

    @Test
    public void everyFieldReadsBackAsWritten() {
        byte[] msg = WriteByteBuffer.little()
                .write((byte) 7).writeShort((short) -2).writeInt(0x12345678).writeLong(-5L)
                .writeVarInt(160).writeVarInt(-1).writeVarLong(1L << 40)
                .writeString("天梯 ok").writeString(null)
                .write(new byte[]{1, 2, 3}).array();

        ReadByteBuffer in = ReadByteBuffer.little(msg);
        assertEquals(7, in.read());
        assertEquals(-2, in.readShort());
        assertEquals(0x12345678, in.readInt());
        assertEquals(-5L, in.readLong());
        assertEquals(160, in.readVarInt());
        assertEquals(-1, in.readVarInt());
        assertEquals(1L << 40, in.readVarLong());
        assertEquals("天梯 ok", in.readString());
        assertEquals("", in.readString());
        assertEquals(3, in.size());
        assertArrayEquals(new byte[]{1, 2, 3}, in.readBytes());
        assertEquals(0, in.size());
        try {
            in.read();
            fail("read past the end");
        } catch (IndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void byteOrderAndFrameLength() {
        // Little-endian on the link: 160 as a short is a0 00, and a varint of 160 takes two bytes.
        assertEquals("a000", ByteUtil.LITTLE.bytes2HexString(WriteByteBuffer.little().writeShort((short) 160).array()));
        assertEquals("a001", ByteUtil.LITTLE.bytes2HexString(WriteByteBuffer.little().writeVarInt(160).array()));
        // The UDP lookup answer is big-endian: port 8071 is 1f 87.
        assertEquals(8071, ReadByteBuffer.big(new byte[]{0x1f, (byte) 0x87}).readShort() & 0xFFFF);
        // A frame's head carries the payload length in its low three bytes and the type last.
        byte[] frame = TcpMessageHelper.create((byte) 36, new byte[300]);
        assertEquals(300, ByteUtil.LITTLE.bytes2Int(frame, 0) & 0x00FFFFFF);
        assertEquals(36, frame[3]);
        assertEquals(16, ByteUtil.LITTLE.md5(ByteUtil.LITTLE.joinArray(ByteUtil.LITTLE.string2Bytes("a"), new byte[4])).length);
    }
}
