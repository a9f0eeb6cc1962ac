/*
 * Lays out and renders rich text built from a small inline markup. unencode splits a string into
 * TxtFormat entries (plain text, item and face icons, color changes, selectable links), and
 * makeLines then wraps them to a pixel width by inserting line-break entries. draw walks the
 * wrapped entries to paint text and icons and to highlight the focused one, while getPosY repeats
 * the same walk to hit-test a key or touch position and move focus. Focus is shared by all
 * instances through static fields: each selectable entry gets a 1-based index, and m_curAdvanIndex
 * holds the focused one as a 0-based value within [m_VectorImgMin, m_VectorImgMax).
 */
package work.api;

import base.utils.Utils;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import work.gameobj.ItemEx;
import work.main.MyGameCanvas;


public class AdvancedString {

	/**
	 * Pixel width reserved for each item icon (types 0, 8 and 12), both when wrapping and when
	 * drawing.
	 */
	private static int FACE_WIDTH = 24;

	/**
	 * Entries of this string; after makeLines it holds the wrapped entries, and each line ends in
	 * a type-5 line-break entry.
	 */
	private Vector contentVector;

	/**
	 * Shared build buffer for makeLines; unencode replaces it with a fresh Vector, and makeLines
	 * hands it over to contentVector and then sets the field to null.
	 */
	private static Vector tempVector;

	/**
	 * Wrap width in pixels, set by unencode from lineWidth.
	 */
	private int width;

	/**
	 * Pixel height: lineHeight per line break in contentVector, or maxCount lines after
	 * setShowLineS.
	 */
	private int height;

	/**
	 * Pixels already used on the line being built; only meaningful during makeLines.
	 */
	private int xOffset;

	private static Font font = Const.fontSmall;

	private static final int FontWidht = font.stringWidth("A");

	/**
	 * Height of one text line: the font's baseline position plus 2 pixels.
	 */
	public static final int lineHeight = font.getBaselinePosition() + 2;

	/**
	 * Focused entry as a 0-based index; entries store their index 1-based, so every match compares
	 * curIndex - 1 with this value.
	 */
	public static int m_curAdvanIndex = 0;

	/**
	 * Inclusive lower bound of valid focus indexes; getFouceCount lowers it before content is
	 * inserted in front.
	 */
	public static int m_VectorImgMin = 0;
	/**
	 * Exclusive upper bound of focus indexes, raised by one for each selectable entry that
	 * unencode appends.
	 */
	private static int m_VectorImgMax = 0;

	/**
	 * Y position where the focused entry was last drawn or hit-tested.
	 */
	private static int m_FocusedPy = 0;

	/**
	 * Smallest link ordinal; getFouceCount lowers it so that getCurStrIndex stays 0-based when
	 * links are inserted in front.
	 */
	private static int m_curStrIndex_min = 0;

	/**
	 * Next link ordinal to be handed out to an appended link.
	 */
	private static int m_curStrIndex_max = 0;

	/** Index of the focused text link, set when that link is drawn. */
	private static long m_curStrIndex = 0;

	/**
	 * Item id of the focused icon as a decimal string, or the name of the focused link.
	 */
	private static String m_ItemNameStr = "";

	/**
	 * Kind of the focused entry, as given by getIconType: 1, 2 or 3 for icons, 0 for a text link.
	 */
	private static int m_StrOnImg = 0;


	public AdvancedString() {
		contentVector = new Vector(1);
		if (tempVector == null) {
			tempVector = new Vector(1);
		}
	}


	/**
	 * When true, drawBlack fills the whole current line behind the focused link; only selectable
	 * text entries set or clear it.
	 */
	boolean drawBlackLine = false;

	/**
	 * Countdown for the icon highlight: it is set to 2 when the focused icon is drawn and drops by
	 * one at each color entry, so entries drawn before two color tags have passed stay
	 * highlighted.
	 */
	byte drawBlackFocuse = 0;

	public int getWidth() {
		return width;
	}


