/*
 * Builds recoloured copies of images fetched by id from ImagePointer and caches them per instance
 * in imageDatabaseRGB under the MyRgb key. getImageRgb hands off to createRgbImage, which tests
 * each pixel against the first set of per-channel thresholds and, failing that, the Ex set. A
 * matching pixel has its colour channels rewritten through getRgbVal and getRgbValEx while its
 * alpha byte is kept. The cache lookup runs before any pixel work, so a repeated key returns the
 * first image built.
 */
package work.api;

import javax.microedition.lcdui.Image;

public class ImageRgb
{
	public	int 	nImgId;//临时的数据
	public  ObjectDatabase imageDatabaseRGB = new ObjectDatabase();
	public ImageRgb(int nImgId){
		this.nImgId = nImgId;
	}
	
	public Image getImageRgb(int imgID,MyRgb objRgb){
		return createRgbImage(imgID,objRgb);
	}	
	// nType: 0 subtract, 1 add, 2 set, 3 percentage (above 100 moves toward 255)
	private	int	getRgbValEx	(	int	nType,int nVal,int nOldVal	)
	{
		int	nNewVal;
		switch(nType)
		{
		case   0:
			nNewVal	 =	nOldVal	-	nVal	;
			break;
		case   1:
			nNewVal	 =	nOldVal	+	nVal *	1	;
			break;
		case   2:
			nNewVal	 =	nVal;
			break;
		case   3:
			// Up to 100 scales down, e.g. old 200 with 50 gives 100; above 100 moves toward 255,
			// e.g. old 100 with 150 gives 100+155*50/100 = 177.
			if	(100>=nVal){	
				nNewVal	 = nOldVal*	nVal/100;
			} else	{
				nNewVal	 = nOldVal+	(	255	-	nOldVal	)*	(	nVal	-	100	)/100;		
			}
			break;
		default:
			nNewVal	 =	nOldVal;
			break;
		}
		// Every type ends clamped to 0..255, so subtracting 30 from 10 gives 0.
		nNewVal	 =	(nNewVal	>	255	)	?	255	:	nNewVal	;
		nNewVal	 =	(nNewVal	<	0	)	?	0	:	nNewVal	;
		return	nNewVal;
	}	

	private	int	getRgbVal	(	int	r, int	g	 ,	int	b	,int	nRv, int	nGv	,	int	nBv	)
	{
		int	nNewRgb =	0;
		// Each code packs its amount above the last decimal digit and its type in that digit, e.g.
		// 301 means add 30 and 150 means subtract 15.
		int nRvType=nRv%10;
		int nRvVal=nRv/10;
		int nGvType=nGv%10;
		int nGvVal=nGv/10;
		int nBvType=nBv%10;
		int nBvVal=nBv/10;
		
		r=	getRgbValEx	(nRvType,nRvVal,r);
		g=	getRgbValEx	(nGvType,nGvVal,g);
		b=	getRgbValEx	(nBvType,nBvVal,b);
		// The packed result has no alpha byte; the caller adds the alpha back.
		nNewRgb =	(r<<16) | (g<<8) | b;
		return	nNewRgb;
	}
	
	private  Image createRgbImage(int imgID,MyRgb objRgb){
		Image pImage = ImagePointer.getImage(imgID);	
		// A missing image or missing rule object gives null.
		if(null == pImage || null == objRgb){
			return null;
		}

		if("" != objRgb.m_imgKey && "0" != objRgb.m_imgKey){
		}else{
			return pImage;
		}

		// A cache hit skips all pixel processing.
		Image pImageRgb = (Image)imageDatabaseRGB.get(objRgb.m_imgKey);
		if( pImageRgb != null)
		{
			return pImageRgb;
		}

		if(pImage != null)
		{
			int r=0,g=0,b=0;
			int img_W	= pImage.getWidth();
			int img_H  = pImage.getHeight();
			int[] t_rgb	= new int	[	img_W*img_H	];
			int nOldRgb = 0;
			int nNewRgb =	0;										
			// Reads the whole image into a row-major array whose row stride is img_W.
			pImage.getRGB(t_rgb,0,img_W,0,0,img_W,img_H);
			for(int j=0;j<t_rgb.length;j++)
			{
				nOldRgb = t_rgb[j];
				// Pixels whose whole ARGB value is 0 are left unchanged.
				if(0 != nOldRgb)
				{
					r	= (nOldRgb>>16)&0xff;
					g	= (nOldRgb>>8)&0xff;
					b	= (nOldRgb)&0xff;
					int nOldRgbEx = (r<<16) | (g<<8) | b;

					// each check value: last digit 0 means "below", otherwise "at least"; the rest is the threshold
					int nChickR = objRgb.m_nR % 10;	
					// A zero check code means "below 0", which no channel meets, so such a rule
					// never matches.
					int nChickRv = objRgb.m_nR/10;
					// Example: m_nR 1281 needs red at least 128, while 500 needs red below 50.
					if((0 == nChickR && r < nChickRv) || (0 != nChickR && r >= nChickRv))
					{
						int nChickG = objRgb.m_nG % 10;
						int nChickGv = objRgb.m_nG/10;
						if((0 == nChickG && g < nChickGv) || (0 != nChickG && g >= nChickGv))
						{
							int nChickB = objRgb.m_nB % 10;	
							int nChickBv = objRgb.m_nB/10;
							if((0 == nChickB && b < nChickBv) || (0 != nChickB && b >= nChickBv))
							{
								nNewRgb =	getRgbVal (r,	g,b,	objRgb.m_nRv,	objRgb.m_nGv	,objRgb.m_nBv);
								// Subtracting the alpha-free colour and adding the new one keeps
								// the alpha byte, e.g. 0xFF102030 becomes 0xFF000000 plus the new
								// colour.
								t_rgb[j] = nOldRgb - nOldRgbEx + nNewRgb;
								// The first rule wins, so the Ex rule is tried only for pixels the
								// first rule rejected.
								continue;
							}
						}
					}

					int nChickREx = objRgb.m_nREx % 10;													
					int nChickRvEx = objRgb.m_nREx/10;
					if((0 == nChickREx && r < nChickRvEx) || (0 != nChickREx && r >= nChickRvEx))
					{
						int nChickGEx = objRgb.m_nGEx % 10;												
						int nChickGvEx = objRgb.m_nGEx/10;
						if((0 == nChickGEx && g < nChickGvEx) || (0 != nChickGEx && g >= nChickGvEx))
						{
							int nChickBEx = objRgb.m_nBEx % 10;	
							int nChickBvEx = objRgb.m_nBEx/10;
							if((0 == nChickBEx && b < nChickBvEx) || (0 != nChickBEx && b >= nChickBvEx))
							{
								nNewRgb =	getRgbVal (r,	g,b,	objRgb.m_nRvEx,	objRgb.m_nGvEx	,objRgb.m_nBvEx);
								t_rgb[j] = nOldRgb - nOldRgbEx + nNewRgb;
							}
						}
					}
				}	
			}
			// Alpha processing is on so transparent pixels stay transparent.
			pImageRgb = Image.createRGBImage(t_rgb,img_W,img_H,true);
			imageDatabaseRGB.add(objRgb.m_imgKey,pImageRgb);
			return pImageRgb;
		}
		else
			return null;
	}
}
