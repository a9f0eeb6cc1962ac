package base.math;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipInputStream;

/**
 * Unpacks the data the server sends zipped: the first entry of a zip archive. The result is
 * unpacked once and kept, since callers ask for it several times.
 */
public class ZipMe {

	private byte[] data;
	private byte[] unpacked;

	public ZipMe(byte[] data) {
		this.data = data;
	}

	/**
	 * The bytes of the first entry; an empty array when there is no data. Data that is not a zip
	 * archive, or that ends early, throws IllegalArgumentException.
	 */
	public byte[] get() {
		if (unpacked == null) {
			// Only the first entry is read and later ones are ignored. A failure throws before
			// unpacked is set, so the next call tries again.
			unpacked = data == null ? new byte[0] : unzip(data);
			// The zipped bytes are dropped only after a successful unpack, because get() never
			// needs them again.
			data = null;
		}
		return unpacked;
	}

	private static byte[] unzip(byte[] zipped) {
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zipped));
		try {
			if (in.getNextEntry() == null) {
				throw new IllegalArgumentException("no zip entry");
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalArgumentException("bad zip data: " + e.getMessage());
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}
}