	/**
	 * Draws the entries from (x, y) and returns the y just below the content. If the block lies
	 * entirely above 0 or above nMinY, nothing is drawn and y + height is returned. Drawing stops
	 * early, returning the current y, once a line break passes MyGameCanvas.ch. Every color is
	 * adjusted by colorPercent, and highlights appear only when focused is true.
	 */
	public int draw(Graphics g, int x, int y, int displayWidth, int algin,
			boolean focused, int colorPercent, int nMinY) {
		int endLine = y + height;
		if (endLine < 0 || endLine < nMinY)
			return endLine;

		int temp = x;

		// Alignment taken from the last type-4 entry; a value of 2 centers each following text
		// piece within displayWidth.
		long align = 0;
		int nAmount;
		TxtFormat obj;

		g.setColor(this.getColor(Const.colorValArray[0], colorPercent));

		int i;

		nAmount = contentVector.size();
		for (i = 0; i < nAmount; i++) {
			obj = (TxtFormat) contentVector.elementAt(i);

			switch (obj.formatType) {

			case 0:
			case 8:
			case 12:
				if (((obj.boolstat & 2) != 0)
						&& (obj.curIndex - 1 == m_curAdvanIndex)) {
					drawBlackFocuse = 2;
					m_ItemNameStr = Integer.toString(obj.formatiemid);
					m_FocusedPy = y;
					m_StrOnImg = this.getIconType(obj.formatType);
				}
				drawBlack(g, focused, x, y, FACE_WIDTH, temp);
				drawAdvancedImg(g, obj, x, y, algin);
				int color_ = g.getColor();
				x += FACE_WIDTH;
				g.setColor(color_);
				break;
			case 1:

				int strWidth = font.stringWidth(obj.str);
				int srcX = x;
				// Centering moves only the drawn position; x is restored to srcX below, so the
				// next entry still follows the uncentered width.
				if (align == 2) {
					x = temp + ((displayWidth - strWidth) >> 1);
				}

				int color = g.getColor();
				// Only link text (flag 4) changes drawBlackLine; plain text keeps whatever value
				// the last link set.
				if ((obj.boolstat & 4) != 0) {
					if (obj.curIndex - 1 == m_curAdvanIndex) {
						drawBlackLine = true;
						m_ItemNameStr = obj.name;
						m_curStrIndex = obj.formatVal;
						m_FocusedPy = y;
						m_StrOnImg = 0;

					} else {
						drawBlackLine = false;
					}
				}
				drawBlack(g, focused, x, y, strWidth, temp);
				// The text is drawn one pixel up and to the left, with a border, in the current
				// color adjusted by colorPercent.
				Utils.drawStringWithBorder(g, obj.str, x - 1, y - 1, this
						.getColor(color, colorPercent), 0);
				g.setColor(color);
				x = srcX;
				x += font.stringWidth(obj.str);
				break;

			case 2:
				if (drawBlackFocuse > 0) {
					drawBlackFocuse--;
				}

				// formatVal indexes Const.colorValArray; unencode writes 0 to 9 for digit tags,
				// and 10 or 11 for 'a' and 'b'.
				g.setColor(this.getColor(Const.colorValArray[(int) obj.formatVal],
						colorPercent));

				break;
			case 4:
				align = obj.formatVal;
				break;

			case 5:
				// A line break moves down one lineHeight and back to the left edge, and the method
				// returns early once y passes MyGameCanvas.ch, so entries below that point are not
				// drawn.
				y += lineHeight;
				x = temp;
				if (y > MyGameCanvas.ch) {
					return y;
				}
				break;
			case 9:
			case 10:
				// A width of 0 means only the full-line link highlight can appear behind a face
				// image.
				drawBlack(g, focused, x, y, 0, temp);
				drawAdvancedImgFacial(g, obj, x, y,
						algin);

				// A face image carries its width in the last two digits of formatiemid / 100; for
				// example, 12345 gives 23 pixels.
				x += (obj.formatiemid / 100) % 100;

				break;
			}
		}
		return y;
	}

