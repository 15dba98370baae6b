package zip;

import java.io.ByteArrayOutputStream;

public class ByteArrayBuffer extends ByteArrayOutputStream {

    /**
     * Creates a new {@code ByteArrayBuffer} with the given initial
     * capacity.
     *
     * @param capacity buffer capacity
     */
    public ByteArrayBuffer(int capacity) {
        super(capacity);
    }
}
