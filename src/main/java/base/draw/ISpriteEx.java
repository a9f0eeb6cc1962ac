/*
 * Loads packed sprite animation data from a bundled resource, an RMS record or buffers in
 * s_SendData. It caches the raw bytes and per-action offsets by sprite id, then draws the current
 * frame of the current action. readSpriteEx builds an instance and fills m_pImgFlag with the image
 * ids stored in the data header. setAction then selects an action, nextActionFrame advances its
 * frames over time, and paint walks the frame's modules, resolving each to an image through
 * ImagePointer with optional tinting and horizontal mirroring. Static helpers rewrite image slots
 * for appearance, weapons and mounts, and the static caches and boss buffers are shared by every
 * instance.
 */
package base.draw;

import base.math.ZipMe;
import base.utils.HttpPoster;
import base.utils.RMS;
import base.utils.Utils;

import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import work.api.Const;
import work.api.ImagePointer;
import work.api.MyRgb;
import work.api.ObjectDatabase;
import work.gameobj.MapEx;

/**
 * 精灵库类 功能：主要用于绘制动画
 */
public class ISpriteEx
{	
	public final static byte SPRITE_FLIPNONE = 0;
	public final static byte SPRITE_FLIPX = (1 << 0);
	public final static byte SPRITE_FLIPY = (1 << 1);
	public final static byte SPRITE_ROTATE_90 = (1 << 2);
	public final static byte SPRITE_ROTATE_180 = (1 << 3);
	public final static byte SPRITE_ROTATE_270 = (1 << 4);
	public final static int TRANS_NONE = 0; // 不旋转不镜像
	public final static int TRANS_ROT90 = 5; // 顺时针旋转90度
	public final static int TRANS_ROT180 = 3; // 顺时针旋转180度
	public final static int TRANS_ROT270 = 6; // 顺时针旋转270度
	public final static int TRANS_MIRROR = 2; // 水平镜像翻转
	public final static int TRANS_MIRROR_ROT90 = 7; // 水平镜像且顺时针旋转90度
	public final static int TRANS_MIRROR_ROT180 = 1; // 水平镜像且顺时针旋转180度
	public final static int TRANS_MIRROR_ROT270 = 4; // 水平镜像且顺时针旋转270度
	private final static int INVERTED_AXES = 4;
	/**
	 * Holds received sprite buffers, read by readSpriteEx under keys "png", "dat" or "img"
	 * followed by the sprite id.
	 */
	public static Hashtable s_SendData = new Hashtable(5);// 传输数据
	/**
	 * The three caches below are keyed by the sprite id as a decimal string and are created
	 * together on the first readSpriteEx call; instances with the same id share the cached arrays.
	 */
	public static Hashtable s_ActionSubscript;// 各动作偏移缓存
	public static Hashtable s_spriteCache; // 精灵数据缓冲 byte[]
	public static Hashtable s_ActionIndexCache; // 精灵动作索引缓存

	/**
	 * Maps the 4-byte value stored in each action header to that action's number as a string;
	 * built only for some id ranges in readSpriteEx, so it can stay null.
	 */
	public ObjectDatabase s_ActionIndex; // 精灵动作索引
	/**
	 * Start offset of each action record, one entry per action, shared through s_ActionSubscript
	 * with other instances of the same sprite.
	 */
	private int[] s_Subscript;// 各动作在数据中的偏移

	public int m_SpriteID = 0;
	public int m_ActionPos = -1; // 当前动作索引
	private int m_curActionframePos; // 当前动作在isf中的偏移量
	private short m_curActionframe; // 当前动作帧号
	/**
	 * Sprite data: byte 0 is the image count, bytes 1-2 the module count and bytes 3-4 the frame
	 * count (low byte first), byte 5 the action count, and bytes 6-7 the frame section size. One
	 * 4-byte image id per image starts at offset 8, followed by modules, frames and actions.
	 */
	private byte[] m_szBufDat; // 读取到的文件缓冲

	/**
	 * Image id per image slot; paint skips slots holding 0, so clearing a slot hides every module
	 * drawn from it.
	 */
	public int[] m_pImgFlag; // 图片标识

