package com.vivo.easyshare.zip;

import com.vivo.garrivik.local.utils.GarriVikLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

/**
 * A ZipInputStream that turns errors into return values instead of exceptions.
 */
public class SafeZipInputStream extends ZipInputStream {
    private final String tag = "IqooSecure." + SafeZipInputStream.class.getSimpleName();
    private long remainingBytes = 0;
    private int lastRead = 0;

    public SafeZipInputStream(InputStream inputStream) {
        super(inputStream);
    }

    @Override
    public void close() throws IOException {
        // Errors while closing are swallowed.
        try {
            super.close();
        } catch (Exception e) {
            // ignored
        }
    }

    @Override
    public ZipEntry getNextEntry() throws IOException {
        ZipEntry ze = null;
        try {
            ze = super.getNextEntry();
            if (ze != null) {
                // getSize is -1 when the entry header does not give the size.
                remainingBytes = ze.getSize();
            }
        } catch (ZipException e) {
            GarriVikLogger.info(tag, "getNextEntry error:" + e.toString());
            // ze is still null whenever this runs, so one retry is always made. A second failure
            // yields null, which ends iteration.
            if (ze == null) {
                try {
                    ze = super.getNextEntry();
                } catch (Throwable th) {
                    // ignored
                }
            }
        } catch (Exception e) {
            // Any other exception ends iteration by returning null.
            return null;
        }
        return ze;
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        try {
            lastRead = super.read(buffer, byteOffset, byteCount);
            remainingBytes -= lastRead;
            return lastRead;
        } catch (Exception e) {
            // The sender writes each local header with CRC 0, so the read that ends an entry
            // throws here with the entry's last bytes already in the buffer. The rest of the entry
            // is returned once, if it fits the request; after that, and on any other failure (a
            // stream cut short, which read nothing), a failure reports end of stream instead of
            // throwing.
            int rest = (int) remainingBytes;
            remainingBytes = 0;
            return isCrcError(e) && rest > 0 && rest <= byteCount ? rest : -1;
        }
    }

    private static boolean isCrcError(Exception e) {
        return e instanceof ZipException && e.getMessage() != null
                && e.getMessage().startsWith("invalid entry CRC");
    }
}
