package work.ui;

import base.utils.Utils;

import javax.microedition.lcdui.Graphics;

import work.api.AdvancedString;
import work.api.ImagePointer;

/**
 * A number drawn from a strip image of glyphs: indexes 0-9 are digits, 10-13 are + - / %, and a
 * comma is drawn as text.
 */
public class Digit extends ScreenBase{
	private String digitVal;
	private int	   srcValue;
	private int digitWidth;
	private int digitHeight;
	private int digWidthPer;
	private int digHeightPer;
	private int digitType;

	private int m_moveTime;
	private boolean m_moveTrue;

	/** Digit strip images, one per digit type */
	public static ImagePointer[] digitImages = null;

	/** Width taken by a comma */
	private final static byte commaInterval = 3;

	public Digit( int w, int h, int type, int m, int boxTypeID )
	{
		super( w, h, m, boxTypeID );
		digitType = type;
		initDigitImgs();
		setDigitVal( 0 );
		this.setDigitHeight();
	}
	public Digit( int w, int h, int type, int m, String t_value )
	{
		super( w, h, m, 0 );
		digitType = type;
		initDigitImgs();
		setDigitVal( t_value );
		this.setDigitHeight();
	}

	public void setMode( int m , boolean addOrDel){
		super.setMode(m , addOrDel);
	}

	private static void initDigitImgs()
	{
		if( digitImages == null )
		{
			digitImages = new ImagePointer[4];
			digitImages[0] = new ImagePointer( 4601824 );
			digitImages[1] = new ImagePointer( 4630708 );
			digitImages[2] = new ImagePointer( 4620507 );
			digitImages[3] = new ImagePointer( 6091116 );
		}
	}

	private void setDigitHeight()
	{
		this.digitHeight = digitImages[digitType].getImageHeight();
		this.digWidthPer = this.getWidthPerDighit( (byte)digitType );
		this.digHeightPer = this.getHeightPerDighit( (byte)digitType );
	}

	/**
	 * Sets the numeric value.
	 * @param dVal
	 */
	public void setDigitVal( int dVal )
	{
		// Zero is always recomputed, because a new instance already has srcValue 0 and would
		// otherwise keep no text.
		if( dVal == 0 || this.srcValue != dVal )
		{
			this.srcValue = dVal;
			this.digitVal = Integer.toString( dVal );
			digitWidth = this.getDigitStrWidth( digitVal );
			// Width only grows to fit the text and never shrinks when the text gets shorter.
			if( this.width < digitWidth )
				this.width = digitWidth;
		}
	}

	/**
	 * Sets the displayed text; the value is kept only if it is a plain number.
	 * @param t_str
	 */
	public void setDigitVal( String t_str )
	{
		if( t_str != null )
		{
			// Text that isn't purely numeric is still displayed, but getDigitVal then returns 0.
			if( AdvancedString.unmeralStringInt( t_str ) )
				srcValue = Integer.parseInt( t_str );
			else
				srcValue = 0;
			this.digitVal = t_str;
			digitWidth = this.getDigitStrWidth( t_str );
			if( this.width < digitWidth )
				this.width = digitWidth;
		}
	}

	/**
	 * Width needed to draw the string.
	 * @param srcVal
	 * @return
	 */
	private int getDigitStrWidth( String srcVal )
	{
		int cont = srcVal.length();
		int w = 0;
		char c;
		for( int i=0; i<cont; i++ )
		{
			c = srcVal.charAt( i );
			if( c == ',' )
				w += commaInterval;
			else
				w += getWidthPerDigit();
		}
		return w;
	}

	public int getDigitVal()
	{
		return srcValue;
	}

	private int getWidthPerDigit()
	{
		return this.getWidthPerDighit( (byte)this.digitType );
	}

	/**
	 * Width of a single digit.
	 * @param type
	 */
	private static int getWidthPerDighit( byte type )
	{
		return digitImages[type].getImageSeparatedWidth();
	}

	/**
	 * Height of a single digit.
	 * @param type
	 */
	private static int getHeightPerDighit( byte type )
	{
		return digitImages[type].getImageHeight();
	}

	public void draw( Graphics g )
	{
		super.draw( g );

		int movep = 0;
		// Mode bit 0x10 exempts the control from the scroll offset of its parent.
		if( (mode&0x10)==0 )
			movep = ScreenBase.getCtrlMovePy(this.id);
		if( ScreenBase.isOutScreen( py - movep, height ) )
			return;

		int x = 0;
		int y = 0;
		x = px;
		// Vertically centered; e.g. a 20 px control with 12 px glyphs starts 4 px down.
		y = py + ((this.height-this.digitHeight)>>1);
		if( (mode & 8)!=0 )	// right aligned
		{
			x = px + width - digitWidth;
		}
		else if( (mode & 4)!=0 )	// centered
		{
			x = px + ((width-digitWidth)>>1);
		}

		if( digitVal != null )
		{
			char c;
			int len = digitVal.length();
			for( int i=0; i<len; i++ )
			{
				c = digitVal.charAt( i );
				x = drawChar( g, c, x, y );
			}
		}
		// drawDigit leaves a one-glyph clip set, so the clip is restored afterwards.
		Utils.resumeClips( g );
	}
	/**
	 * Draws one character and returns the next x position.
	 * @param g
	 * @param c
	 * @param x
	 * @param y
	 * @return
	 */
	private int drawChar(Graphics g, char c, int x, int y)
	{
		if( c == '+' )
		{
			x = drawDigit( g, x, y, 10 );
		}
		else if( c == '-' )
		{
			x = drawDigit( g, x, y, 11 );
		}
		else if( c == '/' )
		{
			x = drawDigit( g, x, y, 12 );
		}
		else if( c == '%' )
		{
			x = drawDigit( g, x, y, 13 );
		}
		else if( c == ',' )
		{
			Utils.resumeClips(g);
			g.setColor( txtColor );
			g.drawString( ",", x, y-3, 0 );
			x += commaInterval;
		}
		else if( c >= '0' && c <= '9' )
		{
			// Characters not listed here take no width, while getDigitStrWidth counts them as one
			// glyph, so the text can drift off the computed alignment.
			x = drawDigit( g, x, y, c - 48 );
		}
		return x;
	}

	/**
	 * Draws the glyph at the given index of the digit strip.
	 * @param g
	 * @param x
	 * @param y
	 * @param index
	 * @return
	 */
	private int drawDigit( Graphics g, int x, int y, int index )
	{
		if( this.height < this.digHeightPer )
			this.height = this.digHeightPer;
		// The clip shows a single glyph cell, and the strip is shifted left by index × glyph width
		// so the wanted glyph lands under it.
		g.setClip( x, y, digWidthPer, height );
		digitImages[digitType].draw( g, x - this.digWidthPer * index, y, 0 );
		x += this.digWidthPer;
		return x;
	}

	public String getString(){
		return digitVal;
	}
}