	// 动作循环标识
	public final static byte UPDATECONTIUNE = 1; // 持续帧动作播放
	public final static byte MIRRORSTATE = 1 << 1; // 镜像状态
	public final static byte NEXTACTIONFRAME = 1 << 3; // 置位时不更新帧
	/**
	 * Bit flags built from the constants above; setActionCoutiune sets or clears them.
	 */
	public byte m_ucCmdData; // 存放动作循环状态

	public int playTimeS = 0;
	public int m_IspriteId = -1;
	public static byte[] m_BoosPng;
	public static byte[] m_BoosDat;
	public static byte[] m_BoosImages;
	private ObjectDatabase m_objRGB = new ObjectDatabase();

	private ISpriteEx(int datID)
	{
		m_SpriteID = datID;
	}

	public int[] getImgIndex()
	{
		return m_pImgFlag;
	}

	public int readUnsigedByte(int nIndex)
	{
		// Converts the signed Java byte to 0..255, for example -1 becomes 255.
		return (m_szBufDat[nIndex] < 0 ? m_szBufDat[nIndex] + 256 : m_szBufDat[nIndex]);
	}

	public int getImgAmount()
	{
		return readUnsigedByte(0);
	}

	public int getModulesAmount()
	{
		return (readUnsigedByte(1) | (readUnsigedByte(2) << 8));
	}

	public int getFramesAmount()
	{
		return (readUnsigedByte(3) | (readUnsigedByte(4) << 8));
	}

	public int getActionsAmount()
	{
		return readUnsigedByte(5);
	}

	public int getModulesPos(int nIndex)
	{
		// Each module record is 5 bytes (image index, source x, y, width, height) and modules
		// start right after the image id table; with 3 images, module 2 starts at 8 + 12 + 10 =
		// 30.
		return (8 + getImgAmount() * 4 + nIndex * 5);
	}

	private int getFramesPos(int nIndex)
	{
		// Out-of-range indexes are clamped to the last frame. Frame records vary in length (a
		// count byte plus 4 bytes per module), so the offset is found by skipping earlier frames
		// one by one.
		nIndex = (nIndex >= getFramesAmount() ? getFramesAmount() - 1 : nIndex);
		int nFramePos = (8 + getImgAmount() * 4 + 5 * getModulesAmount());
		int unframe = 0;
		for (int i = nIndex; i > 0; i--)
		{
			unframe = Utils.byteConvertInt(m_szBufDat[nFramePos]);
			nFramePos += 1 + unframe * 4;
		}
		return nFramePos;
	}

	public int getActionsPos(int nIndex)
	{
		// Actions begin after the frame section, whose byte size is read from header bytes 6-7.
		// Each action record is a count byte, a 4-byte value, and 3 bytes per frame entry; an
		// index past the end is clamped to the last action.
		nIndex = (nIndex >= getActionsAmount() ? getActionsAmount() - 1 : nIndex);
		int nActionsPos = (8 + getImgAmount() * 4 + 5 * getModulesAmount());
		nActionsPos += readUnsigedByte(6) | (readUnsigedByte(7) << 8);
		int unActionsPos = 0;
		for (int i = nIndex; i > 0; i--)
		{
			unActionsPos = Utils.byteConvertInt(m_szBufDat[nActionsPos]);
			nActionsPos += 1 + 4 + unActionsPos * 3;
		}
		return nActionsPos;
	}

	public void setActionCoutiune(int updateData, boolean is)
	{
		if (is)
		{
			m_ucCmdData |= updateData;
		}
		else
		{
			m_ucCmdData &= ~updateData;
		}

	}

	public boolean isActionCoutune()
	{
		return ((m_ucCmdData & UPDATECONTIUNE) != 0);
	}

	public boolean needUpdateFrame()
	{
		return ((m_ucCmdData & NEXTACTIONFRAME) == 0);
	}

	private long m_time = 0L;

