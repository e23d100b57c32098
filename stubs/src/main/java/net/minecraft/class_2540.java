// Stand-in for Minecraft's PacketByteBuf (see README: stubs/ is the stand-in host): strings are UTF-8 with
// a length prefix, and one longer than its maximum throws on write and on read.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class class_2540 {
    private static final int DEFAULT_MAX_LENGTH = 32767;
    private byte[] data = new byte[256];
    private int writerIndex;
    private int readerIndex;

    public class_2540 method_53002(int value) {
        for (int shift = 24; shift >= 0; shift -= 8) {
            writeByte(value >>> shift);
        }
        return this;
    }

    public int readInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = value << 8 | readByte();
        }
        return value;
    }

    public class_2540 method_52964(boolean value) {
        writeByte(value ? 1 : 0);
        return this;
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public class_2540 method_10814(String string) {
        return method_10788(string, DEFAULT_MAX_LENGTH);
    }

    public class_2540 method_10788(String string, int maxLength) {
        if (string.length() > maxLength) {
            throw new IllegalArgumentException("String too big (was " + string.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        // The prefix is a four-byte int, not Minecraft's VarInt, so the bytes differ from the real
        // wire format.
        method_53002(bytes.length);
        for (byte b : bytes) {
            writeByte(b);
        }
        return this;
    }

    public String method_19772() {
        return method_10800(DEFAULT_MAX_LENGTH);
    }

    public String method_10800(int maxLength) {
        int length = readInt();
        if (length < 0 || length > maxLength * 3 || length > writerIndex - readerIndex) {
            // Bad lengths throw IllegalStateException here, and too long strings on write
            // IllegalArgumentException, where Minecraft throws Netty's DecoderException and
            // EncoderException.
            throw new IllegalStateException("Bad string length " + length + " (max " + maxLength + " characters)");
        }
        String string = new String(data, readerIndex, length, StandardCharsets.UTF_8);
        readerIndex += length;
        if (string.length() > maxLength) {
            throw new IllegalStateException("String too big (was " + string.length() + " characters, max " + maxLength + ")");
        }
        return string;
    }

    private void writeByte(int value) {
        if (writerIndex == data.length) {
            data = Arrays.copyOf(data, data.length * 2);
        }
        data[writerIndex++] = (byte) value;
    }

    private int readByte() {
        if (readerIndex >= writerIndex) {
            throw new IndexOutOfBoundsException("Read past the end of the buffer");
        }
        return data[readerIndex++] & 0xFF;
    }
}
