/*
 * Shows a native LCDUI text-entry form in place of the game canvas and hands the typed text back
 * to an ApiEventListener. The static displayable helpers take the starting text and character
 * limit from on-screen Edit controls, cut the text to that limit, and build the form;
 * LoginDisplayable adds a second field to the same form. The static nInputForm holds the most
 * recently built form, so LoginDisplayable can append to it and outside code can reach it.
 * commandAction switches back to the canvas, reports the input on OK, and clears nInputForm.
 */
package work.highwnd;

import base.utils.Utils;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import work.api.ApiEventListener;
import work.api.Const;
import work.main.MyGameCanvas;
import work.main.MyMidlet;
import work.ui.CustomScreen;
import work.ui.Edit;

public class InputForm extends Form implements CommandListener {

	private Command m_cmdOK;
	private Command m_cmdReturn;
	private TextField m_textfiel;
	private TextField z_textfiel;
	private ApiEventListener m_listener;
	/**
	 * Holds untype, which serves both as the TextField constraint and as the code passed back to
	 * processInput.
	 */
	private int m_ReturnTyep;
	/**
	 * Set by each constructor call and cleared by commandAction, so it refers to the form
	 * currently on screen, if any.
	 */
	public static InputForm nInputForm = null;

	public InputForm(String str, String staticText, String exit,
			int limitCharCount, int untype, ApiEventListener lis) {
		super(str);
		m_ReturnTyep = untype;
		m_listener = lis;
		m_cmdOK = new Command(Const.button_str[6], Command.OK, 0);
		m_cmdReturn = new Command(Const.button_str[1], Command.BACK, 0);
		// An initial text longer than limitCharCount makes TextField throw, which is why every
		// caller cuts the text first.
		m_textfiel = new TextField(staticText, exit, limitCharCount, untype);

		this.addCommand(m_cmdOK);
		this.addCommand(m_cmdReturn);
		this.append(m_textfiel);
		this.setCommandListener(this);
		nInputForm = this;
	}

	public static void displayable(String pChar, int Charcont, int untype,
			int EditID, ApiEventListener lis) {
		// lis must be a CustomScreen, or this cast throws ClassCastException.
		Edit edit = (Edit) ((CustomScreen) lis).getCtrl(EditID);
		if (edit == null)
			return;
		// A limit of -1 means the Edit control's own limit is used.
		if (Charcont == -1)
			Charcont = edit.getChartLimit();
		displayable(pChar, Charcont, untype, edit.getString(), lis);
	}

	public static void displayable(String title, int Charcont, int untype,
			String edit, ApiEventListener lis) {
		MyGameCanvas.resetTouchKey();
		StringBuffer sb = Utils.AppendStr(null, "Không thể quá");
		Utils.AppendStr(sb, Charcont);
		Utils.AppendStr(sb, "t" + "\u1EEB!");
		// Cuts the text to the limit: with a limit of 8, "abcdefghij" becomes "abcdefgh". The hint
		// built in sb, which includes the limit, becomes the field label.
		MyMidlet.setDisplayable(new InputForm(title, sb.toString(),
				edit.length() > Charcont ? edit.substring(0, Charcont) : edit,
				Charcont, untype, lis));
	}

	public static void LoginDisplayable(String pChar, int Charcont,
			int untype, int z_EditID, int m_EditID, ApiEventListener lis) {
		Edit z_edit = (Edit) ((CustomScreen) lis).getCtrl(z_EditID);
		Edit m_edit = (Edit) ((CustomScreen) lis).getCtrl(m_EditID);
		if (z_edit == null || m_edit == null)
			return;
		// Only the first Edit's limit is read, and it applies to both fields.
		if (Charcont == -1)
			Charcont = z_edit.getChartLimit();
		StringBuffer sb = Utils.AppendStr(null, "Không thể quá");
		Utils.AppendStr(sb, Charcont);
		Utils.AppendStr(sb, "t" + "\u1EEB!");
		MyMidlet.setDisplayable(new InputForm(pChar, Const.other_str[371]
				+ sb.toString(), z_edit.getString().length() > Charcont ? z_edit
				.getString().substring(0, Charcont) : z_edit.getString(),
				Charcont, untype, lis));
		// Works only because the constructor call just above has set nInputForm to the new form.
		nInputForm.z_textfiel = new TextField(Const.other_str[372]
				+ sb.toString(), m_edit.getString().length() > Charcont ? m_edit
				.getString().substring(0, Charcont) : m_edit.getString(),
				Charcont, untype);
		nInputForm.append(nInputForm.z_textfiel);
	}

	public void commandAction(Command command, Displayable displayable) {
		if (m_cmdOK == command) {
			MyMidlet.setDisplayable(MyGameCanvas.getInstance());
			// Forms with one field report an empty string as the second value, and the canvas is
			// shown again before the listener runs.
			m_listener
					.processInput(
							m_textfiel.getString(),
							(z_textfiel == null ? "" : z_textfiel.getString()),
							m_ReturnTyep);
		} else if (m_cmdReturn == command) {
			MyMidlet.setDisplayable(MyGameCanvas.getInstance());
		}
		// Cleared after any command, including ones that match neither button.
		nInputForm = null;
	}

	public void commandOK(boolean True_false) {
		// true takes the OK path and false takes the back path, just as if the user had pressed
		// that button.
		commandAction(True_false ? m_cmdOK : m_cmdReturn, MyGameCanvas
				.getInstance());
	}
}
