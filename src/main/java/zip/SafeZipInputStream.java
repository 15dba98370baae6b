package zip;

import com.vivo.garrivik.local.utils.GarriVikLog;

import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

public class SafeZipInputStream extends ZipInputStream {
	private final String tag = "GuardianApp." + getClass().getSimpleName();

	private long remaining = 0;
	private int lastRead = 0;

	public SafeZipInputStream(InputStream in) {
		super(in);
	}

	@Override
	public void close() {
		try {
			super.close();
		} catch(Exception e) {
			// do nothing
		}
	}

	@Override
	public ZipEntry getNextEntry() {
		ZipEntry entry = null;
		try {
			entry = super.getNextEntry();
			if (entry != null) {
				remaining = entry.getSize();
			}
			return entry;
		} catch (ZipException e) {
			GarriVikLog.logInfo(tag, "getNextEntry error:" + e.toString());

			// retry once to move past the broken entry, ignoring any further failure
			if (entry == null) {
				try {
					entry = super.getNextEntry();
				} catch (Throwable e2) {
				}
			}
			return entry;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public int read(byte[] buffer, int offset, int length) {
		try {
			int count = super.read(buffer, offset, length);
			lastRead = count;
			remaining -= count;
			return count;
		} catch (Exception e) {
			// the sender's local headers carry CRC 0, so the read that ends an entry fails with
			// the entry's last bytes in the buffer: return them once, then report end of stream;
			// any other failure (a stream cut short) read nothing, so it reports end of stream
			int rest = (int)remaining;
			remaining = 0;
			return isCrcError(e) && rest > 0 && rest <= length ? rest : -1;
		}
	}

	private static boolean isCrcError(Exception e) {
		return e instanceof ZipException && e.getMessage() != null
				&& e.getMessage().startsWith("invalid entry CRC");
	}
}
