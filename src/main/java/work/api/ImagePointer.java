/*
 * Loads, caches and draws game images, and draws map tiles from a packed tile table. Most images
 * are stored as stripped-down PNG pieces: a 22-byte header plus an RGB565 palette and compressed
 * pixel data. NewCreatePng finds these through a 7-byte-per-entry index and rebuilds them into a
 * full PNG byte array with signature, IHDR, PLTE, optional tRNS, IDAT and IEND chunks before
 * passing it to Image.createImage. getImage puts results into the shared imageDatabase cache and
 * records their ids in a list that freeWndImage and clearObjImg use to release them. ImagePointer
 * instances wrap one image id, either as a whole image or as one frame of a horizontal strip, and
 * resolve the image lazily when drawn. initCurMapRefDataEx must run before the tile methods, since
 * it fills the static tile table and tile image array they read.
 */
package work.api;

import base.draw.ISpriteEx;
import base.math.ZipMe;
import base.utils.RMS;
import base.utils.Resources;
import base.utils.Utils;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import work.gameobj.MapEx;
import work.gameobj.MapTile;
import work.main.GameScreen;
import work.main.MyGameCanvas;
import work.ui.CtrlManager;

public class ImagePointer {
    /**
     * Bit 0x40 marks a strip image drawn one frame at a time via imgIndex; the id-only constructor
     * sets 0x20 and draws the whole image.
     */
    private byte mode;
    public int imgID;
    private short imgIndex;
    public int m_imgw;
    /**
     * Image resolved on the first successful draw and reused after that, so a later freeImage of
     * the same id does not stop this pointer from drawing it; resetImgID clears it.
     */
    private Image m_img=null;
	/**
	 * Tile images indexed by the image ids that the tile records store, filled by
	 * initCurMapRefDataEx.
	 */
	public static Image[]s_pMapTileImage=null;
	 /**
	  * Byte offset of the tile position table, just after the two leading two-byte counts.
	  */
	 private static int s_BEGIN_REFMAPTILEDATA = 4;
	 private static byte[] s_pMapTileData;
	 /**
	  * Size in bytes of the position table (two bytes per tile), added to each position to reach
	  * the tile records.
	  */
	 private static int s_nOffset;
    /**
     * Shared cache of decoded images keyed by id; getImage fills it and freeImage removes from it.
     */
    public static ObjectDatabase imageDatabase = new ObjectDatabase();

    //图片,透明像素
    public static ObjectDatabase imageDatabaseRGB = new ObjectDatabase();

    /**
     * Packed image indexes loaded once on first use; ids below 1000 use the "mimg.o" index, all
     * others "rimg.o".
     */
    private static byte[] s_pPngData_R;
    private static byte[] s_pPngData_M;

    /**
     * The frame width is computed here by loading the image; if it can't be loaded, m_imgw is
     * stored as 0 and is not recomputed later.
     */
    public ImagePointer(int id, int index) {
        mode = 0x40;
        imgID = id;
        imgIndex = (short) index;
        m_imgw = getImageSeparatedWidth();
       }

    public ImagePointer(byte mode) {
        this.mode = mode;
    }

    public ImagePointer(int id) {
        mode = 0x20;
        imgID = id;
        imgIndex = -1;

        m_imgw = getImageSeparatedWidth();
    }

    public int getID() {
        return imgID;
    }
    
    /**
     * Dropping m_img forces the next draw to resolve the new id; m_imgw keeps the width computed
     * for the old id.
     */
    public void resetImgID(int id) {
    	imgID = id;
    	m_img = null;
    }

    /**
     * Returns only an already-cached image and never loads one; on a miss it registers the id in
     * the Resources ImageIndex once and returns null.
     */
    public static Image getImgSynchronization(int imdID) {
        Image img =  (Image)imageDatabase.get(imdID);
       
        
        if(img==null){
        	if(Resources.getInstance(true).ImageIndex.get(imdID)==null){
        		Resources.getInstance(true).ImageIndex.add(imdID, new Integer(imdID));
        	}
        }
	    return img;
    	
    }

    public void setIndex(int index) {
        imgIndex = (short) index;
    }

    /**
     * In strip mode the source is frame imgIndex of width m_imgw, e.g. index 2 with width 45
     * starts at x 90, and srcX/srcY are ignored; otherwise the region runs from srcX,srcY to the
     * image's right and bottom edges. Anchor 20 is Graphics.TOP | Graphics.LEFT, and any exception
     * from drawing is swallowed.
     */
    public void draw(Graphics g, int destX, int destY, int srcX, int srcY, int flip) {
    	Image imgStore =getImageStoreEx(imgID,m_img);
        if (imgStore == null) {
            return;
        }
        m_img=imgStore;
        
        try {
        if ((mode & 0x40) != 0) {
            int x = imgIndex * m_imgw;
            ISpriteEx.drawRegion(g, imgStore,
                    x, 0, m_imgw, imgStore.getHeight(), flip, destX, destY, 20);
        } else {
            ISpriteEx.drawRegion(g, imgStore,
                    srcX,srcY, imgStore.getWidth() - srcX, imgStore.getHeight() - srcY,  flip, destX, destY, 20);

        }
        }catch (Exception e) {
		}
    }

