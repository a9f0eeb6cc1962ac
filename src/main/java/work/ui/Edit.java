/*
 * Implements a keypad text field. Digit keys feed a multi-tap state machine that holds one pending
 * character. keyStr inserts that character at the cursor once it is over a second old, or at once
 * when a cursor move, key change or focus change forces it. draw shows the committed text with the
 * pending character spliced in at the cursor and a blinking cursor mark. update is the polling
 * point: it reads the current number key through getKeyNum and drives the timed commit. Type 1
 * takes digits directly, types 2 and 4 cycle through Const.KEY_CONENT, and type 4 is drawn masked.
 */
package work.ui;

import base.utils.Utils;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

import work.api.Const;
import work.main.MyGameCanvas;

public class Edit extends ScreenBase {

    /**
     * Position in the current key's character list; getStr wraps it to 0 when it runs past the
     * end.
     */
    private byte m_bstrindex;
    /**
     * Slot 0 is the character limit, slot 1 the input type (1, 2 or 4), slot 2 the digit key
     * pressed last in multi-tap mode.
     */
    private int[] m_neditattr = new int[3];

    /**
     * Time of the last multi-tap press; setting it to 0 makes the next keyStr call commit at once,
     * since the elapsed time is then far above 1000 ms.
     */
    private long m_lkeyTiem;
    /**
     * Pending, not yet committed character, or "" when none.
     */
    private String m_stemporary = "";
    private StringBuffer editString = new StringBuffer("");
    /**
     * Cached run of '*' that passWord grows and reuses.
     */
    private String m_passWord_Star = null;

    /**
     * Cursor glyph and blank, indexed by m_loginIndex so the cursor blinks.
     */
    private String m_editStr[] = {"|", ""};

    private long m_loginTime;

    private byte m_loginIndex;
    
    /**
     * Cursor position as a character index into editString.
     */
    private int m_edit_px;
    
    /**
     * Time of the last input; after 1000 ms without input, update resets the multi-tap cycle.
     */
    private long m_edit_time;

    /**
     * The cursor starts at 0, before any initial text.
     */
    public Edit(String srcTxt, int charLimit, int txtType, int w, int h, int m) {
        super(w, h, m, -1);
        editString = editString.append(srcTxt);
        m_neditattr[0] = charLimit;
        setInputType(txtType);
    }

    public void setInputType(int type) {
        m_neditattr[1] = type;
    }

    // 切换焦点时先提交未确认的字符
    public int getswitchFocusId(int clickKey) {
        // Left and right only leave the field when the cursor is at the start or end, so inside
        // the text they just move the cursor; -1 means focus stays.
        int nNewfocusedCtrlid = -1;
        if (clickKey == Const.KEY_VALUE[2] && leftID != -1 && m_edit_px<=0) {
            nNewfocusedCtrlid = leftID;  
        } else if (clickKey == Const.KEY_VALUE[3] && rightID != -1 && m_edit_px>=editString.length()) {
            nNewfocusedCtrlid = rightID;
        } else if (clickKey == Const.KEY_VALUE[4] && upID != -1) {
            nNewfocusedCtrlid = upID;
        } else if (clickKey == Const.KEY_VALUE[5] && downID != -1) {
            nNewfocusedCtrlid = downID;
        }
        if(nNewfocusedCtrlid != -1 && !m_stemporary.equals("")){
            m_lkeyTiem = 0;
            keyStr();
        }
        return nNewfocusedCtrlid;
    }

    /**
     * Backspace with a pending character discards it; otherwise it removes the character before
     * the cursor, e.g. "abc" with cursor 2 becomes "ac" with cursor 1.
     */
    public void update(int key, int clickKey, int nKeyPosX, int nKeyPosY) {
        // 从数字键得到输入的内容
		getKeyNum();
        
        if (System.currentTimeMillis() - m_edit_time > 1000) {
            m_edit_time = System.currentTimeMillis();
            m_bstrindex = 0;
            unstr = "";
        }
        if (!unstr.equals("")) m_loginIndex = 0;

        String edit = editString.toString();

        // 检查Backspace键
        if (clickKey == Const.KEY_VALUE[7] || clickKey == Const.KEY_VALUE[45]) {
            unstr = "";
            m_bstrindex = 0;
            if (!m_stemporary.equals("")) m_stemporary = "";
            else {
                int index = editString.length();
                if (index > 0) {
                    StringBuffer sb = null;
                    if (m_edit_px < 1) return;
                    if (m_edit_px > edit.length()) m_edit_px = edit.length();
                    sb = Utils.AppendStr(sb, edit.substring(0, m_edit_px - 1));
                    if (m_edit_px != index)
                        sb = Utils.AppendStr(sb, edit.substring(m_edit_px, index));
                    editString = new StringBuffer("");
                    editString.append(sb.toString());
                    m_edit_px--;
                }
            }
            if (m_edit_px < 0) m_edit_px = 0;
        } else if (clickKey == Const.KEY_VALUE[6] && MyGameCanvas.numberKeyCode != Const.KEY_VALUE[14]) {
            if (listener != null) listener.notifyEvent(4, this);
        } else if (clickKey == Const.KEY_VALUE[2]) {

            m_loginTime = System.currentTimeMillis();
            m_loginIndex = 0;

            m_lkeyTiem = 0;
            if (m_edit_px < 0) m_edit_px = 0;
            if (m_edit_px > edit.length()) m_edit_px = edit.length();
            keyStr();
            if (m_edit_px > 0) m_edit_px--;
        } else if (clickKey == Const.KEY_VALUE[3]) {
            
            m_loginTime = System.currentTimeMillis();
            m_loginIndex = 0;
            
            m_lkeyTiem = 0;
            if (m_edit_px < 0) m_edit_px = 0;
            if (m_edit_px > edit.length()) m_edit_px = edit.length();
            keyStr();
            m_edit_px++;
        } 
    }

