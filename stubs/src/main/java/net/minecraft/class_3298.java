// Stand-in for Minecraft's Resource (see README: stubs/ is the stand-in host).
package net.minecraft;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class class_3298 {
    private final byte[] content;

    public class_3298(byte[] content) {
        this.content = content;
    }

    public InputStream method_14482() {
        return new ByteArrayInputStream(content);
    }
}
