/*
 * Sends queued binary messages to serverIP by HTTP POST from its own thread and passes replies to
 * a listener. sendRequest length-prefixes each message onto a static queue, and run calls
 * readySend about every 100 ms. readySend packs queued messages into one framed, encoded and
 * checksummed packet, or builds a poll packet when the pool flag is set. doSend posts the packet,
 * retries failures after 3-second pauses, reads the reply's length, id and random code, and
 * forwards the body. The ucCmdDate bit flags carry the running, sending, aborting and error state
 * between methods, and readPtr is a shared cursor for the write and read helpers.
 */
package base.utils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;

import work.main.Engine;

public class HttpPoster extends TCPBase {
	/**
	 * 标志位定义
	 */
	public static byte connPlace = 0;
	public static boolean theFirstConnHttp = true;


	public static final byte HTTP_POSTER_NONE         = 0x00;        /// http poster是否工作
	public static final byte HTTP_POSTER_POOL         = 0x01;        /// http poster是否需要发送拉取数据
	public static final byte HTTP_POSTER_BRUNING      = 0x02;        /// http poster是否正常工作
	public static final byte HTTP_POSTER_SEND         = 0x04;        /// http poster是否正在等待发送消息
	public static final byte HTTP_POSTER_ABORTING     = 0x08;        /// http poster是否正在中止
	public static final byte HTTP_POSTER_WASERROR     = 0x10;        /// http poster是否异常
	public static final byte HTTP_POSTER_TIMEOUT      = 0x20;        /// http poster是否网络超时
	/**
	 * Set when the reply is not 200 or is a WAP gateway page; doSend retries while this flag or
	 * the error flag is set.
	 */
	public static final byte HTTP_POSTER_RESENDMSG    = 0x40;

	private short cmdBufLen;

	/**
	 * Shared by every instance; each entry carries its own 2-byte length prefix.
	 */
	private static  Vector requestQueue = new Vector();
	// 需求队列
	private int          readPtr; // 读写指针

	HttpConnection conn = null;

	InputStream in = null;
	OutputStream out = null;

	/**
	 * A built packet: readySend resends it when it is set and clears it after each pass.
	 */
	public byte[]  request;

	// 此处不拉去 只发送
	public HttpPoster( String strurl ){

		// strurl is not used; requests go straight to serverIP, which the X-Online-Host header
		// also names.
		url = "http://" + serverIP;
		ucCmdDate = HTTP_POSTER_SEND;

	}

	public void start(){
		Engine.getInstance().ison_off=false;
		// A new thread is made only when none exists or the running flag is still set; the old
		// loop ends because run exits once thread no longer names it.
		if( thread==null || (ucCmdDate&HTTP_POSTER_BRUNING)!=0 ){
			ucCmdDate &= ~HTTP_POSTER_ABORTING;
			ucCmdDate |= HTTP_POSTER_BRUNING;

			thread = new Thread(this);
			thread  .start();
		}
	}

	public void sendRequest( byte[] request ){
		// The length includes the two prefix bytes; e.g. a 5-byte message is queued as 7 bytes
		// that start with the value 7.
		byte[]  data = new byte[2+request.length];

		System.arraycopy(request, 0, data, 2, request.length);
		Utils.writeshort(data,  0,  (short)data.length);

		requestQueue.addElement(data);
	}

	public boolean canExit(){
		// The send flag is cleared before each batch and set again on a usable 200 reply, so this
		// holds only after that reply with nothing left queued.
		if( requestQueue.size()==0 && (ucCmdDate&HTTP_POSTER_SEND)!=0 ){
			return true;
		}
		return false;
	}


	public void run(){

		// The static flag makes HttpTest run once, on the first poster thread to start.
		if(theFirstConnHttp) {
			theFirstConnHttp = false;
			HttpTest httpTest = new HttpTest();
			httpTest.start(false);
			httpTest = null;
		}
		Thread mainEngineThread = Thread.currentThread();
		// 取出所有数据并发送
		while( (ucCmdDate&HTTP_POSTER_ABORTING)==0 && thread==mainEngineThread ){
			try{
				if( (ucCmdDate&HTTP_POSTER_BRUNING)!=0 ){
					readySend();
				}


				synchronized( this ){
					this.wait(100);
				}
				Thread.yield();
			}
			catch( Exception ef ){

			}
		}

	}

