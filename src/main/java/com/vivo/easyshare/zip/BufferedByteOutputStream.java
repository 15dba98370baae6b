/*
 * A ByteArrayOutputStream with a chosen starting capacity, which ZipArchiver uses as its chunk
 * buffer.
 */
package com.vivo.easyshare.zip;

import java.io.ByteArrayOutputStream;

public class BufferedByteOutputStream extends ByteArrayOutputStream {

    public BufferedByteOutputStream(int size) {
        super(size);
    }

}