    /**
     * Returns one character of a key's list at m_bstrindex, wrapping the index to 0 first.
     */
    private String getStr(String str) {
        if (m_bstrindex >= str.length()) m_bstrindex = 0;
        return str.substring(m_bstrindex, m_bstrindex + 1);

    }

    /**
     * At or over the limit, no digit is read and any pending character is dropped. The trailing
     * keyStr commits a pending character once it has timed out.
     */
    private void getKeyNum() {
        if (m_neditattr[0] <= editString.length()) {
            m_stemporary = "";
            return;
        }
        for (int i = 0; i < 10; i++) {
            if (MyGameCanvas.numberKeyCode == Const.KEY_VALUE[9 + i]) {
                setCurChar(i, true);
            }
        }
        keyStr();

    }
    /**
     * The character most recently made pending, used to detect that a press would repeat it.
     */
    private String unstr = "";
    
    /**
     * In numeric mode the digit is appended to the end of the buffer and the cursor advanced.
     */
    private void setCurChar(int index, boolean time) {
        m_edit_time = System.currentTimeMillis();
        if (m_neditattr[1] == 1) {
            editString.append(index);
            m_edit_px++;
        } else if ((m_neditattr[1] == 2) || (m_neditattr[1] == 4)) {
            // If the key's next character equals the one just pending, it is committed at once
            // instead of cycling; a key with a single character therefore inserts it on the second
            // press.
            if (unstr.equals(getStr(Const.KEY_CONENT[index]))) {
                m_lkeyTiem = 0;
                m_stemporary = getStr(Const.KEY_CONENT[index]);
                keyStr();
                return;
            }
            // A different key first forces the previous pending character in and restarts the
            // cycle at the key's first character.
            if (m_neditattr[2] != index) {
                m_neditattr[2] = index;
                m_lkeyTiem = 0;
                keyStr();
                m_bstrindex = 0;
            }
            unstr = m_stemporary = getStr(Const.KEY_CONENT[index]);
            m_bstrindex++;
            m_lkeyTiem = System.currentTimeMillis();
        }
    }