	/**
	 * Sets the highlight color and, when focused, fills behind the entry. A focused link fills a
	 * full-width line, but only at the line's left edge (x == temp). During the icon countdown it
	 * fills a box 2 pixels wider and 3 taller than the icon. The highlight color stays set in
	 * either case.
	 */
	private void drawBlack(Graphics g, boolean focused, int x, int y,
			int _Width, int temp) {
		g.setColor(0xffa646);
		if (drawBlackLine && focused && x == temp) {
			g.fillRect(x - 1, y - 1, width, lineHeight);
		}
		else if (drawBlackFocuse > 0 && focused) {
			if (_Width > 0)
				g.fillRect((x - 1), (y - 1), (_Width + 2), (lineHeight + 3));
		}
	}

	/**
	 * Maps an icon format type to the kind reported by getStrOnImg: 0 gives 1, 8 gives 2, 12 gives
	 * 3, and anything else gives 0.
	 */
	private byte getIconType(int formatType) {
		switch (formatType) {
		case 0:
			return 1;
		case 8:
			return 2;
		case 12:
			return 3;
		}
		return 0;
	}

	/**
	 * The drawn color is derived from Const.COLOR_WNDBK, the given color and colorPercent through
	 * Utils.getColor.
	 */
	private int getColor(int color, int colorPercent) {
		color = Utils.getColor(Const.COLOR_WNDBK, color, colorPercent, 2);
		return color;
	}

	/**
	 * Looks up the icon through ItemEx.getItemTypeImageIndex using the entry's image value; any
	 * exception is dropped, and nothing is drawn.
	 */
	private void drawAdvancedImg(Graphics g, TxtFormat obj, int x, int y,
			int algin) {
		try {
			ImagePointer img = ItemEx.getItemTypeImageIndex(
					(int) obj.formatVal, true);
			img.draw(g, x, y, algin);
		} catch (Exception e) {
		}

	}

	/**
	 * Builds an ImagePointer directly from the entry's item id and image value; exceptions are
	 * dropped in the same way.
	 */
	private void drawAdvancedImgFacial(Graphics g, TxtFormat obj, int x, int y,
			int algin) {

		try {
			ImagePointer img = new ImagePointer(obj.formatiemid,
					(int) obj.formatVal);
			img.draw(g, x, y, algin);
		} catch (Exception e) {
		}
	}

	/**
	 * Wraps the parsed entries to width. An icon moves to a new line when the space left is
	 * smaller than its width, text is split by makeString, and other entries are copied unchanged.
	 * Each break adds a type-5 entry and lineHeight to height, and a final break closes the last
	 * line, so a one-line string has height lineHeight. This needs tempVector freshly set by
	 * unencode.
	 */
	private void makeLines() {
		xOffset = 0;
		height = 0;
		int size = contentVector.size();
		for (int i = 0; i < size; i++) {

			TxtFormat obj = (TxtFormat) contentVector.elementAt(i);
			int icoWidth;
			switch (obj.formatType) {
			case 0:
			case 8:
			case 9:
			case 10:
			case 12:
				icoWidth = FACE_WIDTH;

				if (obj.formatType == 9
						|| obj.formatType == 10) {
					icoWidth = (obj.formatiemid / 100) % 100;
				}

				if (width - xOffset < icoWidth) {
					tempVector.addElement(new TxtFormat((byte) 5, 0, 0L, 0, (byte) 0));
					height += lineHeight;
					xOffset = 0;
				}
				xOffset += icoWidth;
				tempVector.addElement(obj);
				break;
			case 1:
				String str = obj.str;
				makeString(str, width - xOffset, font, obj.formatiemid,
						obj.name, obj.curIndex, (int) obj.formatVal,
						obj.boolstat);
				break;
			default:
				tempVector.addElement(obj);
				break;
			}
		}

		height += lineHeight;

		tempVector.addElement(new TxtFormat((byte) 5, 0, 0L, 0, (byte) 0));

		contentVector = tempVector;
		tempVector = null;
	}

