/*
 * Loads queued images on a background thread. Callers add Integer image ids to ImageIndex. About
 * every 80 ms, run calls ImagePointer.getImage for each id not yet in ImagePointer.imageDatabase,
 * then clears the queue. cose nulls m_pThread so the loop ends after its current pass.
 */
package base.utils;

import work.api.ImagePointer;
import work.api.ObjectDatabase;

public class Resources implements Runnable {
	private Thread m_pThread; // @ The main thread pointer.
	public static Resources res;

	public Resources() {

	}

	public static Resources getInstance(boolean is) {
		if (res == null) {
			res = new Resources();
			if (is) {
				res.start();
			}
		}
		return res;
	}

	/**
	 * 
	 * @方法名: start
	 * @描述: 开启线程
	 * <p/>
	 */
	public void start() {
		if (m_pThread == null) {
			m_pThread = new Thread(this);
			m_pThread.start();
		}
	}

	/**
	 * 
	 * @方法名: cose
	 * @描述: 关闭线程
	 * <p/>
	 */
	public void cose() {
		Thread.yield();
		m_pThread = null;
	}

	public ObjectDatabase ImageIndex = new ObjectDatabase();
	public static long s_timeLong;

	public void run() {
		long time = 0;

		while (m_pThread != null) {

			try {

				time = System.currentTimeMillis();
				for (int i = 0; i < ImageIndex.getCount(); i++) {
					Integer img = (Integer) ImageIndex.throughGet();
					if (img != null) {
						if (ImagePointer.imageDatabase.get(img.intValue()) == null) {
							ImagePointer.getImage(img);
						}

					}
				}
				ImageIndex.clear();
				s_timeLong = System.currentTimeMillis() - time;
				// Sleeps for the rest of the 80 ms: after a 30 ms pass it sleeps 50 ms, and after
				// a pass of 80 ms or more it does not sleep.
				if (80 - s_timeLong > 0) {
					Thread.sleep(80 - s_timeLong);
				}
			} catch (Exception ex) {
			}
		}
	}
}
