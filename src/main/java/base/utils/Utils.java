package base.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import base.draw.ISpriteEx;
import work.api.Const;
import work.api.ImagePointer;
import work.gameobj.EntityManager;
import work.main.MyGameCanvas;

/**
 * Shared static helpers: big-endian byte conversion, the request framing cipher and checksum,
 * strings, resource reading, drawing with plain Graphics calls, and pointer input.
 */
public class Utils {

	/** Per-frame clock, written by Engine.SendTime and read by the poster threads. */
	public static volatile long s_currentTimeMillistime = System.currentTimeMillis();
	/** [0..3] = x, y, w, h of the touch direction pad (none while w <= 0); [6] = KEY_VALUE index of this frame's pointer key, -1 for none. */
	public static int[] m_dirctPointerData = {-1, -1, -1, -1, -1, -1, -1};
	public static int LR_SOFT_Width = 48;
	public static int LR_SOFT_Height = 20;
	public static int Font_Y_off;
	/** 0 off, 1 simple, 2 detailed, 3 whole map (Const.other_str[20 + type]). */
	public static byte MiniMapType = 1;

	private static final Random rnd = new Random();

	//--------------------------------------------------------------------------------------------
	// bytes and numbers (big-endian)
	//--------------------------------------------------------------------------------------------

	public static short readshort(byte[] b, int off) {
		// Masking each byte with 0xFF drops its sign extension; 0xFF 0xFE reads as -2.
		return (short) (((b[off] & 0xFF) << 8) | (b[off + 1] & 0xFF));
	}

	public static int readInt(byte[] b, int off) {
		return ((b[off] & 0xFF) << 24) | ((b[off + 1] & 0xFF) << 16) | ((b[off + 2] & 0xFF) << 8) | (b[off + 3] & 0xFF);
	}

	public static void writeshort(byte[] b, int off, short v) {
		b[off] = (byte) (v >> 8);
		b[off + 1] = (byte) v;
	}

	public static void writeInt(byte[] b, int off, int v) {
		b[off] = (byte) (v >> 24);
		b[off + 1] = (byte) (v >> 16);
		b[off + 2] = (byte) (v >> 8);
		b[off + 3] = (byte) v;
	}

	public static int byteConvertInt(int b) {
		// A byte of -1 gives 255.
		return b & 0xFF;
	}

	public static int shortConvertInt(int s) {
		// A short of -1 gives 65535.
		return s & 0xFFFF;
	}

	/**
	 * Encodes in place by XOR with a byte stream drawn from the key: s = key ^ 0x5A, then for each
	 * byte s = (s * 73 + 41) & 0xFF and the byte is XORed with s. The stream depends only on the
	 * key and the position, so the same call decodes.
	 */
	public static void Simple_Encode(byte[] b, int off, int len, byte key) {
		// With key 0, s starts at 90, and the first byte is XORed with (90 * 73 + 41) & 0xFF =
		// 211.
		int s = (key & 0xFF) ^ 0x5A;
		for (int i = off; i < off + len; i++) {
			s = (s * 73 + 41) & 0xFF;
			b[i] ^= (byte) s;
		}
	}

	static {
		// ImagePointer builds its CRC table on first use without locking; building it here, when
		// the class is set up on the starting thread, keeps the poster thread from meeting a half
		// built table.
		ImagePointer.CRCChecksum(new byte[0], 0, 0);
	}

	/**
	 * The CRC-32 register (reflected polynomial 0xEDB88320, start 0xFFFFFFFF) over len bytes from
	 * off, without the final inversion: the bitwise NOT of the standard CRC-32 value.
	 */
	public static int CRCChecksum(byte[] b, int off, int len) {
		return ImagePointer.CRCChecksum(b, off, len);
	}

	public static int RandGet(int n) {
		// n <= 0 gives 0 instead of dividing by zero.
		if (n <= 0) {
			return 0;
		}
		// >>> 1 clears the sign bit, so the remainder is never negative.
		return (rnd.nextInt() >>> 1) % n;
	}

	/** Type digit to bit flag: 1 << code, 0 outside 0..30. */
	public static int getObjType(int code) {
		if (code < 0 || code > 30) {
			return 0;
		}
		// Code 30 gives 0x40000000. Code 31 falls outside the range, so the result is never
		// negative.
		return 1 << code;
	}

	/** len values of v from index start; slots past the end of v hold MyLong(0). */
	public static MyDataType[] dtatVector(int len, int start, Vector v) {
		MyDataType[] r = new MyDataType[len];
		for (int k = 0; k < len; k++) {
			// A short vector is padded rather than throwing.
			r[k] = (start + k < v.size()) ? (MyDataType) v.elementAt(start + k) : new MyLong(0L);
		}
		return r;
	}