	// 准备发送
	public void readySend(){

		if( request!=null ){
			// 发送已组好的请求
			doSend( request,true );
		}
		else{
			ucCmdDate &= ~HTTP_POSTER_SEND;

			if( requestQueue.size()>0 ){
				int totalLen=0;

				int  totalPacketCount = 0;

				byte[]  b1 = new byte[1000];

				// E.g. with 400, 500 and 300 bytes queued, the first two total 900 and adding 300
				// would make 1200, so the batch holds 900 bytes in 2 packets and the 300 stays
				// queued.
				while( requestQueue.size()>0 ){

					byte[]  b = (byte[])requestQueue.elementAt(0) ;

					// Batches are kept under 1000 bytes. A single message of 1000 bytes or more is
					// sent alone in its own batch.
					if (totalLen + b.length >= 1000) {
						if (totalLen > 0) {
							break;
						}
						b1 = new byte[b.length];
					}

					System.arraycopy(b, 0, b1, totalLen, b.length);
					totalLen += b.length;
					
					totalPacketCount+=1;
					b = null;
					requestQueue.removeElementAt(0);
				}


				if( totalLen > 0 ){
					// 包结构: 包头(2) 密钥(1) 长度(2) usID(4) randdata(4) 包数(1) 数据 CRC(4) 包尾(2)
					request = new byte[14+totalLen+4+2];
					readPtr = 0;
					writeShort(65278, request);

					writeByte(TCPBase.ucSendEncodeKey, request);
					writeShort(9+totalLen, request);
					
					writeInt(TCPBase.usID, request);
					writeInt(TCPBase.randdata, request);
					writeByte(totalPacketCount, request);
					
					System.arraycopy(b1, 0, request, 14, totalLen);
					// Encoding covers the id through the data; the CRC below runs over the encoded
					// bytes from the key on (12+totalLen bytes), so encoding has to come first.
					Utils.Simple_Encode(request, 5, 9+totalLen, TCPBase.ucSendEncodeKey);

					Utils.writeInt(request, 14+totalLen, Utils.CRCChecksum(request, 2, 12+totalLen) );
					
					Utils.writeshort(request, 14+totalLen+4, (short)0xAAAA );// -21846  是这个16进制

					// The next batch uses the next key value, which wraps as a byte.
					TCPBase.ucSendEncodeKey += 1;
					doSend( request,true );
				}
				b1 = null;
			}
			else{
				// 拉取数据
				if( (ucCmdDate&HTTP_POSTER_POOL)!=0 ){
					// The poll packet is 11 bytes: a zero length, the id, the random code and a
					// final byte 0xFE.
					request = new byte[3+8];
					readPtr = 0;
					writeShort(0,  request);
					writeInt(TCPBase.usID, request);
					writeInt(TCPBase.randdata, request);

					writeByte(0xFE, request);
					doSend( request,true );
				}
			}
		}

		// The packet is dropped after one pass, because doSend has already made its own retries.
		request = null;
	}