	/**
	 * Adds str at xOffset and splits it where it overflows w1, the space left on the line. It
	 * finds the first i at which the first i + 1 characters reach w1, emits the first i
	 * characters, breaks the line and recurses on the rest at full width. With width 100, xOffset
	 * 60, 8-pixel characters and 10 characters, i = 4, so 4 characters end the line and 6 start
	 * the next. Later pieces get index 0 and flags 0, so only the first piece stays selectable.
	 */
	private void makeString(String str, int w1, Font ft, int sendid,
			String sendname, int index, int curstrindex, byte nbypt) {

		if (str == null) {
			return;
		}

		if (xOffset + ft.stringWidth(str) <= width) {
			xOffset += ft.stringWidth(str);

			tempVector.addElement((new TxtFormat(str, 0, sendname, index,
					curstrindex, nbypt)));
			return;
		} else {
			for (int i = 0; i < str.length(); i++) {
				if (ft.substringWidth(str, 0, i + 1) >= w1) {
					// Not even one character fits, so the method breaks the line first and retries
					// the whole string at full width.
					if (i == 0) {

						tempVector.addElement(new TxtFormat((byte) 5, 0, 0L, 0, (byte) 0));

						height += lineHeight;
						xOffset = 0;
						makeString(str, width, ft, sendid, sendname, index,
								curstrindex, nbypt);

						return;
					} else {
						tempVector.addElement(new TxtFormat(str.substring(0,
								i), 0, sendname, index, curstrindex, nbypt));
						tempVector.addElement(new TxtFormat((byte) 5, 0, 0L, 0, (byte) 0));

						height += lineHeight;
						xOffset = 0;
						if (i < str.length())
							makeString(str
									.substring(i, str.length()), width, ft,
									sendid, sendname, 0, curstrindex, (byte) 0);

						return;
					}
				}
			}
		}
	}


	/**
	 * Parses and wraps s to width w in one step; b enables selectable entries, and isInSert
	 * numbers them in front of the existing focus range.
	 */
	public static AdvancedString create(String s, int w, boolean b,
			boolean isInSert) {
		AdvancedString as = new AdvancedString();
		as.unencode(s, w, b, isInSert);
		return as;
	}

	/**
	 * Resets focus and both index ranges before new content is built; the recorded item id, y and
	 * kind are left unchanged.
	 */
	public static void setclear() {
		m_curAdvanIndex = 0;
		m_VectorImgMin = 0;
		m_VectorImgMax = 0;
		m_curStrIndex = 0;
		m_curStrIndex_min = 0;
		m_curStrIndex_max = 0;
	}

	/**
	 * Moves focus only when index lies in [m_VectorImgMin, m_VectorImgMax), and returns the upper
	 * bound either way.
	 */
	public static int setCurIndex(int index) {
		if (index >= m_VectorImgMin && index < m_VectorImgMax)
			m_curAdvanIndex = index;
		return m_VectorImgMax;
	}

	public static int getCurIndex() {
		return m_curAdvanIndex;
	}

	public static String getCurIndexItemId() {
		return m_ItemNameStr;
	}

	public static int getFocusedPosY() {
		return m_FocusedPy;
	}

	public static void destroyFocusedPosY() {
		m_FocusedPy = 0;
	}

	/**
	 * Returns the link ordinal relative to m_curStrIndex_min, starting at 0. For example, after
	 * two links are inserted in front (min -2), the first inserted one (-2) gives 0, and an
	 * appended link with ordinal 0 gives 2.
	 */
	public static int getCurStrIndex() {
		return (int) m_curStrIndex - m_curStrIndex_min;
	}

	public static int getStrOnImg() {

		return m_StrOnImg;
	}