	/**
	 * Advances at most one frame per 50 ms of wall-clock time and does nothing while
	 * NEXTACTIONFRAME is set. On wrapping to frame 0 it counts one finished loop in playTimeS.
	 */
	public void nextActionFrame(int nDelayTime)
	{
		if (!needUpdateFrame())
		{
			return;
		}
		if (System.currentTimeMillis() - m_time >= 50)
		{
			m_time = System.currentTimeMillis();
			int index = Utils.byteConvertInt(m_szBufDat[m_curActionframePos]);
			m_curActionframe++;
			if (m_curActionframe >= index)
			{
				m_curActionframe = 0;
				playTimeS++;
				// playTimeS packs a loop limit in its thousands and finished loops in its lower
				// three digits. After setCurActionFrame(2000), the second loop makes it 2002, and
				// 2 >= 2 clears UPDATECONTIUNE. A limit of 0 stops after one loop, and a limit of
				// 999 skips the check.
				if (playTimeS / 1000 != 999 && playTimeS % 1000 >= playTimeS / 1000)
				{
					m_ucCmdData &= ~UPDATECONTIUNE;
				}
			}
		}
	}

	public int getCurActionLen()
	{
		return m_szBufDat[m_curActionframePos];
	}

	public int getActionLen(int nIndex)
	{
		return Utils.byteConvertInt(m_szBufDat[s_Subscript[nIndex]]);
	}

	private int[] loadSubscript()
	{
		int cont = getActionsAmount();
		int[] obj = new int[cont];
		for (int i = 0; i < cont; i++)
		{
			obj[i] = getActionsPos(i);
		}
		return obj;
	}

	private ObjectDatabase loadActionIndex()
	{
		ObjectDatabase obj = new ObjectDatabase();
		int cont = getActionsAmount();
		for (int i = 0; i < cont; i++)
		{
			// Key is the 4-byte value at offset 1 of the action record; value is the action number
			// as text.
			obj.add(Utils.readInt(m_szBufDat, getActionsPos(i) + 1), Integer.toString(i));
		}
		return obj;
	}

	public int getCtrActionFramePos()
	{
		return m_curActionframePos;
	}

	public void setCurActionFrame(int times)
	{
		playTimeS = times;
		m_curActionframe = 0;
		m_ucCmdData |= UPDATECONTIUNE;
	}

	public int getCurActionFrame()
	{
		return m_curActionframe;
	}

	public void setAction(int nIndex, int nCurActionframe)
	{
		if (s_Subscript == null)
		{
			return;
		}
		// An out-of-range index leaves an already chosen action unchanged, but falls back to
		// action 0 if no action has been set yet.
		if (nIndex < 0 || nIndex >= s_Subscript.length)
		{
			if (m_ActionPos != -1)
			{
				return;
			}
			else
			{
				nIndex = 0;
			}
		}
		m_ActionPos = nIndex;
		m_curActionframePos = s_Subscript[nIndex];
		setActionCurrFram(nCurActionframe);
	}

	public void setActionEx(int nIndex)
	{
		setAction(nIndex, m_curActionframe);
	}

	public void setActionCurrFram(int nCurActionframe)
	{
		// The frame is narrowed to a byte, and any frame at or beyond the action's frame count
		// restarts at 0.
		m_curActionframe = (byte) nCurActionframe;
		if (m_curActionframe >= Utils.byteConvertInt(m_szBufDat[m_curActionframePos]))
		{
			m_curActionframe = 0;
		}
	}

	/**
	 * Looks up frame 0 of action 0 and returns the largest negated module y offset, i.e. how far
	 * the highest module reaches above the origin. It returns 0 when no module has a negative y.
	 */
	public int get_FirstAction_FirstFrame_H()
	{
		int action = 0;
		int frame = 0;
		int unfpos = Utils.readshort(m_szBufDat, (s_Subscript[action] + 3 * frame + 1 + 4));
		int nFramePos = getFramesPos(unfpos);
		int nPtrIndex = nFramePos + 1;

		int nTopY = 0;
		for (int i = m_szBufDat[nFramePos]; i > 0; i--)
		{
			if (nTopY < -m_szBufDat[nPtrIndex + 3])
			{
				nTopY = -m_szBufDat[nPtrIndex + 3];
			}
			nPtrIndex += 4;
		}
		return nTopY;
	}

	public ObjectDatabase getRGB()
	{
		return m_objRGB;
	}

	public void setRGB(ObjectDatabase bjRGB)
	{
		if (null == bjRGB)
		{
			return;
		}
		m_objRGB = bjRGB;
	}