	private   byte  sendTimeS = 0;//发送次数记录
	private   long  nTimeOut = 0;
	private void doSend( byte[] data, boolean isBegine ){
		// Only the first attempt resets the attempt count and the 20-second window; retries pass
		// false and keep counting.
		if( isBegine ){
			nTimeOut = Utils.s_currentTimeMillistime;
			sendTimeS = 0;
		}
		sendTimeS++;

		conn = null;
		in = null;
		out = null;

		ucCmdDate &= ~HTTP_POSTER_WASERROR;
		ucCmdDate &= ~HTTP_POSTER_RESENDMSG;
		try {
			conn = (HttpConnection)TCPBase.open(url);

			conn.setRequestProperty("X-Online-Host", serverIP);
			conn.setRequestProperty("Accept", "*/*");

			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			conn.setRequestProperty("Content-Length", String.valueOf( data.length ) );

			out = ((OutputConnection)conn).openOutputStream();
			out.write( data );

			int responseCode=0;
			startWaitTime = Utils.s_currentTimeMillistime;

			try {
				responseCode = conn.getResponseCode();
			}
			catch (Exception ioe) {

			}

		    startWaitTime = Utils.s_currentTimeMillistime;
			// Response code 0 means getResponseCode threw; it and any other non-200 status are marked for resend.
			if( responseCode!=HttpConnection.HTTP_OK ){
				ucCmdDate |= HTTP_POSTER_RESENDMSG;
			}
			else if( conn != null ){
				String strTypeTitle = conn.getHeaderField("Content-Type");

				// 收到WAP网关页面而非服务器数据时重发
				if( strTypeTitle!=null && (strTypeTitle.startsWith("text/vnd.wap.wml") || strTypeTitle.startsWith("application/vnd.wap.wmlc")) ){
					ucCmdDate |= HTTP_POSTER_RESENDMSG;

				}
				else{
					ucCmdDate |= HTTP_POSTER_SEND;

					// A usable reply while the engine is closing with nothing queued ends the
					// session: the ids are zeroed, the queue is cleared and the engine is closed.
					if( Engine.getInstance().ison_off && canExit() ){


						stop();
						usID = 0;
						randdata = 0;
						clearAllMsg();
						Engine.getInstance().close( true );
					}
					else{
						if( !Engine.getInstance().ison_off )
						{
							// 从输入流获取数据, 然后分析
							in = ((InputConnection)conn).openInputStream();

							readPtr = 0;
							byte[] buf = new byte[2];
							readBuffer( in, buf );
							// The reply header is a 2-byte length, a 4-byte id and a 4-byte random
							// code; the length counts the id, the random code and the body.
							cmdBufLen = (short)readShort(buf);

							// 读取第二段数据ID  4个字节
							readPtr = 0;
							buf = new byte[4];
							readBuffer( in, buf );

							int nUsID = readInt(buf);

							// Server values are taken only while the local ones are zero, so the
							// first nonzero reply fixes them.
							if( nUsID!=0 && TCPBase.usID==0 ){    //初始一次

								TCPBase.usID = nUsID;
							}

							// 读取第三段随机码数据 4个字节
							readPtr = 0;
							buf = new byte[4];
							readBuffer( in, buf );

							int nRand = readInt(buf);

							if( nRand!=0 && randdata==0 ) {
								randdata = nRand;
							}

							// The body is cmdBufLen minus 8; e.g. 20 gives a 12-byte body. Because
							// of the short cast, a value above 32767 turns negative and is
							// rejected here.
							if( cmdBufLen<4+4 ){
								throw new IOException("Invalid response length");
							}
							byte[]  cmdBuffer = new byte[cmdBufLen-4-4];
							readBuffer( in,cmdBuffer );

							if( listener!=null ){
								// Without the pool flag the poster stops before the callback, so
								// one reply ends its loop.
								if( (ucCmdDate&HTTP_POSTER_POOL)==0 ){
									stop();
								}

								// 回调
								listener.receiveMsg(  bufferToDataInputStream(cmdBuffer) );
							}

							// If both ids are still zero after the reply, the poster stops and
							// drops the queued messages.
							if ( (usID==0)&&(randdata==0) )
							{
								// remove all msg
								stop();
								clearAllMsg();
							}
						}
					}
				}
			}
		}

		catch( IOException ioe ){
			// An I/O failure during engine shutdown with an empty queue still closes the session;
			// in every case the error flag is set for the retry check below.
			if( Engine.getInstance().ison_off && canExit() ) {
				stop();
				usID = 0;
				randdata = 0;
				clearAllMsg();

				Engine.getInstance().close( true );
			}
			ucCmdDate |= HTTP_POSTER_WASERROR;

		}
		catch( SecurityException cp ) {
			Engine.getInstance().tcpPoster.abort();
			Engine.getInstance().tcpPoster.clearAllMsg();
			ucCmdDate |= HTTP_POSTER_WASERROR;

		}
		catch( Exception ef ){
			// Other failures abort and clear the engine's tcpPoster, then set the error flag here.
			Engine.getInstance().tcpPoster.abort();
			Engine.getInstance().tcpPoster.clearAllMsg();
			ucCmdDate |= HTTP_POSTER_WASERROR;
		}
		finally{
			closehttp();
		}

		if  ( (sendTimeS>7)||( (Utils.s_currentTimeMillistime-nTimeOut)> 20000)  )    //最多发送7次, 超过20秒不再重发
		{
			sendTimeS = 0;
			// The last try failed too: the server is lost, unless the poster was stopped meanwhile.
			if( (ucCmdDate&(HTTP_POSTER_RESENDMSG|HTTP_POSTER_WASERROR))!=0 && (ucCmdDate&HTTP_POSTER_ABORTING)==0 && listener!=null ){
				listener.receiveError( url );
			}
		}
		else{
			if( (ucCmdDate&HTTP_POSTER_RESENDMSG)!=0 || (ucCmdDate&HTTP_POSTER_WASERROR)!=0 ){

				try { Thread.sleep(3000); } catch (InterruptedException e) {}
				// Retries recurse, so each failed attempt adds a stack frame until the count or
				// the time limit stops it.
				doSend(data,false);
			}
		}
	}
	/** 关闭连接 */
	public  void closehttp(){
		// Each stream and the connection is closed separately, and its field is nulled even when
		// close throws, so a later call skips it.
		if(in != null) {
			try {
				in.close();
				synchronized( this ){
					in = null;
				}
			}
			catch (Exception e) {
				in = null;
			}
		}

		if(out != null) {
			try {
				out.close();
				synchronized( this ){
					out = null;
				}
			}
			catch (Exception e) {
				out = null;
			}
		}

		if(conn != null) {
			try {
				((Connection)conn).close();
				synchronized( this ){
					conn = null;
				}
			}
			catch(Exception e) {
				conn = null;
			}
		}
	}