    /**
     * Same frame selection as the other draw, but in whole-image mode the full image is drawn with
     * no source offset.
     */
    public void draw(Graphics g, int x, int y, int flip) {
        try{
        Image imgStore = getImageStoreEx(imgID,m_img);
        if (imgStore == null) {
            return;
        }
        m_img=imgStore;
        if ((mode & 0x40) != 0) {
            int srcX = imgIndex * m_imgw;
           
            ISpriteEx.drawRegion(g, imgStore,
                    srcX, 0, m_imgw, imgStore.getHeight(), flip, x, y, 20);
           
        } else {
        	ISpriteEx.drawRegion(g, imgStore,
                    0, 0, imgStore.getWidth(), imgStore.getHeight(),flip, x, y, 20);
        }
        }catch (Exception e) {
		}
    }
    
    /**
     * Draws an arbitrary source rectangle regardless of mode.
     */
    public void drawRegion(Graphics g,int x,int y,int w,int h,int flip,int px,int py) {
    	 try{
    		 Image imgStore = getImageStoreEx(imgID,m_img);
    	        if (imgStore == null) {
    	            return;
    	        }

    	        m_img=imgStore;

    	        ISpriteEx.drawRegion(g, imgStore,x,y,w,h,flip, px, py, 20);
    	 }catch (Exception e) {
 		}
    }

    /**
     * Removes the id from the shared cache only; this pointer's m_img stays set.
     */
    public void free() {
        freeImage(imgID);
    }

    /**
     * In strip mode this is the frame width; it returns 0 when the image can't be resolved.
     */
    public int getImageWidth() {
        Image imgStore = getImageStoreEx(imgID,m_img);
        if (imgStore == null) {
            return 0;
        }

        if ((mode & 0x40) != 0) {
            return getImageSeparatedWidth();
        } else {
            return imgStore.getWidth();
        }
        
    }

    /**
     * Falls back to the whole image width when the id-derived width is 0, as for id 5010000.
     */
    public int getImageSeparatedWidth() {
        Image imgStore = getImageStoreEx(imgID,m_img);
        if (imgStore == null) {
            return 0;
        }
        int separatedWidth=0;
       
        	separatedWidth = getWidthByImgID(imgID);
        if(separatedWidth==0){
        	return imgStore.getWidth();
        }
        return separatedWidth;
        
    }