	/**
	 * Only image slots 0..21 accept a tint. A key of "0" drops the slot's tint entry. Any other
	 * non-empty key replaces the entry, first releasing the tinted image cached for the previous
	 * key.
	 */
	public void setRgbImgEx(int nImgIndex, int nR, int nG, int nB, int nRv, int nGv, int nBv, int nREx, int nGEx,
			int nBEx, int nRvEx, int nGvEx, int nBvEx)
	{
		if (!checkRgbImg(nImgIndex))
		{
			return;
		}
		MyRgb myRgb = new MyRgb(nR, nG, nB, nRv, nGv, nBv, nREx, nGEx, nBEx, nRvEx, nGvEx, nBvEx);
		if ("0" == myRgb.m_imgKey)
		{
			m_objRGB.del(nImgIndex);
			return;
		}
		if (("" != myRgb.m_imgKey))
		{
			MyRgb rgb = (MyRgb) m_objRGB.get(nImgIndex);
			if (null != rgb && m_pImgFlag.length > nImgIndex)
			{
				ImagePointer.delRgb(m_pImgFlag[nImgIndex], rgb.m_imgKey);
			}
			m_objRGB.add(nImgIndex, myRgb);
		}
	}

	/**
	 * Releases the cached tinted images for every slot but keeps the entries in m_objRGB.
	 */
	public void delAllRgbImg()
	{
		for (int nPos = 0; nPos < m_pImgFlag.length; nPos++)
		{
			MyRgb rgb = (MyRgb) m_objRGB.get(nPos);
			if (null != rgb && m_pImgFlag.length > nPos)
			{
				ImagePointer.delRgb(m_pImgFlag[nPos], rgb.m_imgKey);
			}
		}
	}

	public Image getRgbImg(int nImgIndex, int nImgId, MyRgb objRgb)
	{
		Image spriteImgEx = null;
		if (null == objRgb)
		{
			return spriteImgEx;
		}
		if (checkRgbImg(nImgIndex))
		{
			spriteImgEx = ImagePointer.getImageRgb(nImgId, objRgb);
			return spriteImgEx;
		}
		return spriteImgEx;
	}

	public boolean checkRgbImg(int nImgIndex)
	{
		switch (nImgIndex)
		{
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
			return true;
		default:
			return false;
		}
	}