	//--------------------------------------------------------------------------------------------
	// strings
	//--------------------------------------------------------------------------------------------

	public static StringBuffer AppendStr(StringBuffer sb, String s) {
		if (sb == null) {
			// When sb is null a new buffer is made, so callers must keep the returned one.
			sb = new StringBuffer();
		}
		return sb.append(s);
	}

	public static StringBuffer AppendStr(StringBuffer sb, long v) {
		if (sb == null) {
			sb = new StringBuffer();
		}
		return sb.append(v);
	}

	/** Splits on the whole string sep; gives count(sep)+1 parts, empty parts kept as "". */
	public static String[] splitString(String s, String sep) {
		if (s == null) {
			return new String[0];
		}
		if (sep == null || sep.length() == 0) {
			return new String[] {s};
		}
		Vector parts = new Vector();
		int from = 0;
		int at;
		while ((at = s.indexOf(sep, from)) >= 0) {
			parts.addElement(s.substring(from, at));
			// Matching resumes after the whole separator: "a,,b" on "," gives "a", "", "b", and
			// "aaa" on "aa" gives "", "a".
			from = at + sep.length();
		}
		parts.addElement(s.substring(from));
		String[] r = new String[parts.size()];
		parts.copyInto(r);
		return r;
	}

	/** Replaces every occurrence of target, left to right; an empty target leaves src as is. */
	public static String substituteString(String src, String target, String repl) {
		if (src == null || target == null || target.length() == 0) {
			return src;
		}
		StringBuffer sb = new StringBuffer();
		int from = 0;
		int at;
		while ((at = src.indexOf(target, from)) >= 0) {
			sb.append(src.substring(from, at)).append(repl);
			// The search resumes in src after the target, so inserted text is never searched: "aa"
			// with "a" replaced by "aa" gives "aaaa".
			from = at + target.length();
		}
		return sb.append(src.substring(from)).toString();
	}

