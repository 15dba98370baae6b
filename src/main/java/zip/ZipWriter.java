/*
 * Zip output stream whose close only closes and clears the wrapped stream, after which finish and
 * finishDeflater do nothing.
 */
package zip;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipOutputStream;

public class ZipWriter extends ZipOutputStream {

    public ZipWriter(OutputStream out) {
        super(out);
    }

    public void finishDeflater() {
        if (out != null) {
            // Ends the deflater, releasing its native resources; the stream cannot deflate
            // afterwards.
            def.end();
        }
    }

    @Override
    public void close() throws IOException {
        if (out != null) {
            out.close();
            out = null;
        }
    }

    @Override
    public void finish() throws IOException {
        if (out != null) {
            super.finish();
        }
    }
}