	public void paint(int x, int y, Graphics g)
	{
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		int nModulesPos;// 模块在数据中的偏移
		int dx = 0, dy = 0, tx = 0, ty = 0;
		int unshortTileFla = 0;// 记录 tileFlag 值
		int tileIndex;// 模块为帧中的编号
		int transform;// 记录 transform
		int nFramePos;// 帧在数据中的偏移
		int nPtrIndex;// 模块的 数据游标 .
		// Frame entries in the action record start after its count byte and 4-byte value and are 3
		// bytes apart; the first 2 bytes give the frame number.
		int unfpos = Utils.readshort(m_szBufDat, (m_curActionframePos + 3 * m_curActionframe + 1 + 4));// 帧序号
		nFramePos = getFramesPos(unfpos);
		nPtrIndex = nFramePos + 1;
		byte temp_x = 0, temp_y = 0;
		int tw = 0, th = 0;
		for (int i = m_szBufDat[nFramePos]; i > 0; i--)
		{
			unshortTileFla = Utils.byteConvertInt(m_szBufDat[nPtrIndex++])
					| (Utils.byteConvertInt(m_szBufDat[nPtrIndex++]) << 8);
			// The low 12 bits select the module and the high 4 bits hold the Graphics transform
			// for that module.
			tileIndex = (unshortTileFla & 0x0FFF);
			transform = (unshortTileFla >> 12);

			temp_x = m_szBufDat[nPtrIndex++];
			temp_y = m_szBufDat[nPtrIndex++];
			nModulesPos = getModulesPos(tileIndex);

			int imgIndex = Utils.byteConvertInt(m_szBufDat[nModulesPos++]);// 图片序号：

			// 读取帧图片：
			if (m_pImgFlag[imgIndex] == 0)
			{
				continue;
			}
			Image spriteImg = ImagePointer.getImage(m_pImgFlag[imgIndex]);
			if (spriteImg == null)
			{
				continue;
			}
			if (null != m_objRGB && checkRgbImg(imgIndex))
			{
				MyRgb objRgb = (MyRgb) m_objRGB.get(imgIndex);
				if (null != objRgb)
				{
					Image spriteImgEx = getRgbImg(imgIndex, m_pImgFlag[imgIndex], objRgb);
					if (null != spriteImgEx)
					{
						spriteImg = spriteImgEx;
					}
				}
			}
			tx = Utils.byteConvertInt(m_szBufDat[nModulesPos++]);
			ty = Utils.byteConvertInt(m_szBufDat[nModulesPos++]);
			tw = Utils.byteConvertInt(m_szBufDat[nModulesPos++]);
			th = Utils.byteConvertInt(m_szBufDat[nModulesPos++]);

			// 偏移计算：
			dy = temp_y + y;
			// Mirroring reflects the module around the sprite origin: with temp_x 5, width 20 and
			// no rotation, dx becomes x - 25, so the span x+5..x+25 moves to x-25..x-5.
			if ((m_ucCmdData & MIRRORSTATE) != 0)// 算偏移
			{
				dx = coordinateTransform(temp_x, tw, th, transform) + x; // 镜像时dx的处理
				transform = transformMirror(transform);

			}
			else
			{
				dx = temp_x + x;
			}

			// Modules wholly outside the current clip are skipped before drawing.
			if (!intersectRect(dx, dy, tw, th, clipX, clipY, clipWidth, clipHeight))
			{
				continue;
			}
			// 绘制模块：
			{
				try
				{
					drawRegion(g, spriteImg, tx, ty, tw, th, transform, dx, dy, Graphics.LEFT | Graphics.TOP);
				}
				catch (Exception e)
				{
					// A failed draw zeroes the slot, so later paints skip every module using that
					// image.
					m_pImgFlag[imgIndex] = 0;
				}
			}
		}
	}

	public static boolean intersectRect(int x1, int y1, int width1, int height1, int x2, int y2, int width2, int height2)
	{
		// Rectangles that only touch at an edge still count as intersecting.
		if (y2 + height2 < y1 || y2 > y1 + height1 || x2 + width2 < x1 || x2 > x1 + width1)
		{
			return false;
		}
		return true;
	}

	/**
	 * 
	 * @参数 dx 是当前模块的长宽、遮罩方式
	 */
	public int coordinateTransform(int dx, int w, int h, int transform)
	{
		// With a 90 or 270 degree rotation the drawn width is the module's height, so the mirrored
		// offset uses h instead of w.
		if (transform == TRANS_ROT90 || transform == TRANS_ROT270 || transform == TRANS_MIRROR_ROT90
				|| transform == TRANS_MIRROR_ROT270)
		{
			return -dx - h;
		}
		else
		{
			return -dx - w;
		}
	}

	/**
	 * 返回水平镜像后的变换方式
	 */
	public int transformMirror(int transform)
	{
		// Each transform maps to its horizontally flipped counterpart, so applying this twice
		// returns the input; unknown values yield TRANS_NONE.
		switch (transform)
		{
		case TRANS_NONE:
			return TRANS_MIRROR;
		case TRANS_ROT90:
			return TRANS_MIRROR_ROT270;
		case TRANS_ROT180:
			return TRANS_MIRROR_ROT180;
		case TRANS_ROT270:
			return TRANS_MIRROR_ROT90;
		case TRANS_MIRROR:
			return TRANS_NONE;
		case TRANS_MIRROR_ROT90:
			return TRANS_ROT270;
		case TRANS_MIRROR_ROT180:
			return TRANS_ROT180;
		case TRANS_MIRROR_ROT270:
			return TRANS_ROT90;
		default:
			break;
		}
		return TRANS_NONE;
	}

	public static void drawRegion(Graphics g, Image srcImg, int x_src, int y_src, int width, int height,
			int transform, int x_dest, int y_dest, int anchor) throws Exception
	{
		g.drawRegion(srcImg, x_src, y_src, width, height, transform, x_dest, y_dest, anchor);
	}