	public static DataInputStream bufferToDataInputStream( byte[] buffer ){
		ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
		return new DataInputStream( bis );
	}

	public static InputStream bufferToInputStream( byte[] buffer ){
		return new ByteArrayInputStream(buffer);
	}

	/**
	 * The write and read helpers share readPtr; callers reset it to 0 before each buffer, and each
	 * helper advances it by its width.
	 */
	public void writeByte(int w,  byte[] buffer){
		buffer[readPtr++] = (byte)(w & 0xff);
	}

	public void writeShort(int w, byte[] buffer){
		Utils.writeshort(buffer, readPtr, (short)w);
		readPtr += 2;
	}

	public void writeInt(int w,  byte[] buffer){
		Utils.writeInt(buffer, readPtr,  w);
		readPtr += 4;
	}

	public int readShort( byte[] buffer ){
		int value = Utils.readshort( buffer, readPtr );
		readPtr += 2;

		return value;
	}

	public int readInt( byte[] buffer ){
		int value = Utils.readInt(buffer,  readPtr) ;
		readPtr += 4;
		return value;
	}


	public static String readString( DataInputStream dais ){
		try{
			byte[] pszbuf = readStringBuf( dais );

			if( pszbuf==null ){
				// A zero length, a read error or a decode error all give an empty string.
				return "";
			}

			String str = new String(pszbuf,  "UTF-8");
			pszbuf = null;

			return str;
		}
		catch( IOException e ){
		}
		return "";
	}

	public static byte[] readStringBuf( DataInputStream dais ){
		try{
			// An unsigned 2-byte length comes first, then that many bytes; a length of 0 or any
			// IOException gives null.
			int charLen = dais.readUnsignedShort();

			if( charLen<=0 ){ return null; }

			byte[] pszbuf = new byte[charLen];
			dais.readFully( pszbuf, 0, charLen);

			return pszbuf;
		}
		catch( IOException e ){
		}

		return null;
	}

	public static void readBuffer( InputStream in, byte[] buffer ) throws IOException{
		int  nBytesRead = 0;

		// Loops because read may return fewer bytes than asked for; reaching end of stream before
		// the buffer is full throws.
		while( nBytesRead<buffer.length ){
			int count = in.read(  buffer,  nBytesRead,  buffer.length-nBytesRead );

			if( count==-1 ){
				throw new IOException("Input stream closed");
			}

			nBytesRead+=count;
		}
	}

	/** 终止 */
	public void stop(){
		// A later start makes a fresh thread, because abort nulls thread.
		ucCmdDate &= ~HTTP_POSTER_BRUNING;

		abort();
	}

	public void clearAllMsg(){
		synchronized( this ){
			requestQueue.removeAllElements();
		}
	}

	/** 中止 */
	public  synchronized void abort(){
		// The aborting flag and the nulled thread each end the run loop; start clears the flag
		// again.
		ucCmdDate |= HTTP_POSTER_ABORTING;

		closehttp();
		thread = null;
	}

}
