/*
 * Runs in the background to receive pushed payment notices, parse each JSON notice and pass it to
 * the UI handler. Outside cmwap mode it opens a TCP socket and sends login data. It then loops: a
 * heartbeat goes out every ten minutes, it scans for a four-byte header, reads a four-byte length
 * and a UTF-8 body, and reconnects whenever the shared close flag is set. In cmwap mode it polls
 * the device about every five seconds instead. The loop ends an hour after construction or after
 * exit(), and waitExit() blocks until run() has finished.
 */
package com.jalvotor.android.openpos;

import android.os.Message;

import com.jalvotor.android.data.ByteArrayReader;
import com.jalvotor.android.data.JSONBeanUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONObject;

public class GetLeShuaServerPushInfoThread extends Thread{
	/**
	 * 10*60*1000 = 600000 ms between heartbeats.
	 */
	private static final long HEART_BEAT_TIME = 10*60*1000;
	private static int HEAD[] = {0x26, 0x98, 0x14, 0x37}; // 消息头用于读取数据准确性
	private String ip = "push.server.example";
	private Integer port = 6001;
	/**
	 * currentTime is static and every constructor resets it, so building a new instance also moves
	 * the one-hour deadline of any instance still running.
	 */
	public final static long continueTime = 60*60*1000;
	public static long currentTime=0L;
	/**
	 * 50 sleeps of 100 ms give a 5 s pause between polls, with contineReadData checked before each
	 * sleep, so exit() takes effect within about 100 ms.
	 */
	public static final long POLL_IDEAL_TIME = 100;
	public static final int POLL_TIMES = 50;
	private Socket socket = null;
	/**
	 * True means the connection must be rebuilt; checkError, getHead, ReadText, init and the
	 * heartbeat path all write it.
	 */
	private boolean close=true;
	/**
	 * The short 100 ms read timeout makes reads return often, so the loop can check exit and
	 * heartbeat timing.
	 */
	private Integer sotimeout = 100;
	private MainWindowContainer mainWindowContainer;
	private long lastHeartBeatTime=0L;
	/**
	 * Volatile because exit() is called from another thread while run() reads it.
	 */
	private volatile boolean contineReadData = true;
	private volatile boolean exited = false;
	public GetLeShuaServerPushInfoThread(MainWindowContainer  mainWindowContainer) {
		currentTime=System.currentTimeMillis();
		lastHeartBeatTime=System.currentTimeMillis();
		this.mainWindowContainer = mainWindowContainer;
	}

	public GetLeShuaServerPushInfoThread(MainWindowContainer  mainWindowContainer,String ip,Integer port){
		currentTime=System.currentTimeMillis();
		lastHeartBeatTime=System.currentTimeMillis();
		this.mainWindowContainer = mainWindowContainer;
		setIp(ip);
		setPort(port);
	}