	/**
	 * isp 设置图片集
	 */
	public static void setISpImg(ISpriteEx isp, int pos, int imgId)
	{
		try
		{
			if (isp.m_pImgFlag != null && isp.m_pImgFlag.length > pos && pos >= 0)
			{
				isp.m_pImgFlag[pos] = imgId;

				// Clearing one of slots 11..14 also clears the slot four above it (15..18), the
				// partner slot Role_Equip fills alongside it.
				if (imgId == 0 && pos >= 11 && pos <= 14 && pos + 4 < isp.m_pImgFlag.length)
				{
					isp.m_pImgFlag[pos + 4] = imgId;
				}
			}

		}
		catch (Exception e)
		{
		}
	}

	/**
	 * 造型改变，初始化 精灵动画
	 */
	public static void ISpriteImageInit(ISpriteEx isp, int Sexm, int Scan)
	{
		if (isp.m_pImgFlag == null)
		{
			return;
		}
		// Walks from the second-to-last slot down and leaves slots 9, 10 and the last slot
		// untouched. Slots 1, 8 and 11 onward are cleared, and the rest are rebuilt from their
		// digits with Scan in the thousands.
		for (int i = isp.m_pImgFlag.length - 2; i >= 0; i--)
		{
			if (i == 9 || i == 10)
			{
				continue;
			}

			if (i == 1 || i == 8 || i >= 11 || i == 20)
			{
				isp.m_pImgFlag[i] = 0;
			}
			else
			{
				int base1 = (isp.m_pImgFlag[i] / 10000000);
				if (base1 < 2)
				{
					base1 *= Sexm;
				}
				// Example: id 10230000, Sexm 2, Scan 3 gives base1 1 doubled to 2, middle digits
				// 102 % 100 = 2, result 20000000 + 200000 + 3000 = 20203000.
				isp.m_pImgFlag[i] = base1 * 10000000 + (isp.m_pImgFlag[i] / 100000) % 100 * 100000 + Scan * 1000;
			}
		}
	}

	/**
	 * 武器动画
	 */
	public static void Role_Equip(ISpriteEx isp, int Scan)
	{
		// Only Scan values 1..8 change anything. Each case writes a weapon id into one of slots
		// 11..14 and a 40000000-based id into the slot four above it.
		if (Scan <= 0 || Scan >= 9)
		{
			return;
		}
		int mainEquip[] = new int[] { 10004,/* 剑 */10005,/* 金剑 */30001,/* 弓 */
				20007,/* 拐 */10006,/* 金剑2 */40001,/* 枪 */50007,/* 蓝 */
				60007 };/* 盾 */
		switch (Scan)
		{
		case 1:
		case 5:
			setISpImg(isp, 11, 19900000 + mainEquip[Scan - 1]);
			setISpImg(isp, 15, 40000000 + Scan % 7);
			break;
		case 2:
		case 6:
			setISpImg(isp, 13, 19900000 + mainEquip[5]);
			setISpImg(isp, 17, 40000000 + Scan % 7);
			break;
		case 3:
			setISpImg(isp, 11, 19900000 + mainEquip[Scan - 1]);
			setISpImg(isp, 15, 40000000 + Scan % 7);
			break;
		// Scan 7 falls through into default, so slots 11 and 15 are filled as well as 12 and 16.
		case 7:
			setISpImg(isp, 12, 19900000 + mainEquip[Scan - 1]);
			setISpImg(isp, 16, 40000000 + Scan % 7);
		default:
			setISpImg(isp, 11, 19900000 + mainEquip[Scan - 1]);
			setISpImg(isp, 15, 40000000 + Scan % 7);
			break;
		case 4:
		case 8:
			setISpImg(isp, 13, 19900000 + mainEquip[Scan - 1]);
			setISpImg(isp, 17, 40000000 + Scan % 7);
			setISpImg(isp, 14, 19900000 + mainEquip[Scan - 1]);
			setISpImg(isp, 18, 40000000 + Scan % 7);
			break;
		}
	}