    public int getImageHeight() {
        Image imgStore = getImageStoreEx(imgID,m_img);
        if (imgStore == null) {
            return 0;
        } else {
            return imgStore.getHeight();
        }
    }
    /*
     * 获取文件标识头
     * 
     * @return
     */
    public static byte[] getHEADChunk() {
        return new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 26, '\n' };
    }
   

    /*
     * 结束标志 
     * @return
     */
    public static byte[] getIENDChunk() {
        return new byte[] { 0, 0, 0, 0, (byte) 'I', (byte) 'E', (byte) 'N',
                (byte) 'D', (byte) 174, (byte) 'B', (byte) '`', (byte) 130 };
    }
    

    // The frame width of a strip image is encoded in the image id
    private static int getWidthByImgID(int imgID) {
    	
    	// For example id 2034500 gives 2034500 % 10000 = 4500 and 4500 / 100 = 45 pixels.
    	return (imgID%10000)/100;
    }
    
    
    /**
     * Builds an image without caching it: the cache is only read here, and getImage is the caller
     * that stores results. r, g and b are ORed into every palette colour, and mapPng reads from
     * the in-memory map or boss buffers instead of the pack files. All exceptions are swallowed,
     * so null is returned when every source fails.
     */
    public static Image NewCreatePng(int imgID,boolean mapPng,boolean isMap,int r,int g,int b) {
    	
    	Image pImage = (Image)imageDatabase.get(imgID);
         if(pImage!=null){
         	return pImage;
         }
    	// This id first tries a record from the RMS store named by Const.strRMS_coverPng and only
    	// falls through to the packed data when that yields nothing.
    	if(imgID==5010000){
           	 try {
				   byte[] imagebyte=RMS.LoadRms(Const.strRMS_coverPng, 1);
				   if(imagebyte!=null){
					   pImage=Image.createImage(imagebyte,0,imagebyte.length);
				   }
			  } catch (Exception e) {
			  }
    		 if(pImage!=null) return pImage;
    	}
    	
    	
    	byte[] pngdata =null;
    	
    	// Both index buffers are loaded together, so checking one of them is enough.
    	if(s_pPngData_R==null){
    		s_pPngData_R = Utils.loadScript("rimg.o", false, 2);
        	s_pPngData_M = Utils.loadScript("mimg.o", false, 2);
    	}
    	if(imgID < 1000){
    		pngdata = s_pPngData_M;
    	}else{
    		pngdata = s_pPngData_R;
    	}
    	int nBeginPos = 0;
    	
    	
    	// Map images take their index from MapEx.m_MapImages, or from ISpriteEx.m_BoosImages once
    	// the map buffer has been released.
    	if(mapPng){
    		pngdata = MapEx.m_MapImages;
     		if(pngdata==null)
    			pngdata = ISpriteEx.m_BoosImages;
    	}
    	
    	// Index entries are 7 bytes: a 4-byte id, a 1-byte pack file number at +4 and a 2-byte
    	// offset at +5; the scan stops at the matching id or runs past the end.
    	while(nBeginPos < pngdata.length){
    		int nidPng = Utils.readInt(pngdata, nBeginPos);		
			if(nidPng == imgID){
				break;
			}
			nBeginPos+=7;
    	}
    	
    	// Not in the index: fall back to a standalone file, then to RMS
    	if(nBeginPos >= pngdata.length){
    		Image resImg  = null;
    		try {

    			// Tries a standalone file named from the id, e.g. id 123 becomes Const.pathsStr[0]
    			// + "p123" + Const.other_str[9].
    			String pathStr = Const.pathsStr[0]+"p";
    			
    			InputStream unin = Utils.loadScriptFile(pathStr + imgID + Const.other_str[9]);
    			if (unin != null) {
    			resImg = Image.createImage(unin);
    			
    			unin = null;
    			}
			} catch (Exception e) {
			}
				try {
					if (resImg == null) {
						// Last fallback is an RMS record named after the id, such as "123.png".
						byte[] imagebyte = RMS.LoadRms(imgID + ".png", 1);
						if (imagebyte != null) {
							resImg = Image.createImage(
									imagebyte, 0,
									imagebyte.length);
						}
					}
				} catch (Exception e) {
				}
    		return resImg;
    	}
    	
    	try {
    		byte[] pszFileHead = new byte[22] ;//w(2), h(2), bitdepth(1), trnsIndex(1), PLTE crc(4), tRNS crc(4), IHDR crc(4), PLTE len(2), data len(2)
    		byte[] date = null;
			InputStream in=null;
			if(!mapPng){
				// The pack file name is Const.pathsStr[2] + "mp" or "rp" + the pack number from
				// the index entry + ".p", split by the same id threshold as the index buffers.
				String indexStr = "rp";
				if(imgID < 1000){
					indexStr = "mp";
				}
				in = Utils.loadScriptFile(Const.pathsStr[2]
						+ indexStr + Utils.byteConvertInt(pngdata[nBeginPos+4]) + ".p");
				
				// Skips to this image's offset, then reads the 22-byte header and exactly the data
				// length it declares at bytes 20..21.
				in.skip(Utils.readshort(pngdata, nBeginPos+5));
				pszFileHead = Utils.loadScript(in, pszFileHead.length);
				date = Utils.loadScript(in,
						readUnsigedInt(Utils.readshort(pszFileHead,20)));//idat的个数N；
			}else{//在bufffimages里读取
				byte[] bpng = MapEx.m_MapPng;//buffpng
				if(bpng==null){
					bpng = ISpriteEx.m_BoosPng;
				}
				// In map mode the offset points into the in-memory pack (MapEx.m_MapPng or
				// ISpriteEx.m_BoosPng), where the header is followed directly by the data.
				short pngindex = Utils.readshort(pngdata, nBeginPos + 5);//偏移
				System.arraycopy(bpng,pngindex, pszFileHead, 0, pszFileHead.length);
				date = new byte[readUnsigedInt(Utils.readshort(pszFileHead, 20))];//个数N
				System.arraycopy(bpng, pngindex + pszFileHead.length, date, 0, date.length);//IDAT
			}
			//数据读取部分完毕；
			int nPngLen = getPngLenght(readUnsigedInt(Utils.readshort(pszFileHead,18)), 
					pszFileHead[5], readUnsigedInt(Utils.readshort(pszFileHead,20))-
					readUnsigedInt(Utils.readshort(pszFileHead,18))-4);

			byte[] szPngBuf = new byte[nPngLen];
			// Header shorts are read unsigned, and the three chunk CRCs come from header bytes 6,
			// 10 and 14, so the rebuild does no checksum work.
			NewCreatePngEx(readUnsigedInt(Utils.readshort(pszFileHead,0)),readUnsigedInt(Utils.readshort(pszFileHead, 2)),
					pszFileHead[4], pszFileHead[5], date, readUnsigedInt(Utils.readshort(pszFileHead,18)),
					readUnsigedInt(Utils.readshort(pszFileHead,20))-readUnsigedInt(Utils.readshort(pszFileHead,18)), 
					Utils.readInt(pszFileHead, 6), Utils.readInt(pszFileHead, 10), Utils.readInt(pszFileHead, 14), szPngBuf,r,g,b);
			
			Image pimg = Image.createImage(szPngBuf,0,nPngLen);
			
			date = null;
			szPngBuf = null;
			pszFileHead = null;
			
    		// Only the pack-file path opened a stream.
    		if (!mapPng) {
				in.close();
				in = null;
			}
			return pimg;
    	} catch (Exception e) {
    	}

    	
    	return null;
    }

    /**
     * Reads a short as unsigned.
     * @param nIndex
     * @return
     */
    private static int readUnsigedInt(int nIndex) {
        // Shorts over 32767 come back negative from readshort; adding 65536 restores them, e.g. -1
        // becomes 65535.
        return nIndex < 0 ? nIndex + 65536 : nIndex;
    }

    /**
     * Total size of the rebuilt PNG.
     * @param nPLTELen
     * @param nTrnsIndex
     * @param nIDATLen
     * @return
     */
    private static int getPngLenght(int nPLTELen, int nTrnsIndex, int nIDATLen) {
        // Sums the chunk sizes, each chunk being 8 bytes of length and type plus data plus a
        // 4-byte CRC. For a 32-byte palette (16 entries) with transparency and 364 IDAT bytes: 8 +
        // 25 + 60 + 28 + 376 + 12 = 509.
        int nLength = getHEADChunk().length;
    	nLength += 25;//ihDrLeght
    	nLength += 8 + nPLTELen/2*3 + 4;//palte
    	
    	if(nTrnsIndex != -1)
    		nLength += 8 + nPLTELen/2 + 4; //psTrns
    	
    	nLength += 8 + nIDATLen + 4;
    	
    	nLength += getIENDChunk().length;//文件结尾
        return nLength;
    }

    /**
     * Rebuilds a complete PNG from the packed header and data.
     *
     * @param nWidth
     * @param nHeight
     * @param nBitdepth
     * @param szBuf
     * @param szPngBuf
     */
    private static void NewCreatePngEx(int nWidth, int nHeight,
            int nBitdepth, int nTrnsIndex, byte[] szBuf, int nPLTELen,
            int nIDATLen, int nPLTECRC, int nTRNSCRC, int nIHDRCRC,
            byte[] szPngBuf,int r,int g,int b) {
        // Writes chunks back to back into szPngBuf, each helper returning the offset after its
        // chunk; the buffer must be exactly getPngLenght bytes for the same inputs.
        int offset = 0;
        byte[] HEADChunk = getHEADChunk();
       
       //文件头
       System.arraycopy( HEADChunk, 0, szPngBuf,offset,  HEADChunk.length);
       
        offset +=  HEADChunk.length;

        offset = createIHDRChunkEx(nWidth, nHeight, nBitdepth, nIHDRCRC,
                szPngBuf, offset);

        offset = createPLTEChunkEx(szBuf, nPLTELen, nPLTECRC, szPngBuf,
                offset,r,g,b);
      //透明度数据块
        if (nTrnsIndex != -1) {
            // The tRNS chunk gets one alpha byte per palette entry, so its length is the entry
            // count nPLTELen / 2.
            offset = createTRNSChunkEx(nTrnsIndex, nPLTELen / 2,
                    nTRNSCRC, szPngBuf, offset);
        }
        
        
        // nIDATLen here includes the trailing 4-byte CRC, unlike the value passed to getPngLenght.
        offset = createIDATChunkEx(szBuf, nIDATLen, szPngBuf, offset);
       
        
        byte[] IENDChunk = getIENDChunk(); 
        System.arraycopy(IENDChunk, 0, szPngBuf,offset,IENDChunk.length);
    }

    /*
     * 创建图像头数据块 * @param nWidth
     * @param nHeight
     * @param nBitdepth
     * @param pszBuf
     * @param noffx
     * @return
     */
    private static int createIHDRChunkEx(int nWidth, int nHeight,
            int nBitdepth, int nIHDRCRC, byte[] pszBuf, int noffx) {
        // IHDR payload is width, height, bit depth, colour type 3, then compression, filter and
        // interlace bytes all 0; the CRC is taken from the packed header rather than computed.
        int IHDRLEN = 13;
        int noffset = noffx;
        Utils.writeInt(pszBuf, noffset, IHDRLEN);
        noffset += 4;
        Utils.writeInt(pszBuf, noffset, 0x49484452);// IHDR
        noffset += 4;
        Utils.writeInt(pszBuf, noffset, nWidth);
        noffset += 4;
        Utils.writeInt(pszBuf, noffset, nHeight);
        noffset += 4;
        pszBuf[noffset] = (byte) nBitdepth;
        ++noffset;
        pszBuf[noffset] = 3;// indexed colour
        ++noffset;
        pszBuf[noffset] = 0;
        ++noffset;
        pszBuf[noffset] = 0;
        ++noffset;
        pszBuf[noffset] = 0;
        ++noffset;
        Utils.writeInt(pszBuf, noffset, nIHDRCRC);
        noffset += 4;
        return noffset;
    }

    /*
     * Builds the palette chunk from RGB565 entries * @param data
     * @param nPLTELen
     * @param nPLTECRC
     * @param pszBuf
     * @param noffx
     * @return
     */
    private static int createPLTEChunkEx(byte[] data, int nPLTELen, int nPLTECRC,
            byte[] pszBuf, int noffx,int r,int g,int b) {
        int noffset = noffx;
        // Each 2-byte RGB565 entry expands to 3 bytes, e.g. a 32-byte input palette becomes 48
        // bytes; entries are read from the start of data, ahead of the IDAT bytes.
        int nPLTELEB = nPLTELen/2*3;
        Utils.writeInt(pszBuf, noffset, nPLTELEB);
        noffset += 4;
        Utils.writeInt(pszBuf, noffset, 0x504c5445);// PLTE
        noffset += 4;
        
        int nDatelen = nPLTELen/2;
        
        for (int i = 0; i < nDatelen; i++) {
            // For example the entry 0xF800 gives red 31 * 255 / 31 = 255 with green and blue 0;
            // with g = 0x10 the green byte becomes 0x10.
            short value = Utils.readshort(data, i * 2);
            // RGB565 is scaled up to 8 bits per channel, e.g. a 5-bit value of 31 becomes 255. The
            // red bits are masked after the shift because the short is signed. r, g
            // and b are ORed in as a tint and can only raise channel values.
            pszBuf[noffset] = (byte) ((((value >> 11) & 31) * 255 / 31)|r);
            pszBuf[noffset + 1] = (byte) ((((value >> 5) & 63) * 255 / 63)|g);
            pszBuf[noffset + 2] = (byte) (((value & 31) * 255 / 31)|b);
            noffset += 3;
        }
        Utils.writeInt(pszBuf, noffset, nPLTECRC);
        noffset += 4;
        return noffset;
    }
    /**
     * Computes a chunk's CRC over its type and data, using the length stored at chunkpos, and
     * writes it right after the data; CRCChecksum returns the register without the final
     * inversion, so it is inverted here.
     */
    public static void writeCRC(byte[]data,int chunkpos){
    	int chunklen = Utils.readInt(data, chunkpos);
    	
    	int sum=~CRCChecksum(data,chunkpos+4,4+chunklen);
    	
    	Utils.writeInt(data, chunkpos+8+chunklen, sum);
    	
    }
    public static int[] crc_table = null;
	/**
	 * CRC-32 as used by PNG, with the 256-entry table built on the first call and kept in
	 * crc_table; callers must invert the result to get the final checksum.
	 */
	public static int CRCChecksum(byte[] buf, int off, int len) {
		// Reflected poly, initial value
		int c = 0xFFFFFFFF;

		if (crc_table == null) {
			int mkn, mkk;

			crc_table = new int[256];
			for (mkn = 0; mkn < 256; mkn++) {
				int mkc = mkn;
				for (mkk = 0; mkk < 8; mkk++) {
					if ((mkc & 1) == 1) {
						mkc = 0xEDB88320 ^ (mkc >>> 1);
					} else {
						mkc = mkc >>> 1;
					}
				}
				crc_table[mkn] = mkc;
			}
		}

		for (int n = off; n < len + off; n++) {
			// Masking with 0xFF after the XOR makes the sign extension of the byte harmless, since
			// only the low 8 bits pick the table entry.
			c = crc_table[(c ^ buf[n]) & 0xFF] ^ (c >>> 8);
		}

		return c;
	}

    /**
     * 创建透明色 * @param nTrnsIndex
     * @param nTRNSLeght
     * @param nTRNSCRC
     * @param pszBuf
     * @param noffx
     * @return
     */
    private static int createTRNSChunkEx(int nTrnsIndex, int nTRNSLeght,
            int nTRNSCRC, byte[] pszBuf, int noffx) {
        if(nTrnsIndex == -1){
        	return 0;
        }
    	int noffset = noffx;
        Utils.writeInt(pszBuf, noffset, nTRNSLeght);
        noffset += 4;
        Utils.writeInt(pszBuf, noffset, 0x74524e53);// tRNS
        noffset += 4;

        // Palette entry nTrnsIndex gets alpha 0 and every other entry 255, e.g. index 0 with 16
        // entries writes 0 then fifteen 0xFF bytes.
        for (int i = 0; i < nTRNSLeght; i++) {
            if (i == nTrnsIndex/*(调色板的值，透明)*/) {
                pszBuf[noffset] = 0;
            } else {
                pszBuf[noffset] = (byte) 0xff;
            }
            ++noffset;
        }
        Utils.writeInt(pszBuf, noffset, nTRNSCRC);
        noffset += 4;
        return noffset;
    }

    /**
     * 创建数据块 * @param data
     * @param nIDATLen
     * @param pszBuf
     * @param noffx
     * @return
     */
    private static int createIDATChunkEx(byte[] data, int nIDATLen,
            byte[] pszBuf, int noffx) {
        int noffset = noffx;
        // the last 4 copied bytes are the chunk CRC
        Utils.writeInt(pszBuf, noffset, nIDATLen - 4);
        noffset += 4;
        Utils.writeInt(pszBuf, noffset, 0x49444154);
        noffset += 4;
        // Copies the tail of data, skipping the palette bytes at its start, since data.length -
        // nIDATLen equals the palette length.
        System.arraycopy(data,data.length-nIDATLen,pszBuf, noffset, nIDATLen);
        noffset += nIDATLen;
        return noffset;
    }

    /*
     * Removes an image from the cache, except a few pinned ids * @param imgID
     */
    public static void freeImage(int imgID) {
    	if(imgID==2080000||imgID==2200000||imgID==2210000||imgID==2220000||imgID==2230000)
    		return;
    	
         imageDatabase.del(imgID);
    }
    
    /**
     * Ids of images loaded through getImage, held as decimal strings so Vector.contains compares
     * by value and avoids duplicates.
     */
    private static Vector wndImg=null;
    public static void freeWndImage() {
    	if(wndImg==null) return;
    	for(int i=0;i<wndImg.size();i++){
    		// Only ids of 310000 and above are released, yet the whole list is emptied, so smaller
    		// ids stay cached and are no longer tracked here.
    		int indexid=Integer.parseInt((String)wndImg.elementAt(i));
	    	 if(indexid>=310000)
	    		 freeImage(indexid);
    	}
    	wndImg.removeAllElements();
    }

    /**
     * Id 0 means no image; other ids are looked up in the cache only, with no loading.
     */
    public static Image getImageISpriteEx(int imgID) {
        if (imgID == 0) {
            return null;
        }else{
        	return getImgSynchronization(imgID);
        }
    }

    /**
     * Id -2 returns the passed image as-is and 0 returns null; otherwise a held image is reused
     * and only a null one triggers getImage.
     */
    public static Image getImageStoreEx(int imgID,Image img) {
        if (imgID == -2) {
            return img;
        }
        if (imgID == 0) {
            return null;
        }
        if(img==null){
        	img=ImagePointer.getImage(imgID);
        }
        return img;
    }
    
    /**
     * Returns null unless the base image can be obtained through getImage; a per-id ImageRgb
     * holder is created on demand and kept in imageDatabaseRGB, and the variant for objRgb comes
     * from that holder.
     */
    public static Image getImageRgb(int imgID, MyRgb objRgb) {
    
            Image pImage = ImagePointer.getImage(imgID);
            if (null != pImage) {
            	ImageRgb imgRgbEx = (ImageRgb) imageDatabaseRGB.get(imgID);
                if (null == imgRgbEx) {
                    imgRgbEx = new ImageRgb(imgID);
                    imageDatabaseRGB.add(imgID, imgRgbEx);
                }
                return imgRgbEx.getImageRgb(imgID, objRgb);
            }
        
        return null;
    }

    public static int getImageRgbCount() {
        int nCount = 0;
        ImageRgb imgRgbEx;

        // Walks the outer cache with throughGet once per entry and sums the sizes of each holder's
        // own cache.
        int size = imageDatabaseRGB.getCount();
        for (int i = 0; i < size; i++) {
            imgRgbEx = (ImageRgb) imageDatabaseRGB.throughGet();
            nCount += imgRgbEx.imageDatabaseRGB.getCount();
        }

        return nCount;
    }

    /**
     * Removes one colour variant, keyed by imgKey, from the holder for imgID; a missing holder or
     * key is ignored.
     */
    public static void delRgb(int imgID, String imgKey) {
        ImageRgb imgRgbEx;
        Image pImageRgb;

        imgRgbEx = (ImageRgb) imageDatabaseRGB.get(imgID);
        if (null != imgRgbEx) {
            pImageRgb = (Image)imgRgbEx.imageDatabaseRGB.get(imgKey);
            if (null != pImageRgb) {
                imgRgbEx.imageDatabaseRGB.del(imgKey);
            }
        }
    }

    public static void delAllRgb() {
        // Drops every holder with its variants and then asks the VM to collect garbage.
        imageDatabaseRGB.clear();
        System.gc();
    }


    /**
     * On a cache miss, builds the image with NewCreatePng, caches it and records its id for
     * freeWndImage. Ids whose ten-millions digit is 9 are built from the remaining seven digits
     * and converted to gray, e.g. 92030000 uses 2030000, and the result is cached under the full
     * id.
     */
    public static Image getImage(int imgID) {
         Image pImage= (Image)imageDatabase.get(imgID);
         if(pImage!=null){
         	return pImage;
         }
        try {
        	if(imgID/10000000==9){
        		//由此判定为灰色图
        		pImage=getGrayImage(NewCreatePng(imgID%10000000,false,false,0,0,0));
        	}else pImage= NewCreatePng(imgID,false,false,0,0,0);
        } catch (Exception e) {
        }
        
        // Failed loads are not cached, so each call retries.
        if (pImage == null) {
             return null;
         }
        // cover image is scaled to the screen
        if(imgID==5010000){
        	Image unImage=null;
            try {           
            	unImage=Utils.ZoomImage(pImage,MyGameCanvas.cw,MyGameCanvas.ch);
        	} catch (Exception e2) {
    		}      
            if(unImage!=null){
            	pImage=unImage;
            }
        }
         imageDatabase.add(imgID, pImage);
         
         if(wndImg==null){
        	wndImg=new Vector();
         }
         if(wndImg.contains(Integer.toString(imgID))==false){
        	 wndImg.addElement(Integer.toString(imgID));
         }
         return pImage;
    }
    
    /**
     * Replaces each pixel's colour by the average of its channels while keeping its alpha, e.g.
     * (30, 60, 90) becomes (60, 60, 60); returns a new alpha-enabled image, or null for null
     * input.
     */
    private static Image getGrayImage(Image img) {
		if (img != null) {
			int img_W = img.getWidth();
			int img_H = img.getHeight();
			int[] t_rgb = new int[img_W * img_H];
			img.getRGB(t_rgb, 0, img_W, 0, 0, img_W, img_H);
			for (int j = 0; j < t_rgb.length; ++j) {
				int r = (t_rgb[j] & 0xff0000) >> 16; // 16..23
				int g = (t_rgb[j] & 0xff00) >> 8; // 8..15
				int b = t_rgb[j] & 0xff; // 0..7
				int temp = (r + g + b) / 3;
				r = temp << 16; // 16..23
				g = temp << 8; // 8..15
				b = temp; // 0..7
				t_rgb[j] = (t_rgb[j] & 0xff000000) | r | g | b;
			}
			return Image.createRGBImage(t_rgb, img_W, img_H, true);
		}
		return null;
	}
    
    
    /**
     * Releases object images by id families: for each i below 80 the ids 1000000, 8000000 and
     * 2010000 plus i*10000, and for every i below 1000 the ids 7000+i and 700000+i*100; e.g. i = 3
     * covers 1030000, 8030000, 2030000, 7003 and 700300. All but the 7000+i ids also lose their
     * ISpriteEx cache entries through freeRemove.
     */
    public static void clearObjImg() {

        freeWndImage();
     
        for(int i=0;i<1000;i++){
             int imgid = 0;
             if(i<80){
            	 imgid = 1000000+(i*10000);
                 freeRemove(imgid);
            	 imgid = 8000000+(i*10000);//怪
                 freeRemove(imgid);
                 
                 imgid = 2010000+(i*10000);
                 freeRemove(imgid);
            
             }
             imgid = 700000+(i*100);
             freeImage(7000+i);//bosstype
             freeRemove(imgid);
        }
       
        ISpriteEx.s_SendData.clear();
    }
    
    
   /**
    * Besides the image cache, drops the id's entries in the three ISpriteEx caches, which are
    * keyed by the id as a decimal string.
    */
   public static void freeRemove(int id){
       freeImage(id);
       ISpriteEx.s_ActionIndexCache.remove(Integer.toString(id));
       ISpriteEx.s_spriteCache.remove(Integer.toString(id));
       ISpriteEx.s_ActionSubscript.remove(Integer.toString(id));
       
   }
		
			/**
			 * Unpacks the map reference data, builds the tile image array, loads every image the
			 * static tiles use while reporting progress, then releases the raw map buffers. Any
			 * exception ends loading silently.
			 */
			public static void initCurMapRefDataEx() {
				try{
				if(MapEx.m_MapRef!= null)
				{
					MyGameCanvas.setConnectNowTime(false,false);
					CtrlManager.closeCtrl(4);
					CtrlManager.closeCtrl(11);
					CtrlManager.closeCtrl(10);
					CtrlManager.openCtrl(61);
					int inputIndex = 0;
					int Build_Count = 0;
					int Image_Count = 0;
					
					byte[] data = MapEx.m_MapRef;

					// Unpacked layout: short tile count at 0, short image count at 2, a table of
					// one short position per tile at 4, then the tile records those positions
					// point into.
					ZipMe zip = new ZipMe(data);
					s_pMapTileData = zip.get();
					Build_Count = Utils.readshort(s_pMapTileData, inputIndex);
					// Position table size in bytes, e.g. 150 tiles give 300.
					s_nOffset = Build_Count<<1;
					inputIndex += 2;
			
					Image_Count =Utils.readshort(s_pMapTileData, inputIndex);
					inputIndex += 2;
			
					s_pMapTileImage = new Image[Image_Count];		
			
					// Images from the map's own pack are built first, starting at index 685; lower
					// slots stay null at this step.
					if (MapEx.m_MapImages != null) {
						for (int i = GameScreen.m_Mdiscretion == 0 ? 685: 685; i < Image_Count; i++) {
							Image pImage = NewCreatePng(i, true, true,0,0,0);
							s_pMapTileImage[i] = pImage;			
						}
					}
		
				if (MapEx.m_MapRef != null) {
					for (int Num = 0; Num < Build_Count; Num++) {
						int nI=getPosbyTileIndex(Num);
						short nDataA=getTileDataIndex(Num);
						// Record layout at 4 + table size + position: flags short, x and y offset
						// bytes, entry count byte, then entries from byte 5.
						byte imgCount = s_pMapTileData[s_BEGIN_REFMAPTILEDATA + nI+s_nOffset+ 4];
						nI=s_BEGIN_REFMAPTILEDATA + nI+s_nOffset + 5;
						if ((nDataA & MapTile.MAPTILE_ANIMATION_FLAG) == 0) {
							// Each static entry is 7 bytes (image short, x short, y short,
							// transform byte); object tiles use 3 bytes (image short, transform
							// byte).
							int add = 7;
							if ((nDataA & MapTile.MAPTILE_ISOBJ_FLAG) != 0){
								add = 3;
							}
							for (int num = 0; num < imgCount; num++) {
								short imgID = Utils.readshort(s_pMapTileData, nI);
								nI+=add;
								// Any image still missing is loaded from the shared packs by id;
								// out-of-range ids are skipped.
								if (imgID >= 0&& imgID < s_pMapTileImage.length&& s_pMapTileImage[imgID] == null) {
									s_pMapTileImage[imgID] = NewCreatePng(imgID,false,true,0,0,0);
								}	
							}
						}
						// Progress percent, e.g. tile 50 of 200 gives 25; it is redrawn only when
						// it changes and stays below 100 until the final call.
						int c =Num* 100/ Build_Count;
						if(c<100&&MyGameCanvas.loadPercent!=c){
							c=Num!=0?c:0;
		   					MyGameCanvas.getInstance().renderPercent(c);
						}
					}
					MyGameCanvas.getInstance().renderPercent(100);
					// Once these buffers are cleared, later map-mode NewCreatePng calls fall back
					// to the ISpriteEx boss buffers.
					MapEx.m_MapRef=null;
					MapEx.m_MapPng=null;
					MapEx.m_MapImages=null;
				}				
			}
		 }catch(Exception e){}
	}

		/**
		 * Reads the flags short at the start of tile nIndex's record.
		 */
		public static short getTileDataIndex(int nIndex) {
			short nI=getPosbyTileIndex(nIndex);
			return Utils.readshort(s_pMapTileData, s_BEGIN_REFMAPTILEDATA + s_nOffset+nI);
		}
		
		/**
		 * Returns a tile's byte position within the record area, or 0 if the table read throws.
		 */
		private static short getPosbyTileIndex(int nTileIndex){
			try{
			return Utils.readshort(s_pMapTileData, s_BEGIN_REFMAPTILEDATA + (nTileIndex<<1));
			}catch (Exception e) {
				return 0;
			}
		}
		
		/*
		 * Tile x offset * @param nIndex
		 * @return
		 */
		public static byte getTileOffx(int nIndex) {
			// Signed x offset byte at record offset 2; the y offset is at 3.
			int nI=getPosbyTileIndex(nIndex);
			return s_pMapTileData[s_BEGIN_REFMAPTILEDATA + s_nOffset+nI + 2];
		}
		
		
		public static byte getTileOffy(int nIndex) {
			int nI=getPosbyTileIndex(nIndex);
			return s_pMapTileData[s_BEGIN_REFMAPTILEDATA + s_nOffset+nI + 3];
		}

		/**
		 * Animated tiles pick frame MapTile.m_ucAuto % count, e.g. counter 7 with 3 frames gives
		 * frame 1; a count of 0 is treated as 1 so the modulo cannot divide by zero.
		 */
		public static void drawMapTile(Graphics g, int nIndex, int x, int y, int Transform) {
			try{
				int nPosIndex=getPosbyTileIndex(nIndex);
				short nDataA=getTileDataIndex(nIndex);
				if ((nDataA & MapTile.MAPTILE_ANIMATION_FLAG) != 0) {
					int length = s_pMapTileData[s_BEGIN_REFMAPTILEDATA + nPosIndex + s_nOffset + 4];
					length = length == 0 ? 1 : length;
					drawTileObj(g, nIndex, x, y, MapTile.m_ucAuto % length, Transform);
				} else {
					drawTileObj(g, nIndex, x, y, 0, Transform);
				}
			}catch (Exception e){	
			}
		}
		
	/**
	 * Draws each image entry of a tile at X, Y, XOR-ing the caller's transform with the entry's
	 * own, so the same flip set in both cancels out.
	 */
	private static void drawTileObj(Graphics g, int nI, int X, int Y, int frame,int Transform) {
			int nIndex=getPosbyTileIndex(nI);
			short nDataA=getTileDataIndex(nI);
			byte imgCount = s_pMapTileData[s_BEGIN_REFMAPTILEDATA + nIndex + s_nOffset+ 4];
			nIndex=s_BEGIN_REFMAPTILEDATA + nIndex + s_nOffset + 5;
			if ((nDataA & MapTile.MAPTILE_ANIMATION_FLAG) == 0) {
				if ((nDataA & MapTile.MAPTILE_ISOBJ_FLAG) != 0) {
					// OBJ
					for (int i = 0; i < imgCount; i++) {
						try {
							short imgID = Utils.readshort(s_pMapTileData, nIndex);
							int transform = Transform ^ s_pMapTileData[nIndex + 2];
							drawTileData(g,s_pMapTileImage[imgID], 0, 0, transform,X, Y);
							nIndex += 3;
						} catch (Exception e) {
						}
					}
				} else {
					for (int i = 0; i < imgCount; i++) {
						short imgID = Utils.readshort(s_pMapTileData, nIndex);
						int x = Utils.readshort(s_pMapTileData, nIndex + 2);
						int y = Utils.readshort(s_pMapTileData, nIndex + 4);
						int transform =Transform ^ s_pMapTileData[nIndex + 6];
						try {
							Image image = s_pMapTileImage[imgID];
							// A vertical flip mirrors the entry offset around the tile origin,
							// e.g. y 10 with a 20-pixel-high image becomes -30.
							if ((transform & MapTile.TURN_DROOP) != 0) { 
								y = -(y) - image.getHeight();
							}
							if ((transform & MapTile.TURN_RIVER) !=0) {
								x = -(x) - image.getWidth();
							}
							drawTileData(g, image, 0,0, transform, X + x, Y + y);
							nIndex += 7;
						} catch (Exception e) {
						}
					}
				}
			} else {
				// animated tile: the entry lists one tile index per frame
				if (frame < imgCount) {
					// The frame's tile index is drawn recursively with the same frame number and
					// transform.
					nI=Utils.readshort(s_pMapTileData, nIndex+(frame<<1));
					drawTileObj(g, nI, X, Y, frame,Transform);
				}
return;
			}
		}
		
		/**
		 * Transform 0 draws the image directly at the top-left anchor; the MapTile flip flags map
		 * to codes 2, 1 and 3 for ISpriteEx.drawRegion, and other values pass through unchanged.
		 * offx and offy are applied only for transform 0 and the horizontal flip.
		 */
		private static void drawTileData(Graphics g, Image image, int offx,int offy, int transform, int X, int Y) {
			int Offx = 0;
			int Offy = 0;

			if (transform == 0) {

				g.drawImage(image, X - offx, Y - offy, 20);
				return;
			}

			if (transform == MapTile.TURN_RIVER) {
				Offx = offx;
				Offy = offy;
				transform = 2;
			} else if (transform == MapTile.TURN_DROOP) {
				transform = 1;
			} else if (transform == (MapTile.TURN_RIVER | MapTile.TURN_DROOP)) {
				transform = 3;
			}
			try {
				ISpriteEx.drawRegion(g, image, 0, 0,
						image.getWidth(),
						image.getHeight(), 
						transform, X
								- Offx, Y - Offy, 20);
			} catch (Exception e) {
			}
		}
}
