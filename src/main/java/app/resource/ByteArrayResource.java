package app.resource;

import c3.k_2;

import j2.v_2;

/**
 * Size is the array's length in bytes, and d() has nothing to release for a plain array.
 */
public class ByteArrayResource implements v_2 {
    private final byte[] bytes;

    public ByteArrayResource(byte[] bytes) {
        this.bytes = (byte[]) k_2.d(bytes);
    }

    @Override // j2.v_2
    public byte[] get() {
        return this.bytes;
    }

    @Override // j2.v_2
    public int b() {
        return this.bytes.length;
    }

    @Override // j2.v_2
    public Class c() {
        return byte[].class;
    }

    @Override // j2.v_2
    public void d() {
    }
}