	/**
	 * 坐骑动画
	 */
	public static void mountsSpriteImg(ISpriteEx isp, int imgID, boolean bright)
	{
		int amount = isp.getImgAmount();
		if (bright)
		{
			for (int i = 0; i < amount; i++)
			{
				isp.m_pImgFlag[i] = 0;
			}
		}
		// Assumes m_pImgFlag holds at least getImgAmount entries; the mount image always goes in
		// the last slot, and bright first clears all slots.
		isp.m_pImgFlag[amount - 1] = imgID;
	}

	/**
	 * 
	 * isp 动画复位
	 */
	public static void roleReset()
	{
		// Drops the boss buffers taken from s_SendData and resets the map image index.
		MapEx.s_ArrayMapPngIndex = 0;
		m_BoosPng = null;
		m_BoosDat = null;
		m_BoosImages = null;
	}

	/**
	 * 
	 * @Title: read_ISpriteEx
	 * @Description: 简要调用读取 isp 重要的返回 0 帧 和精灵库
	 * @param strName	读取资源名 SpriteID
	 * @param index
	 * @return ISpriteEx 返回类型
	 */
	public static ISpriteEx read_ISpriteEx(int strName, int index)
	{
		ISpriteEx t_isp = readSpriteEx(strName, 0);
		t_isp.setAction(index, 0);
		return t_isp;
	}

	public static ISpriteEx readSpriteEx(int strName, int isActionIndex)
	{
		return readSpriteEx(strName,Const.pathsStr[3], isActionIndex);
	}