	/**
	 * Writes nothing and returns false when the device is closed or exit was requested; any
	 * exception also returns false, which callers turn into close = true.
	 */
	public Boolean Send(Socket s,byte[] buffer) {
		try {
			OutputStream os = socket.getOutputStream();
			if (mainWindowContainer.device.isDeviceClosed) return false;
			if(!contineReadData) return false;
			os.write(buffer);
			os.flush();
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		return true;
	}
	
	public void exit(){
		contineReadData = false;
	}
	public String getIp() {
		return ip;
	}

	public Integer getPort() {
		return port;
	}

	/**
	 * Returns "" when no header arrives or the frame is incomplete, and null on timeout or error.
	 * Example: bytes 26 98 14 37, then 05 00 00 00, which readIntLowByteFirst reads as 5, then
	 * five body bytes.
	 */
	private String ReadText(Socket s) {
		String str="";
		try {
			s.setSoTimeout(sotimeout);
			InputStream is = s.getInputStream();
			if(getHead(s)){
				byte[] bytes = new byte[4];
				int c = -1;
				int got = 0;
				do {
					c = is.read(bytes, got, 4 - got);
					checkError(c);
					if (c > 0) got += c;
				} while (c > 0 && got < 4);
				
				// A short length field drops the whole frame.
				if (got != 4) return "";
				
				ByteArrayReader bar = new ByteArrayReader(bytes);
				int len = bar.readIntLowByteFirst( );
				if(len < 0) return "";
				ByteArrayOutputStream content = new ByteArrayOutputStream();
				// The chunk is capped at 8192 bytes, so a large declared length never allocates
				// its full size up front.
				byte[] chunk = new byte[Math.min(len, 8192)];
				int total = 0;
				do {
					c = is.read(chunk, 0, Math.min(chunk.length, len - total));
					checkError(c);
					if (c <= 0) break;
					content.write(chunk, 0, c);
					total += c;
				} while (total < len);
				
				if (total != len) return "";
				
				str = new String(content.toByteArray(), "UTF-8");
			}
			
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			// A timeout leaves close untouched, so an idle connection is kept.
			return null;
		}  catch (IOException e) {
			e.printStackTrace();
			close = true;
			return null;
		}catch (Exception e) {
			close = true;
			return null;
		}
		return str;
	}
	
	/**
	 * read() returning 0 or -1 (end of stream) marks the connection for reconnect.
	 */
	private void checkError(int c) {
		if(c==0 || c==-1) close = true;
	}

	/**
	 * Matches HEAD one byte at a time. On a mismatch, matching restarts at step 1 if the byte
	 * equals HEAD[0]. Example: 26 26 98 14 37 fails at the second 26, steps back to 1, then
	 * matches. A timeout returns false without setting close.
	 */
	private boolean getHead(Socket s) {
		int step = 0;
		int c;
		try {
			s.setSoTimeout(sotimeout);
			InputStream is = s.getInputStream();
			byte[] buffer = new byte[1];
			c = is.read(buffer);
			checkError(c);
			while (c == 1) {
				// Masking with 0xff turns the signed byte into 0..255 so it can equal values like
				// 0x98.
				if (HEAD[step] == (buffer[0] & 0xff)) {
					step++;
					if (step >= HEAD.length) {
						return true;
					}
				} else {
					step = (HEAD[0] == (buffer[0] & 0xff)) ? 1 : 0;
				}
				c = is.read(buffer);
				checkError(c);
			}
		}  catch (SocketTimeoutException e) {
			return false;
		}  catch (IOException e) {
			close = true;
			return false;
		}  catch (Exception e) {
			close = true;
			return false;
		}
		return false;
	}
	
	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setPort(Integer port) {
		this.port = port;
	}

	public void init() {
		try {
			InetAddress addr;
			addr = InetAddress.getByName(getIp());
			socket = new Socket(addr, getPort());
			socket.setKeepAlive(true);
			socket.setSoTimeout(sotimeout);
			// If login fails, or an exception leaves close at its initial true, the first
			// getDataByPush reconnects.
			close = !sendLoginData(socket);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void run() {
		
		try{
			if (!mainWindowContainer.device.isCmWap) {//cmwap环境下不建立socket连接，改为轮询
				init();
			}
			// continueTime is 60*60*1000 ms, counted from the static currentTime.
			while(contineReadData && System.currentTimeMillis()-currentTime< continueTime){
				if (mainWindowContainer.device.isCmWap) {
					getDatabyPoll();
				} else {
					getDataByPush();
				}
				
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(socket!=null){
				try {
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Set only after the socket is closed; waitExit polls this flag.
		exited = true;
	}

	private void getDataByPush() {
		// Returns the current close value unless a heartbeat is due, in which case a failed send
		// sets it.
		close = sendHeartBeatData(socket);
		if(!close){
			if(!contineReadData) return;
			String readText = ReadText(socket);
			if(readText!=null && readText.trim().length()>0){
				System.out.println("读取数据："+readText);
				// 解析
				phraseServerPushInfo(readText);
			}
		}
		// Retries with no delay until a login send succeeds or exit is requested; every failure
		// sets close again.
		while (close) {
			if(!contineReadData) break;
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				InetAddress addr;
				addr = InetAddress.getByName(getIp());
				socket = new Socket(addr, getPort());
				socket.setKeepAlive(true);
				socket.setSoTimeout(sotimeout);
				if(!contineReadData) break;
				close = !sendLoginData(socket);
			} catch (Exception e) {
				close = true;
			}
		}
	}

	public boolean sendHeartBeatData(Socket socket) {
		boolean _close;
		// lastHeartBeatTime is updated before sending, so even a failed heartbeat waits another
		// ten minutes before the next one.
		if(System.currentTimeMillis()-lastHeartBeatTime>=HEART_BEAT_TIME){
			lastHeartBeatTime = System.currentTimeMillis();
			_close = !Send(socket, mainWindowContainer.device.createCardBagPayPushInfoHeartBeatData());
		} else {
			_close = close;
		}
		
		return _close;
	}

	public boolean sendLoginData(Socket socket) {
		boolean isLogin;
		isLogin = Send(socket, mainWindowContainer.device.createCardBagPayPushInfoLoginData());
		return isLogin;
	}

	private void getDatabyPoll() {
		// The stored push text is parsed only when the poll returns 0.
		int ret = mainWindowContainer.device.pollCardBagPayInfo();
		if (0 == ret) {
			if (null != mainWindowContainer.device.strUserPayPushInfo && !mainWindowContainer.device.strUserPayPushInfo.equals("")) {
				// 解析
				phraseServerPushInfo(mainWindowContainer.device.strUserPayPushInfo);
			}
		}
		if (contineReadData) {
			for (int i = 0; i < GetLeShuaServerPushInfoThread.POLL_TIMES; i++) {
				if (contineReadData) {
					try {
						Thread.sleep(POLL_IDEAL_TIME);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					break;
				}
			}
		}
	}

	/**
	 * Spins in 1 ms sleeps and does not request exit itself, so it returns only after exit() or
	 * the one-hour limit ends run().
	 */
	public void waitExit() {
		while (!exited) {
			try {
				sleep(1);
			} catch (Exception e) {}
		}	
	}

	/**
	 * Parse errors are printed and the notice is dropped. Without a "msg" object only type and
	 * source are filled in. A type of "0" is ignored.
	 */
	private void phraseServerPushInfo(String readText) {
		try {
			JSONObject jsonObj= new JSONObject(readText);
			LeShuaServerPushInfoItem item = new LeShuaServerPushInfoItem();
			if (null != jsonObj) {
				item.msg_type = JSONBeanUtil.getString(jsonObj, "type");
				item.msg_show_text = JSONBeanUtil.getString(jsonObj, "source");
				
				JSONObject jsonMsg = JSONBeanUtil.getJSONObject(jsonObj, "msg");
				if (null != jsonMsg) {
					item.id = JSONBeanUtil.getString(jsonMsg, "id");
					item.lepassmach_name = JSONBeanUtil.getString(jsonMsg, "lepassmach_name");
					item.lepassmach_amount = JSONBeanUtil.getString(jsonMsg, "lepassmach_amount");
					item.lepassmach_discount = JSONBeanUtil.getString(jsonMsg, "lepassmach_discount");
					item.mach_id = JSONBeanUtil.getString(jsonMsg, "mach_id");
					item.mach_order_id = JSONBeanUtil.getString(jsonMsg, "mach_order_id");
					item.cardid = JSONBeanUtil.getString(jsonMsg, "cardid");
					item.transfer_amount = JSONBeanUtil.getString(jsonMsg, "transfer_amount");
					item.transfer_deep_amount = JSONBeanUtil.getString(jsonMsg, "transfer_deep_amount");
					item.amount = JSONBeanUtil.getString(jsonMsg, "amount");
					item.pay_amount = JSONBeanUtil.getString(jsonMsg, "payamount");
					item.goods_name = JSONBeanUtil.getString(jsonMsg, "goods_name");
					item.goods_detail = JSONBeanUtil.getString(jsonMsg, "goods_detail");
					item.goods_provider = JSONBeanUtil.getString(jsonMsg, "goods_provider");
					item.bank_code = JSONBeanUtil.getString(jsonMsg, "bank_abbr");
					item.card_type = JSONBeanUtil.getString(jsonMsg, "card_type");
					item.bank_name = JSONBeanUtil.getString(jsonMsg, "bank_name");
					item.pay_time = JSONBeanUtil.getString(jsonMsg, "pay_time");//单笔交易的支付时间
				}
				
				if (!item.msg_type.equalsIgnoreCase("0")) {
					// The previous item is saved before it is replaced, and the handler then gets
					// what 139.
					mainWindowContainer.device.leshuaSeverPushInfoItemForTemp = mainWindowContainer.device.leshuaSeverPushInfoItem;
					mainWindowContainer.device.leshuaSeverPushInfoItem = item;
					Message msg = Message.obtain();
					msg.what = 139;
					msg.obj = 0;
					mainWindowContainer.handler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
}
