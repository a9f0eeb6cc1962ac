/*
 * Stores strings and byte arrays in MIDP record stores by record id. String records hold the
 * writeUTF encoding (a 2-byte length plus modified UTF-8), written by StringToByteArray and read
 * back by ByteArrayToString. Account records are '|'-separated strings whose second field is the
 * account name. accRmsAddRecord keeps them to a short list, and getRmsRecordS reads them back as
 * split arrays. Most methods swallow exceptions and return null or an empty result.
 */
package base.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class RMS {

	public static String loadRms(String rsName, int recordId) {
		String s = null;
		try {
			byte[] data = LoadRms(rsName, recordId);
			if (data != null) {
				s = ByteArrayToString(data);
			}
		} catch (Exception e) {

		}
		return s;
	}

	/**
	 * 
	 * @方法名: LoadRms
	 * @描述: 读取 record
	 * <p/>
	 * @param rsName
	 * @param recordId
	 * @return
	 */
	public static byte[] LoadRms(String rsName, int recordId) {
		byte[] data = null;
		try {
			// Opens without creating, so a missing store throws and yields null; the id is found
			// by scanning the enumeration.
			RecordStore rs = RecordStore.openRecordStore(rsName, false);
			RecordEnumeration re = rs.enumerateRecords(null, null, false);
			int nRendID = recordId;
			boolean bExist = false;
			while (re.hasNextElement()) {
				nRendID = re.nextRecordId();
				if (nRendID == recordId) {
					bExist = true;
					break;
				}
			}
			if (bExist) {
				data = rs.getRecord(nRendID);

				// The store is closed on the normal path, whether or not the record exists.
				rs.closeRecordStore();

				// A zero-length record, such as a padding record from saveRms, counts as absent.
				if (data.length == 0) {
					return null;
				} else {
					return data;
				}
			} else {
				rs.closeRecordStore();
				return null;
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 
	 * @方法名: saveRms
	 * @描述: 保存record
	 * <p/>
	 * @param rsName record名称
	 * @param recordId record Id
	 * @param rsData 字节
	 */
	public static void saveRms(String rsName, int recordId, String rsData) {
		try {
			byte b[] = StringToByteArray(rsData);
			saveRms(rsName, recordId, b);
		} catch (Exception e) {
		}
	}

	public static void saveRms(String rsName, int recordId, byte[] rsData) throws Exception {
		RecordStore rs = RecordStore.openRecordStore(rsName, true);
		RecordEnumeration re = rs.enumerateRecords(null, null, false);
		byte b[] = new byte[0];
		// pad with empty records so the target id exists
		while (recordId > rs.getNumRecords() + 1) {
			// For example, with 2 records and recordId 5, this adds two empty records and stops at
			// 4.
			rs.addRecord(b, 0, b.length);

		}
		boolean bExist = false;
		while (re.hasNextElement()) {
			int nRendID = re.nextRecordId();
			if (nRendID == recordId) {
				bExist = true;
				break;
			}
		}
		// An existing id is overwritten in place; otherwise the data is appended as a new record.
		if (bExist) {
			rs.setRecord(recordId, rsData, 0, rsData.length);
		} else {
			rs.addRecord(rsData, 0, rsData.length);
		}
		re.destroy();
		rs.closeRecordStore();
	}

	public static void DeletRms(String rsName) {
		try {
			// deleteRecordStore needs the store closed, so it is opened (and created if absent)
			// only so it can be closed first.
			RecordStore rs = RecordStore.openRecordStore(rsName, true);
			if (rs != null) {
				rs.closeRecordStore();
				RecordStore.deleteRecordStore(rsName);
			}
		} catch (Exception e) {
		}
	}

	public static void accRmsAddRecord(String rmsName, String accName, String saveStr) throws Exception {
		RecordStore rs = RecordStore.openRecordStore(rmsName, true);
		RecordEnumeration re = rs.enumerateRecords(null, null, false);
		int first = -1;
		while (re.hasNextElement()) {
			int RecordID = re.nextRecordId();
			if (first == -1) {
				first = RecordID;
			}
			String s = ByteArrayToString(rs.getRecord(RecordID));
			String[] ary = Utils.splitString(s, "|");
			// ary[1] is the account name; any older record for it is deleted so that the new one
			// replaces it.
			if (ary[1].equals(accName)) {
				rs.deleteRecord(RecordID);
			}
		}
		byte b[] = StringToByteArray(saveStr);
		rs.addRecord(b, 0, b.length);
		// Caps the store at 5 records by deleting, after the add, the first id the enumeration
		// returned.
		if (rs.getNumRecords() > 5 && first != -1) {
			rs.deleteRecord(first);
		}
		rs.closeRecordStore();
	}

	public static Vector getRmsRecordS(String rmsName) {
		Vector vec = new Vector();
		try {
			RecordStore rs = RecordStore.openRecordStore(rmsName, true);
			RecordEnumeration re = rs.enumerateRecords(null, null, false);
			while (re.hasNextElement()) {
				// Each element added is the String[] from splitting one record on '|'.
				String str = ByteArrayToString(re.nextRecord());
				String[] ary = Utils.splitString(str, "|");
				vec.addElement(ary);
			}
			rs.closeRecordStore();
		} catch (Exception e) {

		}
		return vec;
	}

	private static byte[] StringToByteArray(String saveStr) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		dos.writeUTF(saveStr);
		byte[] array = bos.toByteArray();

		bos.close();
		dos.close();
		return array;
	}

	private static String ByteArrayToString(byte[] b) throws Exception {
		ByteArrayInputStream bis = new ByteArrayInputStream(b);
		DataInputStream dis = new DataInputStream(bis);
		String string = dis.readUTF();
		dis.close();
		bis.close();
		return string;
	}
}