	/**
	 * 资源的调用
	 */
	public static ISpriteEx readSpriteEx(int datID, String strPath, int isActionIndex)
	{
		final String s_Png = "png";
		final String s_Dat = "dat";
		final String s_Images = "img";
		String strName = datID + "";
		try
		{
			ISpriteEx pISpriteEx = new ISpriteEx(datID);
		
			if (s_spriteCache == null)
			{
				s_spriteCache = new Hashtable(2);
				s_ActionIndexCache = new Hashtable(2);
				s_ActionSubscript = new Hashtable(2);
			}

			// On a cache hit the parsed data and offsets are shared, but each instance still gets
			// its own m_pImgFlag array read from the header.
			if (s_spriteCache.containsKey(strName))
			{
				pISpriteEx.m_szBufDat = (byte[]) s_spriteCache.get(strName);
				pISpriteEx.s_ActionIndex = (ObjectDatabase) s_ActionIndexCache.get(strName);
				pISpriteEx.s_Subscript = (int[]) s_ActionSubscript.get(strName);

				// 读图片标识集
				int imgcont = pISpriteEx.getImgAmount();
				pISpriteEx.m_pImgFlag = new int[imgcont];
				for (int i = 0; i < imgcont; i++)
				{
					// In mode 2 each image is built through ImagePointer.NewCreatePng and
					// registered in imageDatabase; a slot whose image fails stays 0 and is skipped
					// in paint.
					if (isActionIndex == 2)
					{
						m_BoosPng = (byte[]) s_SendData.get(s_Png + strName);
						m_BoosImages = (byte[]) s_SendData.get(s_Images + strName);
						Image pImage = ImagePointer.NewCreatePng(Utils.readInt(pISpriteEx.m_szBufDat, 8 + i * 4), true,
								false, 0, 0, 0);
						if (pImage != null)
						{
							pISpriteEx.m_pImgFlag[i] = Utils.readInt(pISpriteEx.m_szBufDat, 8 + i * 4); // 标示
							ImagePointer.imageDatabase.add(pISpriteEx.m_pImgFlag[i], pImage);
						}
					}
					else
					{
						pISpriteEx.m_pImgFlag[i] = Utils.readInt(pISpriteEx.m_szBufDat, 8 + i * 4);
					}
				}
				if (isActionIndex == 2)
				{
					roleReset();
				}
				return pISpriteEx;
			}

			InputStream pInputStream = null;
			byte[] pszBufDat = null;
			if (isActionIndex == 2)
			{
				m_BoosPng = (byte[]) s_SendData.get(s_Png + strName);
				m_BoosDat = (byte[]) s_SendData.get(s_Dat + strName);
				m_BoosImages = (byte[]) s_SendData.get(s_Images + strName);
				ZipMe zip = new ZipMe(m_BoosDat);
				// The decompressed buffer starts with the same 2-byte length prefix that the
				// stream path reads, so those 2 bytes are dropped.
				pszBufDat = new byte[zip.get().length - 2];
				System.arraycopy(zip.get(), 2, pszBufDat, 0, zip.get().length - 2);
			}

			if (isActionIndex != 2 || m_BoosDat == null)
			{
				// Lookup order: a bundled resource, then an RMS record named after the id with
				// ".zip" (decompressed and wrapped as a stream), then the bundled d1000000.dat as
				// a default.
				pInputStream = ISpriteEx.class.getResourceAsStream(strPath + "d" + strName + ".dat");
				
				if (pInputStream == null)
				{
					byte[] imagebyte = null;
					try
					{
						imagebyte = RMS.LoadRms(strName + ".zip", 1);
						if (imagebyte != null)
						{
							ZipMe zip = new ZipMe(imagebyte);
							pszBufDat = new byte[zip.get().length];
							System.arraycopy(zip.get(), 0, pszBufDat, 0, zip.get().length);
						}
					}
					catch (Exception e)
					{
					}
					if (imagebyte == null)
					{
						if (pInputStream == null)
						{
							pInputStream = ISpriteEx.class.getResourceAsStream(
									strPath + "d" + "1000000" + ".dat");
						}
					}
					else
					{

						pInputStream = HttpPoster.bufferToInputStream(pszBufDat);
					}
				}

				int nBufLen = 0;
				// The stream begins with a 2-byte little-endian body length, then the body itself.
				nBufLen = pInputStream.read() | (pInputStream.read() << 8);
				pszBufDat = new byte[nBufLen];
				HttpPoster.readBuffer(pInputStream, pszBufDat);
			}

			pISpriteEx.m_szBufDat = pszBufDat;
			s_spriteCache.put(strName, pszBufDat);

			// 读图片标识集
			int imgcont = pISpriteEx.getImgAmount();
			pISpriteEx.m_pImgFlag = new int[imgcont];

			// 读取图片集
			for (int i = 0; i < imgcont; i++)
			{
				if (isActionIndex == 2)
				{
					Image pImage = ImagePointer.NewCreatePng(Utils.readInt(pISpriteEx.m_szBufDat, 8 + i * 4), true,
							false, 0, 0, 0);
					if (pImage != null)
					{
						pISpriteEx.m_pImgFlag[i] = Utils.readInt(pISpriteEx.m_szBufDat, 8 + i * 4); // 标示
						ImagePointer.imageDatabase.add(pISpriteEx.m_pImgFlag[i], pImage);
					}
				}
				else
				{
					pISpriteEx.m_pImgFlag[i] = Utils.readInt(pISpriteEx.m_szBufDat, 8 + i * 4);
				}
			}

			// The action index is built only for these id ranges; other sprites keep s_ActionIndex
			// null, while action offsets are always built and cached.
			if (datID / 10000 < 200 || datID / 1000000 == 9 || datID / 1000000 == 8 || datID / 100000 == 7)
			{
				ObjectDatabase obj = pISpriteEx.loadActionIndex();
				pISpriteEx.s_ActionIndex = obj;
				s_ActionIndexCache.put(strName, obj);
			}
			pISpriteEx.s_Subscript = pISpriteEx.loadSubscript();
			s_ActionSubscript.put(strName, pISpriteEx.s_Subscript);

			if (isActionIndex != 2)
			{
				pInputStream.close();
				pInputStream = null;
			}
			else
			{
				roleReset();
			}
			return pISpriteEx;
		}
		catch (Exception e)
		{
			// Any failure while loading clears the boss buffers and returns null instead of a
			// sprite.
			roleReset();
			return null;
		}
	}

	public String getActionIndex(int index)
	{
		return (String) s_ActionIndex.get(index);
	}

	/**
	 * 复制图片集
	 */
	public static void copyISpImg(ISpriteEx resISp, ISpriteEx destISp, int copyLen)
	{
		if (resISp == null || destISp == null)
		{
			return;
		}
		// Copies the first copyLen image ids; both arrays must hold at least copyLen entries.
		System.arraycopy(resISp.m_pImgFlag, 0, destISp.m_pImgFlag, 0, copyLen);
	}
}