	/**
	 * True when str parses as a long; used to check both ids of an icon tag.
	 */
	public static boolean unmeralString(String str) {
		try {
			Long.parseLong(str);

		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public static boolean unmeralStringInt(String str) {
		try {
			Integer.parseInt(str);

		} catch (Exception e) {
			return false;
		}
		return true;
	}

	// Parses the markup: "#(imgId,itemId<type>)" for icons, "*(text)id|name+"
	// for selectable links and "*<digit|a|b>" for color changes.
	public void unencode(String str, int lineWidth, boolean nbyte,
			boolean isInSert) {
		// Number of selectable entries numbered so far while inserting; the n-th gets
		// m_VectorImgMin + n. With min lowered from 0 to -2, they get -1 and 0, which are focus
		// indexes -2 and -1.
		int founceIndex = 0;
		int strfouceIndex = 0;

		if (isInSert) {
			// Lowers both minimum bounds first, so the numbering below lands just under the
			// existing range.
			getFouceCount(str, nbyte);
		}
		width = lineWidth;
		// Fresh build buffer for makeLines; contentVector now collects the unwrapped entries.
		tempVector = new Vector(1);

		contentVector.removeAllElements();

		int imgindex = 0, strindex = 0;
		while (true) {

			imgindex = 0;
			strindex = 0;
			// Each pass handles whichever of "*" or "#(" comes first, and any text before it is
			// emitted as plain type-1 text.
			strindex = str.indexOf("*");
			imgindex = str.indexOf("#(");

			if (strindex == -1 && imgindex == -1) {

				// With no markup left, the rest becomes plain text unless it is empty.
				if (str.length() > 0) {
					contentVector.addElement(new TxtFormat(str.substring(0, str
							.length()), 0, "", 0, 0, (byte) 0));
				}
				break;
			}

			if ((strindex > imgindex || strindex == -1) && imgindex != -1) {
				if (imgindex > 0) {
					contentVector.addElement(new TxtFormat(str
							.substring(0, imgindex), 0, "", 0, 0,
							(byte) 0));
					str = str.substring(imgindex, str.length());
				}

				imgindex = str.indexOf("#(");
				int strflag = str.indexOf(")");
				int subsectionflag = str.indexOf(",");

				// An icon tag needs a non-empty number between "#(" and ",", then a number plus
				// one type character before the first ")".
				if (subsectionflag > (imgindex + 2)
						&& strflag > (subsectionflag + 2)
						&& this.unmeralString(str.substring(imgindex + 2,
								subsectionflag))
						&& this.unmeralString(str.substring(
								subsectionflag + 1, strflag - 1))) {
					byte t_formatType;
					// The character just before ")" picks the type: 'r' gives 12, 'j' gives 8, 'p'
					// gives 9, and 'A' to 'Z' give 10 repeated by letter position (A once, C three
					// times). Anything else gives 0.
					char t_type = str.charAt(strflag - 1);

					long imgID = Long.parseLong(str.substring(imgindex + 2,
							subsectionflag));
					long itemID = Long.parseLong(str.substring(
							subsectionflag + 1, strflag - 1));

					int counts = 1;

					if (t_type == 'r') {
						t_formatType = 12;
					} else if (t_type == 'j') {
						t_formatType = 8;
					} else if (t_type == 'p') {
						t_formatType = 9;
						imgID %= 23;
						itemID = 0x448BBE;
					} else if ('A' <= t_type && t_type <= 'Z') {
						counts = t_type - 65 + 1;
						t_formatType = 10;
					} else {
						t_formatType = 0;
					}

					int unindeximg = 0;
					byte booltype = 0;
					// Face images (types 9 and 10) are never selectable. Other icons get flag 2
					// and a focus index only when nbyte is set: below the range when inserting,
					// otherwise by raising m_VectorImgMax.
					if (nbyte
							&& (t_formatType != 9 && t_formatType != 10)) {

						booltype = 2;
						if (isInSert) {
							founceIndex++;
							unindeximg = m_VectorImgMin + founceIndex;
						} else {
							m_VectorImgMax++;
							unindeximg = m_VectorImgMax;
						}

					}
					for (int i = 0; i < counts; i++) {
						contentVector.addElement(new TxtFormat(t_formatType,
								unindeximg, imgID, (int) itemID, booltype));
					}
					str = str.substring(strflag + 1, str.length());
				} else {
					// For a malformed tag, "#" is emitted as text and parsing moves on one
					// character, so the loop keeps advancing.
					contentVector.addElement((new TxtFormat(str.substring(
							imgindex, imgindex + 1), 0, "", 0, 0,
							(byte) 0)));
					str = str.substring(1, str.length());
				}
			} else if (strindex < imgindex || imgindex == -1) {
				if (strindex >= imgindex && imgindex != -1 || strindex == -1) {
					continue;
				}

				if (strindex > 0) {
					contentVector.addElement((new TxtFormat(str.substring(0,
							strindex), 0, "", 0, 0, (byte) 0)));
					str = str.substring(strindex, str.length());

				}

				strindex = str.indexOf("*");

				// A "*" at the very end stops parsing and is not shown.
				if (strindex + 1 >= str.length()) {

					break;
				}

				int strflag = str.indexOf(")");

				char t_strindexNext = str.charAt(strindex + 1);

				// A link needs "(" right after "*" and a later ")". With nbyte set, the id between
				// ")" and "|" must parse as an int or parseInt throws, and the name runs up to the
				// next "+". Without nbyte, only the link text is kept, as unselectable text.
				if (t_strindexNext == '('
						&& str.indexOf("(") < strflag) {
					int unindeximg = 0;
					if (nbyte) {
						int strIndex = 0;
						if (isInSert) {
							founceIndex++;
							unindeximg = m_VectorImgMin + founceIndex;
							// Inserted links take ordinals from the lowered minimum upward;
							// appended links take them from m_curStrIndex_max.
							strIndex = m_curStrIndex_min + strfouceIndex++;
						} else {
							m_VectorImgMax++;
							unindeximg = m_VectorImgMax;
							strIndex = m_curStrIndex_max++;
						}

						int idflag = str.indexOf("|");
						int nameflag = str.indexOf("+");
						int id = Integer.parseInt(str.substring(strflag + 1,
								idflag));

						contentVector.addElement((new TxtFormat(str.substring(
								strindex + 2, strflag), id, str.substring(
								idflag + 1, nameflag), unindeximg, strIndex,
								(byte) 4)));

						str = str.substring(nameflag + 1, str.length());
					} else {
						contentVector.addElement((new TxtFormat(str.substring(
								strindex + 2, strflag), 0, "", unindeximg, 0,
								(byte) 0)));
						str = str.substring(strflag + 1, str.length());
					}

					continue;
				} else if (t_strindexNext == 'a') {
					contentVector.addElement(new TxtFormat((byte) 2,
							0, (byte) 10, 0, (byte) 0));
				} else if (t_strindexNext == 'b') {
					contentVector.addElement(new TxtFormat((byte) 2,
							0, (byte) 11, 0, (byte) 0));
				} else {

					// A digit selects that color index; any other character keeps "*" and itself
					// as literal text.
					if (Character.isDigit(t_strindexNext))

					{
						contentVector.addElement(new TxtFormat((byte) 2,
								0, Byte.parseByte(str.substring(strindex + 1,
										strindex + 2)), 0, (byte) 0));

					} else {

						contentVector.addElement(new TxtFormat(str.substring(
								strindex, strindex + 2), 0, "", 0, 0,
								(byte) 0));
					}
				}

				// Drops the two characters of the tag just handled.
				str = str.substring(2, str.length());
			}

		}

		makeLines();
	}

	/**
	 * Pre-scans the string with the same tag rules as unencode but creates no entries. When nbyte
	 * is set, it counts icon tags whose type character isn't 'p', along with links. It then moves
	 * m_VectorImgMin down by all counted entries and m_curStrIndex_min down by the links, making
	 * room for content inserted in front.
	 */
	private void getFouceCount(String str, boolean nbyte) {
		int fouceCount = 0;
		int strfouceCount = 0;

		int imgindex = 0, strindex = 0;
		while (true) {

			imgindex = 0;
			strindex = 0;
			strindex = str.indexOf("*");
			imgindex = str.indexOf("#(");

			if (strindex == -1 && imgindex == -1) {
				break;
			}

			if ((strindex > imgindex || strindex == -1) && imgindex != -1) {
				if (imgindex > 0) {
					str = str.substring(imgindex, str.length());
				}

				imgindex = str.indexOf("#(");
				int strflag = str.indexOf(")");

				int subsectionflag = str.indexOf(",");

				if (subsectionflag > (imgindex + 2)
						&& strflag > (subsectionflag + 2)
						&& this.unmeralString(str.substring(imgindex + 2,
								subsectionflag))
						&& this.unmeralString(str.substring(
								subsectionflag + 1, strflag - 1))) {

					if (nbyte && str.charAt(strflag - 1) != 'p') {
						fouceCount++;
						str = str.substring(strflag + 1, str.length());
					} else {
						str = str.substring(strflag + 1, str.length());
					}

				} else {
					str = str.substring(1, str.length());
				}
			} else if (strindex < imgindex || imgindex == -1) {

				if (strindex >= imgindex && imgindex != -1 || strindex == -1) {
					continue;
				}

				if (strindex > 0) {
					str = str.substring(strindex, str.length());

				}

				strindex = str.indexOf("*");

				if (strindex + 1 >= str.length()) {

					break;
				}

				int strflag = str.indexOf(")");

				if (str.charAt(strindex + 1) == '('
						&& str.indexOf("(") < strflag) {
					if (nbyte) {
						fouceCount++;
						int nameflag = str.indexOf("+");
						str = str.substring(nameflag + 1, str.length());

						strfouceCount++;
					} else {
						str = str.substring(strflag + 1, str.length());
					}

				} else {
					str = str.substring(2, str.length());
				}
			}

		}

		m_VectorImgMin -= fouceCount;
		m_curStrIndex_min -= strfouceCount;

	}

	public int getPixelHeight() {
		return height;
	}

	/**
	 * Returns the pixel width of the first line only, because the first line break ends the sum.
	 * For example, an item icon followed by "ab" gives 24 plus the width of "ab".
	 */
	public int getStringLength() {
		TxtFormat tf;
		int len = 0;
		for (int i = 0; i < contentVector.size(); i++) {
			tf = (TxtFormat) contentVector.elementAt(i);
			switch (tf.formatType) {
			case 0:
			case 8:
			case 12:
				len += FACE_WIDTH;
				break;
			case 1:
				len += font.stringWidth(tf.str);
				break;
			case 5:
				return len;
			case 9:
			case 10:
				len += (tf.formatiemid / 100) % 100;
				break;
			}
		}
		return len;
	}

	/**
	 * With type -1, finds the index-th item icon (0-based, counting all of types 0, 8 and 12) and
	 * returns its focus index if it is selectable. With type 1, returns the focus index of the
	 * first selectable link. A result of -999 means no icons or no link were found, and -888 means
	 * icons exist but none matched.
	 */
	public int getFoucIndex(int type, int index) {
		TxtFormat obj = null;
		int nAmount = contentVector.size();
		int IcoIndex = 0;
		for (int i = 0; i < nAmount; i++) {
			obj = (TxtFormat) contentVector.elementAt(i);
			switch (obj.formatType) {
			case 0:
			case 8:
			case 12:

				if (type == -1) {
					if (IcoIndex == index) {
						if (((obj.boolstat & 2) != 0)) {
							return (obj.curIndex - 1);
						}
					}
					IcoIndex++;
				}

				break;
			case 1:
				if ((obj.formatType == type)
						&& ((obj.boolstat & 4) != 0)) {
					return (obj.curIndex - 1);
				}
				break;
			}
		}
		if (type == -1) {
			if (IcoIndex == 0) {
				return -999;
			} else {
				return -888;
			}
		} else {
			return -999;
		}

	}

	/**
	 * Repeats draw's layout walk from (x, y) without drawing, to find or move focus. With no key
	 * position, it records the focused entry's y and kind and returns -999 for an icon or -888 for
	 * a link. With a position, it focuses the icon under it, or the icon that touched text
	 * follows, and returns -999. Otherwise it returns the bottom y.
	 */
	public int getPosY(int x, int y, int nKeyx, int nKeyy) {

		TxtFormat obj = null;

		// The key position lies below this whole block, so the walk is skipped and the block's
		// bottom is reported.
		if (nKeyy != MyGameCanvas.M_KEYPOS_DEFAULT_Y && (y + height) < nKeyy) {
			return (y + height);
		}

		int tempX = x;

		int nAmount = contentVector.size();
		for (int i = 0; i < nAmount; i++) {
			obj = (TxtFormat) contentVector.elementAt(i);
			switch (obj.formatType) {
			case 0:
			case 8:
			case 12:
				x += FACE_WIDTH;

				// The hit box is FACE_WIDTH wide and lineHeight tall, with its edges included.
				if (nKeyx != MyGameCanvas.M_KEYPOS_DEFAULT_X
						&& (nKeyx >= (x - FACE_WIDTH) && nKeyx <= x)
						&& (nKeyy >= y && nKeyy <= (y + lineHeight))) {
					setCurIndex(obj.curIndex - 1);
					m_ItemNameStr = Integer.toString(obj.formatiemid);
					m_FocusedPy = y;
					m_StrOnImg = this.getIconType(obj.formatType);
					return -999;
				}

				if (obj.curIndex - 1 == m_curAdvanIndex) {
					if ((obj.boolstat & 2) != 0) {
						m_FocusedPy = y;
						m_StrOnImg = this.getIconType(obj.formatType);

						if (nKeyx == MyGameCanvas.M_KEYPOS_DEFAULT_X
								&& nKeyy == MyGameCanvas.M_KEYPOS_DEFAULT_Y) {
							return -999;
						}
					}

				}

				break;
			case 9:
			case 10:
				x += (obj.formatiemid / 100) % 100;
				break;
			case 1:

				int strW = font.stringWidth(obj.str);
				x += strW;
				if (obj.curIndex - 1 == m_curAdvanIndex
						&& (obj.boolstat & 4) != 0) {
					m_FocusedPy = y;
					m_StrOnImg = 0;

					if (nKeyx == MyGameCanvas.M_KEYPOS_DEFAULT_X
							&& nKeyy == MyGameCanvas.M_KEYPOS_DEFAULT_Y) {
						return -888;
					}
				} else {

					if (nKeyx != MyGameCanvas.M_KEYPOS_DEFAULT_X
							&& (nKeyx >= (x - strW) && nKeyx <= x)
							&& (nKeyy >= y && nKeyy <= (y + lineHeight))) {

						TxtFormat before;
						int Y = y;

						boolean haveFindColor = false;

						// Walk back past the color tag to find the icon this text belongs to
						for (int k = i; k > 0; k--) {
							before = (TxtFormat) contentVector.elementAt(k - 1);

							if (!haveFindColor) {
								// Until the color tag is reached, each line break passed puts the
								// icon one line higher.
								if (before.formatType == 5) {
									Y -= lineHeight;
								} else if (before.formatType == 2) {
									haveFindColor = true;
								}

							} else {

								// After the color tag, only a type-0 icon directly before it
								// (apart from line breaks) gets focus; any other entry ends the
								// search.
								switch (before.formatType) {
								case 0:
									k = 0;

									setCurIndex(before.curIndex - 1);
									m_ItemNameStr = Integer
											.toString(before.formatiemid);
									m_FocusedPy = Y;
									m_StrOnImg = this
											.getIconType(before.formatType);
									return -999;
								case 5:
									Y -= lineHeight;
									break;
								default:
									k = 0;
								}
							}
						}
					}

				}
				break;
			case 5:
				y += lineHeight;
				x = tempX;

				break;
			}
		}

		// If the position lies within the block but not on an icon, the second entry takes focus
		// and its name is recorded.
		if (nKeyy != MyGameCanvas.M_KEYPOS_DEFAULT_Y && nKeyy <= y
				&& obj != null) {

			setCurIndex(((TxtFormat) contentVector.elementAt(1)).curIndex - 1);
			m_ItemNameStr = ((TxtFormat) contentVector.elementAt(1)).name;
			m_FocusedPy = y;
			m_StrOnImg = 0;

			return -999;
		}

		return y;
	}

	/**
	 * Counts the type-5 entries; makeLines closes every line with one, so this equals the number
	 * of lines.
	 */
	public int getLineCount() {
		int count = 0;
		int nAmount = contentVector.size();

		for (int i = 0; i < nAmount; i++) {
			TxtFormat obj = (TxtFormat) contentVector.elementAt(i);
			if (obj.formatType == 5)
				count++;
		}
		return count;
	}

	public void setShowLineS(int maxCount) {
		TxtFormat obj;
		int index = -1;
		height = getLineCount() * lineHeight;
		int nAmount = contentVector.size();
		for (int i = nAmount - 1; i >= 0; i--) {
			obj = (TxtFormat) contentVector.elementAt(i);
			if (obj.formatType == 5) {
				index++;
				if (index >= maxCount) {
					height = (maxCount * lineHeight);
					for (int k = i; k >= 0; k--) {
						contentVector.removeElementAt(0);
					}
					return;
				}
			}
		}
	}
}