    // 超时后把临时字符插入到光标位置
    private boolean keyStr() {
        // Insertion is at the start, middle or end depending on m_edit_px; the cursor then moves
        // past the new character and all multi-tap state is reset.
        if ((System.currentTimeMillis() - m_lkeyTiem) > 1000) {
            if (m_stemporary.equals("")) return false;
            String strEdit = editString.toString();
            if (m_edit_px == 0) strEdit = new StringBuffer().append(
                    m_stemporary).append(strEdit).toString();
            else if (m_edit_px >= 1 && m_edit_px < editString.length()) strEdit = new StringBuffer().append(
                    strEdit.substring(0, m_edit_px)).append(m_stemporary).append(
                    strEdit.substring(m_edit_px, strEdit.length())).toString();
            else strEdit = new StringBuffer().append(strEdit).append(
                    m_stemporary).toString();
            m_edit_px++;
            editString = new StringBuffer(strEdit);
            m_stemporary = "";
            m_bstrindex = 0;
            unstr = "";
            m_edit_time = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public int getTxtInput() {
        return m_neditattr[1];
    }

    /**
     * Type 4, the masked type, maps to 65536; unknown types fall back to ANY.
     */
    public static int getTextFieldType(int editTxtType) {
        switch (editTxtType) {
            case 1:
                return TextField.NUMERIC;
            case 2:
                return TextField.ANY;
            case 4:
                return 65536;
        }
        return TextField.ANY;
    }

    /**
     * The pending character is appended to the end of the text, not at the cursor, and cleared.
     */
    public String getString() {
        editString.append(m_stemporary);
        m_stemporary = "";
        return editString.toString();
    }

    /**
     * Returns -1 unless the type has bit 1 and the text is non-empty.
     */
    public int getNumString() {
        int t = -1;
        if ((m_neditattr[1] & 1) != 0) {
            String s = editString.toString();
            if (s.compareTo("") != 0) t = Integer.parseInt(s);
        }
        return t;
    }

    public void setCharLimit(int limit) {
        m_neditattr[0] = limit;
    }

    public int getChartLimit() {
        return m_neditattr[0];
    }

    /**
     * Moves the cursor to the end of the new text.
     */
    public void setEditString(String str) {
        editString = null;
        m_edit_px = str.length();
        editString = new StringBuffer("");
        editString.append(str);
    }
    
    /**
     * Returns as many '*' as s has characters; an empty s gives "".
     */
    private String passWord(String s){
        if(m_passWord_Star == null) m_passWord_Star =  "*";
        int starL = m_passWord_Star.length();
        int cont = s.length();
        if(starL>cont) return m_passWord_Star.substring(0,cont);
        else if(starL<cont){
            StringBuffer buff = Utils.AppendStr(null, m_passWord_Star);
            for (cont-=starL;  cont > 0; cont--)
                Utils.AppendStr(buff,"*");
            m_passWord_Star = buff.toString();
        }
        return m_passWord_Star;
    }
    
    // 光标闪烁
    private void updataEditStr(){
        // Flips between 0 and 1 at most every 100 ms.
        if( (System.currentTimeMillis() - m_loginTime >= 100)){
            m_loginTime = System.currentTimeMillis();
            m_loginIndex++;
            if (m_loginIndex > 1) m_loginIndex = 0;
        }
    }

	/**
	 * The mask is applied before the pending character is spliced in, so in type 4 the pending
	 * character is shown unmasked.
	 */
	public void draw(Graphics g) {
        super.draw(g);
       
        int movep ;
        // Mode bit 0x10 pins the control; otherwise it is shifted by the scroll offset of its id.
        if ((mode & 0x10) != 0) movep = 0;
        else movep =getCtrlMovePy(id);
        int uny = py - movep;
     
        // Vertical offset that centers one line of text in the box.
        int centerH = (height-Const.m_fontHeight)>>1;
	
        String strEdit = editString.toString();
        if (m_neditattr[1] == 4)
            strEdit = passWord(strEdit);

        if (isFocused()) {
            Utils.drawBox(g, px, uny, width, height, 0xFFFFFF, 0, Const.colorValArray[1]);
            if (m_edit_px == 0)
                strEdit = new StringBuffer().append(m_stemporary).append(strEdit).toString();
            else if (m_edit_px >= 1 && m_edit_px < editString.length() && !m_stemporary.equals(""))
                strEdit = new StringBuffer().append(strEdit.substring(0, m_edit_px)).append(m_stemporary).append(strEdit.substring(m_edit_px, strEdit.length())).toString();
            else if(m_edit_px>=editString.toString().length())
                strEdit = new StringBuffer().append(strEdit).append(m_stemporary).toString();;
            // Pixel x of the cursor, summed over the characters before it plus the pending
            // character; if the text is shorter, m_edit_px is clamped to its length.
            int m_strlen = 0;
            for (int i = 0; i < m_edit_px + m_stemporary.length(); i++) {
                if (strEdit.length() > i)
                    m_strlen += txtFont.charWidth(strEdit.charAt(i));
                else m_edit_px = strEdit.length();
            }
            // The cursor is only drawn while it lies inside the box width.
            if (m_strlen < width)
				g.drawString(m_editStr[m_loginIndex],  px + 1 + m_strlen, uny + centerH, 0);
		            updataEditStr();
		        }else Utils.drawBox(g, px, uny, width, height, 0xcecbce, 0, Const.colorValArray[1]);
		// Text is clipped to the box so long input does not spill out; resumeClips restores the
		// clip afterwards.
		g.setClip( px , uny , width+1 , height+1);		
        
        g.setColor(0);
        g.drawString(strEdit, px + 2, uny + centerH, 0);
        Utils.resumeClips(g);
    }
    
    /**
     * Reads must follow the stream layout: base fields, a signed limit byte, a string that is
     * discarded, then a type flag byte.
     */
    public static ScreenBase newCtrl(int idUI, byte classflag,
			DataInputStream dis) throws IOException 
	{
		
		Edit sb = new Edit("",10,0,0,0,0);
		newCtrl(sb, idUI, classflag, dis);
		

		byte nCharLimit = dis.readByte();
		sb.setCharLimit(nCharLimit);
		dis.readUTF();
		int nType= dis.readByte();;
		// Bit 8 selects numeric input, else bit 4 text input.
		if((nType&8)!=0) sb.setInputType(1);
		else if((nType&4)!=0) sb.setInputType(2);
		// Bit 2 overrides the type to masked input and sets mode 64.
		if((nType&2)!=0) {
		    sb.setMode(64,true);
		    sb.setInputType(4);
                }
		// Bit 1 sets mode 32.
		if((nType&1)!=0) sb.setMode(32,true);
		sb.init();
		return sb;
	}
}
