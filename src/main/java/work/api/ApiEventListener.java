/*
 * Callbacks a listener implements to receive screen events, focus switches, entered text, incoming
 * stream or socket messages, and error text.
 */
package work.api;

import java.io.DataInputStream;
import java.io.IOException;

import work.ui.ScreenBase;

public interface ApiEventListener {

	public void notifyEvent(int eventId, ScreenBase screenBase);

	public void notifySwitchFocus(byte focusType, ScreenBase screenBase);

	public void notifyEventScreen(int eventId, ApiEventListener screenBase);

	public void processInput(String myname, String inputStr, int type);

	public void receiveMsg(DataInputStream dis) throws IOException;

	public void receiveSocketMsg(byte[] msg) throws IOException;

	public void receiveError(String msg);
}
