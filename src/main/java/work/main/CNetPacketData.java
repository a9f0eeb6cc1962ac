/*
 * Reads one packet from a stream, a short command code followed by a body that a new PacketProcess
 * parses, and sets the command to 0 if any step fails.
 */
package work.main;

import java.io.DataInputStream;

class CNetPacketData {
	public short m_sCmd;
	public PacketProcess m_pPacketProcess;

	public CNetPacketData(DataInputStream din) {
		try {
			m_sCmd = din.readShort();
			m_pPacketProcess = new PacketProcess();
			m_pPacketProcess.processDataInputStream(din);
			din.close();
			din = null;
		} catch (Exception e) {
			m_sCmd = 0;
		}
	}
}