	/** Reads exactly len bytes and decodes them as UTF-8; "" for len <= 0 or a read error. */
	public static String readString(InputStream in, int len) {
		if (len <= 0) {
			return "";
		}
		try {
			// loadScript throws at an early end, so a short stream gives "" rather than part of
			// the text.
			byte[] buf = loadScript(in, len);
			return new String(buf, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/** "HH:MM:SS"; negative values count as 0. */
	public static String getTimeString(long seconds) {
		if (seconds < 0) {
			seconds = 0;
		}
		StringBuffer sb = new StringBuffer();
		// Hours are not wrapped at 24: 90061 s gives "25:01:01".
		two(sb, seconds / 3600).append(':');
		two(sb, (seconds / 60) % 60).append(':');
		return two(sb, seconds % 60).toString();
	}

	public static String getTaskTime(int seconds) {
		return getTimeString(seconds);
	}

	private static StringBuffer two(StringBuffer sb, long v) {
		// Only one zero is added, so values of 100 or more print in full.
		if (v < 10) {
			sb.append('0');
		}
		return sb.append(v);
	}

	/** One '@' with a non-empty local part, a '.' inside the domain, and no spaces. */
	public static boolean Email(String s) {
		if (s == null || s.indexOf(' ') >= 0) {
			return false;
		}
		int at = s.indexOf('@');
		// at <= 0 rejects an empty local part, and the second search rejects a second '@'.
		if (at <= 0 || s.indexOf('@', at + 1) >= 0) {
			return false;
		}
		String dom = s.substring(at + 1);
		int dot = dom.indexOf('.');
		return dot > 0 && dom.lastIndexOf('.') < dom.length() - 1;
	}

	public static boolean unmeralString(String s) {
		try {
			// Null, empty input and values beyond the long range all throw and give false.
			Long.parseLong(s);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Non-empty, ASCII letters, digits and '_' only. */
	public static boolean canUseAccount(String s) {
		if (s == null || s.length() == 0) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (!((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_')) {
				return false;
			}
		}
		return true;
	}

	/** Quality digit (id % 100000) / 10000 to an index of Const.colorValArray: white, green, blue, magenta, orange, yellow, red, cyan, pale yellow, light grey. */
	private static final byte[] QUALITY_COLOR = {0, 3, 8, 7, 5, 6, 2, 4, 9, 10};

	private static int qualityIndex(long itemTypeId) {
		// Id 1234567 gives 34567 / 10000 = digit 3. A negative id gives a negative digit, turned
		// positive, so the index is always 0..9.
		int q = (int) ((itemTypeId % 100000) / 10000);
		return QUALITY_COLOR[q < 0 ? -q : q];
	}

	/**
	 * strengthen is not used.
	 */
	public static int color(long itemTypeId, int strengthen) {
		return Const.colorValArray[qualityIndex(itemTypeId)];
	}

	/** The chat colour mark ("*0".."*a") of the same colour as color(). */
	public static String colorStr(long itemTypeId, int strengthen) {
		int k = qualityIndex(itemTypeId);
		// Index 10 is written as "a", so every mark is two characters.
		return k < 10 ? "*" + k : "*a";
	}

	/** Per channel bg + (fg - bg) * step / maxStep: a fade from bg to fg. */
	public static int getColor(int bg, int fg, int step, int maxStep) {
		// Steps out of range clamp to an end colour, and maxStep <= 0 gives fg without dividing.
		if (maxStep <= 0 || step >= maxStep) {
			return fg;
		}
		if (step <= 0) {
			return bg;
		}
		int r = 0;
		// Only the blue, green and red bytes are mixed; the result's top byte is 0. Fading
		// 0x000000 to 0xFF0000 at step 1 of 2 gives 0x7F0000.
		for (int sh = 0; sh <= 16; sh += 8) {
			int b = (bg >> sh) & 0xFF;
			int f = (fg >> sh) & 0xFF;
			// (f - b) * step may be negative; division truncates toward zero, and & 0xFF keeps
			// each channel in its byte.
			r |= ((b + (f - b) * step / maxStep) & 0xFF) << sh;
		}
		return r;
	}

	//--------------------------------------------------------------------------------------------
	// resources
	//--------------------------------------------------------------------------------------------

	/** The jar resource at the absolute path, or null when it is missing. */
	public static InputStream loadScriptFile(String path) {
		return Utils.class.getResourceAsStream(path);
	}

	/**
	 * The whole resource Const.pathsStr[pathIndex] + name (flag is not used). A 2-byte
	 * little-endian length in front of a table of 7-byte records is dropped. A missing file gives
	 * an empty table.
	 */
	public static byte[] loadScript(String name, boolean flag, int pathIndex) {
		InputStream in = loadScriptFile(Const.pathsStr[pathIndex] + name);
		if (in == null) {
			return new byte[0];
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			byte[] d = out.toByteArray();
			int body = d.length - 2;
			// A file of 2 + 14 bytes starting 0x0E 0x00 is two records and loses its prefix. Any
			// file that fails the check is returned whole.
			if (body >= 0 && body % 7 == 0 && ((d[0] & 0xFF) | ((d[1] & 0xFF) << 8)) == body) {
				byte[] r = new byte[body];
				System.arraycopy(d, 2, r, 0, body);
				return r;
			}
			return d;
		} catch (IOException e) {
			// A read error gives an empty table, the same as a missing file.
			return new byte[0];
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	/** Exactly len bytes from the stream; throws at a premature end. */
	public static byte[] loadScript(InputStream in, int len) throws IOException {
		byte[] buf = new byte[len];
		int got = 0;
		while (got < len) {
			// read may return fewer bytes than asked for, so the loop repeats until len bytes have
			// been read.
			int n = in.read(buf, got, len - got);
			if (n < 0) {
				throw new IOException("EOF");
			}
			got += n;
		}
		return buf;
	}

	/** The given table when there is one, else the resource as loadScript reads it. */
	public static byte[] loadScriptEx(String name, boolean flag, int pathIndex, byte[] data) {
		if (data != null) {
			return data;
		}
		return loadScript(name, flag, pathIndex);
	}

	//--------------------------------------------------------------------------------------------
	// drawing
	//--------------------------------------------------------------------------------------------

	private static int[] oldClip = new int[4];

	public static void resumeClips(Graphics g) {
		// This resets the clip to the whole canvas, not to the clip saved by saveClips.
		g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
	}

	public static void saveClips(Graphics g) {
		// There is only one saved slot, so a second save overwrites the first and saves do not
		// nest.
		oldClip[0] = g.getClipX();
		oldClip[1] = g.getClipY();
		oldClip[2] = g.getClipWidth();
		oldClip[3] = g.getClipHeight();
	}

	public static void resumeOldClips(Graphics g) {
		g.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
	}

	public static void drawString(Graphics g, String s, int x, int y, int color) {
		g.setColor(color);
		g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public static void drawStringWithBorder(Graphics g, String s, int x, int y, int color, int border) {
		g.setColor(border);
		// The outline is drawn at the four straight offsets first, so the text itself lands on
		// top.
		g.drawString(s, x - 1, y, Graphics.TOP | Graphics.LEFT);
		g.drawString(s, x + 1, y, Graphics.TOP | Graphics.LEFT);
		g.drawString(s, x, y - 1, Graphics.TOP | Graphics.LEFT);
		g.drawString(s, x, y + 1, Graphics.TOP | Graphics.LEFT);
		g.setColor(color);
		g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
	}

	/** Blank rows under the ink of s minus blank rows above it, measured in an off-screen image; 0 if it cannot be measured. */
	public static int getDistanceHeight(Font f, String s) {
		try {
			// The width is at least 1, so an empty string still gets an image.
			int w = Math.max(1, f.stringWidth(s));
			int h = f.getHeight();
			Image img = Image.createImage(w, h);
			Graphics g = img.getGraphics();
			g.setColor(0xFFFFFF);
			g.fillRect(0, 0, w, h);
			g.setColor(0);
			g.setFont(f);
			g.drawString(s, 0, 0, Graphics.TOP | Graphics.LEFT);
			int[] px = new int[w * h];
			img.getRGB(px, 0, w, 0, 0, w, h);
			int top = -1;
			int bot = -1;
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					// Only the RGB part is compared. The break moves on to the next row after the
					// first ink pixel, since a row needs only one.
					if ((px[y * w + x] & 0xFFFFFF) != 0xFFFFFF) {
						if (top < 0) {
							top = y;
						}
						bot = y;
						break;
					}
				}
			}
			if (top < 0) {
				return 0;
			}
			// With h 16 and ink in rows 2..11, the result is (15 - 11) - 2 = 2.
			return (h - 1 - bot) - top;
		} catch (Exception e) {
			return 0;
		}
	}

	public static void drawRect(Graphics g, int x, int y, int w, int h, int color) {
		g.setColor(color);
		// Graphics.drawRect outlines w + 1 by h + 1 pixels. The frame methods below pass w - 1 to
		// stay inside w.
		g.drawRect(x, y, w, h);
	}

	/** Filled box in color. */
	public static void drawRectBox(Graphics g, int x, int y, int w, int h, int color) {
		g.setColor(color);
		g.fillRect(x, y, w, h);
	}

	/** Window frame: dark grey outer line, focus-yellow inner line. */
	public static void drawRectBox(Graphics g, int x, int y, int w, int h) {
		g.setColor(0x606060);
		// The inner line sits one pixel in, hence w - 3 and h - 3.
		g.drawRect(x, y, w - 1, h - 1);
		g.setColor(Const.COLOR_Button_Focuse_OutOne);
		g.drawRect(x + 1, y + 1, w - 3, h - 3);
	}

	public static void DrawRectBox(Graphics g, int x, int y, int w, int h, int color) {
		g.setColor(color);
		g.drawRect(x, y, w, h);
	}

	/** Filled box with a border and an inner top/left line. */
	public static void drawBox(Graphics g, int x, int y, int w, int h, int fill, int border, int inner) {
		g.setColor(fill);
		g.fillRect(x, y, w, h);
		g.setColor(inner);
		g.drawLine(x + 1, y + 1, x + w - 2, y + 1);
		g.drawLine(x + 1, y + 1, x + 1, y + h - 2);
		g.setColor(border);
		g.drawRect(x, y, w - 1, h - 1);
	}

	public static void drawTip(Graphics g, int x, int y, int w, int h, boolean flag) {
		g.setColor(Const.COLOR_Button_BK);
		g.fillRect(x, y, w, h);
		if (flag) {
			g.setColor(Const.COLOR_Button_Focuse_OutOne);
			g.drawRect(x, y, w - 1, h - 1);
		}
	}

	public static void drawMenu(Graphics g, int x, int y, int w, int h, boolean focused) {
		g.setColor(focused ? Const.COLOR_Button_Focuse_BK : Const.COLOR_Button_BK);
		g.fillRect(x, y, w, h);
		g.setColor(focused ? Const.COLOR_Button_Focuse_OutOne : 0);
		g.drawRect(x, y, w - 1, h - 1);
	}

	public static void drawListButton(Graphics g, int x, int y, int w, int h, boolean selected) {
		drawMenu(g, x, y, w, h, selected);
	}

	public static void drawListBlack(Graphics g, int x, int y, int w, int h) {
		g.setColor(Const.COLOR_Button_BK);
		g.fillRect(x, y, w, h);
	}

	/** Progress-bar pieces of a Button: style 12 is the 16 px high frame, any other style (13 by default) the 10 px fill. */
	public static void drawButtonImg(Graphics g, int x, int y, int w, int style, boolean focused) {
		if (style == 12) {
			g.setColor(focused ? Const.COLOR_Button_Focuse_OutOne : 0x808080);
			// 15 gives a frame 16 rows high.
			g.drawRect(x, y, w - 1, 15);
		} else {
			g.setColor(Const.COLOR_Button_Focuse_BK);
			g.fillRect(x, y, w, 10);
		}
	}

	/** n right-aligned at x + w - 1 with its bottom at yBottom. */
	public static void drawNumber(Graphics g, int x, int yBottom, int w, int n) {
		String s = String.valueOf(n);
		Font f = g.getFont();
		drawStringWithBorder(g, s, x + w - 1 - f.stringWidth(s), yBottom - f.getHeight(), 0xFFFFFF, 0);
	}

	/** Dark translucent w x h at (x, y), kept inside the size x size slot at (slotX, slotY). */
	public static void drawRoundTransImg(Graphics g, int slotX, int slotY, int x, int y, int w, int h, int size) {
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		// clipRect intersects with the current clip, so the shade stays inside both. The old clip
		// is restored afterwards.
		g.clipRect(slotX, slotY, size, size);
		fillAlpha(g, x, y, w, h, TRANS_BLACK);
		g.setClip(cx, cy, cw, ch);
	}

	public static void drawSEMITransBK(Graphics g, int x, int y, int w, int h, int bufWidth, int color) {
		// Only the width is capped at bufWidth; the height is not.
		if (w > bufWidth) {
			w = bufWidth;
		}
		// Only the low 24 bits of color are used, under the alpha of TRANS_BLACK.
		fillAlpha(g, x, y, w, h, TRANS_BLACK | (color & 0xFFFFFF));
	}

	/** Black at Const.TRANS_COLOR_PERENT tenths opacity. */
	private static final int TRANS_BLACK = (0xFF * Const.TRANS_COLOR_PERENT / 10) << 24;
	private static Image alphaImg;
	private static int alphaArgb;

	/** A translucent strip, w x Const.TRANS_IMAGE_HEIGHT, in one ARGB colour. */
	private static void setAlphaImg(int w, int argb) {
		int[] px = new int[w * Const.TRANS_IMAGE_HEIGHT];
		for (int i = 0; i < px.length; i++) {
			px[i] = argb;
		}
		// true keeps each pixel's alpha.
		alphaImg = Image.createRGBImage(px, w, Const.TRANS_IMAGE_HEIGHT, true);
		alphaArgb = argb;
	}

	/** Fills with an ARGB colour by drawing the cached strip image band by band. */
	private static void fillAlpha(Graphics g, int x, int y, int w, int h, int argb) {
		if (w <= 0 || h <= 0) {
			return;
		}
		int rows = Const.TRANS_IMAGE_HEIGHT;
		// Only one strip is cached. It is rebuilt for a wider area or another colour, and built at
		// least screen wide so that narrower fills reuse it.
		if (alphaImg == null || alphaImg.getWidth() < w || alphaArgb != argb) {
			setAlphaImg(Math.max(w, MyGameCanvas.cw), argb);
		}
		for (int yy = y; yy < y + h; yy += rows) {
			// The last band is cut to the rows left: h 25 with 10-row bands draws 10, 10 and 5.
			g.drawRegion(alphaImg, 0, 0, w, Math.min(rows, y + h - yy), 0, x, yy, Graphics.TOP | Graphics.LEFT);
		}
	}

	private static final int SCROLL_TOP = 25;

	/** Scroll bar at the right screen edge: track trackH high from y 25, thumb trackH * trackH / contentH long at thumbOffset. */
	public static void drawScroll(Graphics g, int thumbOffset, int trackH, int contentH) {
		// No bar is drawn when the content fits in the track.
		if (contentH <= trackH || trackH <= 0) {
			return;
		}
		int x = MyGameCanvas.cw - 4;
		g.setColor(Const.COLOR_Button_BK);
		g.fillRect(x, SCROLL_TOP, 3, trackH);
		// A 100 px track over 400 px of content gives a 25 px thumb, never less than 4.
		int thumb = Math.max(4, trackH * trackH / contentH);
		// Clamping keeps the thumb inside the track.
		int off = Math.max(0, Math.min(thumbOffset, trackH - thumb));
		g.setColor(Const.COLOR_Button_Focuse_BK);
		g.fillRect(x, SCROLL_TOP + off, 3, thumb);
	}

	// page arrows: zones [cx-45, cx-10] and [cx+10, cx+45], from ch-30 to the bottom
	private static final int PAGE_NEAR = 10, PAGE_FAR = 45, PAGE_TOP = 30;

	public static void drawWndPageSign(Graphics g, int centerX, int y) {
		g.setColor(Const.COLOR_Button_Focuse_OutOne);
		int mid = y + 7;
		// The left arrow runs from cx - 37 to cx - 14, inside its touch zone [cx - 45, cx - 10],
		// and is 12 px high around y + 7.
		g.fillTriangle(centerX - PAGE_FAR + 8, mid, centerX - PAGE_NEAR - 4, mid - 6, centerX - PAGE_NEAR - 4, mid + 6);
		g.fillTriangle(centerX + PAGE_FAR - 8, mid, centerX + PAGE_NEAR + 4, mid - 6, centerX + PAGE_NEAR + 4, mid + 6);
	}

	/** Left soft label (Const.button_str[6]) bottom-left, right soft label (button_str[1]) bottom-right. */
	public static void draw_Left_Right_Soft(Graphics g, int x, int y, int w, int h) {
		Font f = g.getFont();
		// This centres the text in the bottom LR_SOFT_Height band: h 20 with a 14 px font gives an
		// offset of 3.
		int ty = y + h - LR_SOFT_Height + ((LR_SOFT_Height - f.getHeight()) >> 1);
		String l = Const.button_str[6];
		String r = Const.button_str[1];
		drawStringWithBorder(g, l, x + 2, ty, 0xFFFFFF, 0);
		drawStringWithBorder(g, r, x + w - 2 - f.stringWidth(r), ty, 0xFFFFFF, 0);
	}

	/** Title bar at the top of the window with the title centred; nothing for an empty title. */
	public static void drawfillRectTitle(Graphics g, String title, int x, int y, int w, int h, int style) {
		if (title == null || title.length() == 0) {
			return;
		}
		// The bar height comes from Const.m_fontHeight; h and style are not used.
		int bar = Const.m_fontHeight + 4;
		g.setColor(Const.COLOR_Button_BK);
		g.fillRect(x, y, w, bar);
		// A title wider than w starts left of x.
		drawStringWithBorder(g, title, x + ((w - g.getFont().stringWidth(title)) >> 1), y + 2,
				Const.COLOR_Button_Focuse_OutOne, 0);
	}

	/** Bar filled w * value / max (clamped) in fg, on a bg box when drawBg. */
	public static void fillRectExp(Graphics g, int x, int y, int w, int h, int value, int max, int fg, int bg, boolean drawBg) {
		if (drawBg) {
			g.setColor(bg);
			g.fillRect(x, y, w, h);
		}
		// The long product avoids overflow: w 200 times value 20,000,000 exceeds int. Width 100,
		// value 30 and max 120 give 25. A negative value draws nothing.
		int fw = max <= 0 ? 0 : (int) ((long) w * value / max);
		if (fw > w) {
			fw = w;
		}
		if (fw > 0) {
			g.setColor(fg);
			g.fillRect(x, y, fw, h);
		}
	}

	// mini map: the block grid of the map (bit idx & 7 of byte idx >> 3, idx = x + cols * y)
	private static byte[] miniBlock;
	private static int miniCols, miniRows;
	private static final int MINI_SIZE = 56;
	private static Image miniImg; // terrain image, made again when the window or the grid changes
	private static byte[] miniImgBlock;
	private static int miniLeft, miniTop, miniType;

	/** Keeps the block grid of the loaded map for drawMiniMap (k is not used). */
	public static void getTransMap(byte[] blockBits, int cols, int rows, int k) {
		// The array is kept, not copied. drawMiniMap compares it by reference, so changes inside
		// the same array show only when the window moves or the type changes.
		miniBlock = blockBits;
		miniCols = cols;
		miniRows = rows;
	}

	/**
	 * Draws the mini map, MINI_SIZE px square, in the top-right corner (the focus panel of the game
	 * screen sits 140 px from the right edge, left of it) and returns the y under it. Types 1 and
	 * 2 show the cells around the user at 2 px per cell (the cell * 2 unit of the markers); type 1
	 * marks only the user, type 2 also the other entries of npcs ([id, x, y, flag]); type 3 fits
	 * the whole map in the box with every marker. Entry 0 of npcs is the user.
	 */
	public static int drawMiniMap(Graphics g, Vector npcs) {
		if (MiniMapType <= 0 || miniBlock == null || miniCols <= 0 || miniRows <= 0) {
			// When no map is drawn, 2 is returned, the same top margin the map uses.
			return 2;
		}
		int size = MINI_SIZE;
		int num, den; // num map cells per den pixels
		int ux = 0, uy = 0; // user position in cell * 2 units
		if (npcs != null && npcs.size() > 0) {
			MyDataType[] u = (MyDataType[]) npcs.elementAt(0);
			if (u != null && u.length >= 3 && u[1] != null && u[2] != null) {
				ux = u[1].getData();
				uy = u[2].getData();
			}
		}
		int left, top;
		if (MiniMapType >= 3) {
			// A 112 x 80 map gives 112 cells per 56 px: 2 cells per pixel on both axes, keeping
			// the aspect ratio.
			num = Math.max(miniCols, miniRows);
			den = size;
			left = 0;
			top = 0;
		} else {
			num = 1;
			den = 2;
			// At 2 px per cell the box shows 28 cells, so stepping back size / 4 = 14 cells puts
			// the user in the middle.
			left = (ux >> 1) - size / 4;
			top = (uy >> 1) - size / 4;
		}
		// The image is rebuilt only when the grid, window or type changes; moves inside one cell
		// reuse it.
		if (miniImg == null || miniImgBlock != miniBlock || left != miniLeft || top != miniTop || MiniMapType != miniType) {
			int[] px = new int[size * size];
			for (int py = 0; py < size; py++) {
				int cy = top + py * num / den;
				for (int pxi = 0; pxi < size; pxi++) {
					int cx = left + pxi * num / den;
					int c = 0xA0000000;
					if (cx >= 0 && cy >= 0 && cx < miniCols && cy < miniRows) {
						int idx = cx + miniCols * cy;
						// idx >> 3 picks the byte and idx & 7 the bit, lowest bit first: idx 10 is
						// bit 2 of byte 1.
						c = (miniBlock[idx >> 3] & (1 << (idx & 7))) != 0 ? 0xC0303030 : 0xA0208040;
					}
					px[py * size + pxi] = c;
				}
			}
			miniImg = Image.createRGBImage(px, size, size, true);
			miniImgBlock = miniBlock;
			miniLeft = left;
			miniTop = top;
			miniType = MiniMapType;
		}
		int x0 = MyGameCanvas.cw - size - 2;
		int y0 = 2;
		g.drawImage(miniImg, x0, y0, Graphics.TOP | Graphics.LEFT);
		if (npcs != null) {
			// Type 1 starts at 0, or at -1 for an empty list, so only the user is marked. Other
			// types count down, so the user is drawn last, on top.
			for (int i = MiniMapType == 1 ? Math.min(0, npcs.size() - 1) : npcs.size() - 1; i >= 0; i--) {
				MyDataType[] d = (MyDataType[]) npcs.elementAt(i);
				if (d == null || d.length < 3 || d[1] == null || d[2] == null) {
					continue;
				}
				int mx = ((d[1].getData() >> 1) - left) * den / num;
				int my = ((d[2].getData() >> 1) - top) * den / num;
				// Markers whose 3 x 3 square would cross the box edge are skipped.
				if (mx < 1 || my < 1 || mx >= size - 1 || my >= size - 1) {
					continue;
				}
				g.setColor(i == 0 ? 0xFFFFFF : (d.length > 3 && d[3] != null && d[3].getData() > 0) ? 0xFFFF00 : 0xFF0000);
				g.fillRect(x0 + mx - 1, y0 + my - 1, 3, 3);
			}
		}
		g.setColor(Const.COLOR_Button_Focuse_OutOne);
		// The frame lies one pixel outside the image on every side.
		g.drawRect(x0 - 1, y0 - 1, size + 1, size + 1);
		// Other panels start at y 60, below the map.
		return y0 + size + 2;
	}

	/** Paints the sprite's current frame and advances it. */
	public static void drawISprite(ISpriteEx sp, int n, int x, int y, Graphics g) {
		if (sp == null) {
			return;
		}
		sp.paint(x, y, g);
		// The frame advances after painting, so the first paint shows the frame already set.
		sp.nextActionFrame(n);
	}

	/** Mark index (0..5 task flags, 6 battle/stall) of EntityManager.IcoSprie at (x, y). */
	public static void drawIco(int index, int x, int y, Graphics g) {
		ISpriteEx sp = EntityManager.IcoSprie;
		if (sp == null || index < 0 || index >= sp.getActionsAmount()) {
			return;
		}
		// The sprite is shared, so the action is set again on every call.
		sp.setActionEx(index);
		sp.paint(x, y, g);
	}

	/** Frame index of a strip image (frame width m_imgw); past the last frame it wraps. */
	public static void drawIcon(ImagePointer img, int index, int x, int y, Graphics g) {
		if (img == null) {
			return;
		}
		Image im = ImagePointer.getImageStoreEx(img.imgID, null);
		if (im == null) {
			return;
		}
		int w = img.m_imgw > 0 ? img.m_imgw : im.getWidth();
		int frames = Math.max(1, im.getWidth() / w);
		// With 5 frames, index 7 shows frame 2.
		img.drawRegion(g, (index % frames) * w, 0, w, im.getHeight(), 0, x, y);
	}

	/** Nearest-neighbour resize. */
	public static Image ZoomImage(Image src, int w, int h) {
		int sw = src.getWidth();
		int sh = src.getHeight();
		int[] in = new int[sw * sh];
		src.getRGB(in, 0, sw, 0, 0, sw, sh);
		int[] out = new int[w * h];
		for (int y = 0; y < h; y++) {
			int row = (y * sh / h) * sw;
			for (int x = 0; x < w; x++) {
				// Scaling a 10 px row to 20 px uses each source pixel twice. x * sw / w always
				// stays below sw.
				out[y * w + x] = in[row + x * sw / w];
			}
		}
		return Image.createRGBImage(out, w, h, true);
	}

	/** A w x h quarter of a light window: color, clear at the bottom-right corner, alpha rising linearly with the distance to opaque at w (or h). */
	public static Image getTransImage(int w, int h, int color) {
		int[] px = new int[w * h];
		for (int y = 0; y < h; y++) {
			double dy = (double) (h - 1 - y) / h;
			for (int x = 0; x < w; x++) {
				double dx = (double) (w - 1 - x) / w;
				// In a 10 x 10 image, the bottom-right pixel has alpha 0 and (0, 9) gets 229. The
				// top-left gives 325, which is capped at 255.
				int a = (int) (255 * Math.sqrt(dx * dx + dy * dy));
				px[y * w + x] = (a > 255 ? 255 : a) << 24 | (color & 0xFFFFFF);
			}
		}
		return Image.createRGBImage(px, w, h, true);
	}

	/** Boxes and frames are drawn with Graphics primitives; this prepares the translucent strip image (black, screen wide) that drawSEMITransBK uses. */
	public static void initBoxImg() {
		// fillAlpha would build this strip on first use anyway; this builds it ahead of time.
		setAlphaImg(MyGameCanvas.cw, TRANS_BLACK);
	}

	//--------------------------------------------------------------------------------------------
	// input
	//--------------------------------------------------------------------------------------------

	/** Inclusive test of (x, y) in [left, right] x [top, bottom]. */
	public static boolean IsInRect(int x, int y, int left, int right, int top, int bottom) {
		return x >= left && x <= right && y >= top && y <= bottom;
	}

	public static boolean checkLeftSoftKeyRegion(int x, int y, int w, int h) {
		// Both edges are inclusive; w and h are the soft key's size.
		return x <= w && y >= MyGameCanvas.ch - h;
	}

	public static boolean checkRightSoftKeyRegion(int x, int y, int w, int h) {
		return x >= MyGameCanvas.cw - w && y >= MyGameCanvas.ch - h;
	}

	public static boolean checkLeftKey(int x, int y) {
		int cx = MyGameCanvas.cw >> 1;
		return IsInRect(x, y, cx - PAGE_FAR, cx - PAGE_NEAR, MyGameCanvas.ch - PAGE_TOP, MyGameCanvas.ch);
	}

	public static boolean checkRightKey(int x, int y) {
		int cx = MyGameCanvas.cw >> 1;
		return IsInRect(x, y, cx + PAGE_NEAR, cx + PAGE_FAR, MyGameCanvas.ch - PAGE_TOP, MyGameCanvas.ch);
	}

	/**
	 * Hit test of the direction pad set in m_dirctPointerData[0..3]: the pad is cut in 3 x 3; the
	 * centre gives KEY_VALUE index 6 (fire), the rest the arrow of the larger offset (2 left, 3
	 * right, 4 up, 5 down), stored in [6]. False when no pad is set or (x, y) is outside it.
	 */
	public static boolean getPointKey(int x, int y) {
		int[] d = m_dirctPointerData;
		// The pad covers d[0] .. d[0] + d[2] - 1, inclusive.
		if (d[2] <= 0 || d[3] <= 0 || !IsInRect(x, y, d[0], d[0] + d[2] - 1, d[1], d[1] + d[3] - 1)) {
			return false;
		}
		// Inside the pad this gives -1, 0 or 1: a pad 90 px wide touched 40 px in gives 120 / 90 -
		// 1 = 0. Diagonal cells count as horizontal, since ties go to dx.
		int dx = (x - d[0]) * 3 / d[2] - 1;
		int dy = (y - d[1]) * 3 / d[3] - 1;
		if (dx == 0 && dy == 0) {
			d[6] = 6;
		} else if (Math.abs(dx) >= Math.abs(dy)) {
			d[6] = dx < 0 ? 2 : 3;
		} else {
			d[6] = dy < 0 ? 4 : 5;
		}
		return true;
	}

	public static void resetPointerDirectData() {
		// Only the key of this frame is cleared; the pad stays set.
		m_dirctPointerData[6] = -1;
	}

	/** Arrow keys KEY_VALUE[2..5] and the virtual diagonals. */
	public static boolean isDirectClick(int key) {
		for (int i = 2; i <= 5; i++) {
			if (key == Const.KEY_VALUE[i]) {
				return true;
			}
		}
		// This relies on the virtual diagonals forming one range from LEFT_UP to RIGHT_DOWN.
		return key >= Const.VIR_KEY_VALUE_LEFT_UP && key <= Const.VIR_KEY_VALUE_RIGHT_DOWN;
	}
}
