/*
 * Builds zip archives in memory with java.util.zip and checks ZipMe against them: the first entry
 * comes back byte for byte and as the same array on repeat calls, null gives an empty array, and
 * bytes that are not a zip raise IllegalArgumentException.
 */
package base.math;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/** ZipMe unpacks the first entry of data zipped by java.util.zip. */
public class ZipMeTest {

	@Test
	public void unpacksTheFirstEntryOnce() throws Exception {
		byte[] plain = new byte[3000];
		for (int i = 0; i < plain.length; i++) {
			// Values cycle through 0 to 6, so the 3000 bytes are highly repetitive for the
			// deflater.
			plain[i] = (byte) (i % 7);
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ZipOutputStream zos = new ZipOutputStream(bos);
		zos.putNextEntry(new ZipEntry("m.dat"));
		zos.write(plain);
		zos.closeEntry();
		// A second entry follows, so the result shows that only the first entry is returned.
		zos.putNextEntry(new ZipEntry("other"));
		zos.write(1);
		zos.close();
		ZipMe zip = new ZipMe(bos.toByteArray());
		assertArrayEquals(plain, zip.get());
		assertSame(zip.get(), zip.get());
	}

	@Test
	public void noDataGivesAnEmptyArray() {
		assertEquals(0, new ZipMe(null).get().length);
	}

	@Test(expected = IllegalArgumentException.class)
	public void dataThatIsNotZipIsRejected() {
		new ZipMe(new byte[] {1, 2, 3, 4, 5}).get();
	}
}
