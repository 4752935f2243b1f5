/*
 * Background thread that keeps a push connection to a server and turns each pushed JSON message
 * into device state plus a MSG_139 message to the showing container. run connects and then loops
 * until requestStop or until one hour has passed since lastActiveTime. On a cmwap mobile network
 * it polls the device for pending pay info about every five seconds instead of using the socket.
 * On the socket path, each pass sends a heartbeat when one is due, reads one framed message (magic
 * header, 4-byte length, UTF-8 body), and reconnects with a fresh login when the connection is
 * marked lost. finished is set after run's cleanup, and waitUntilFinished polls for it.
 */
package com.jalvotor.android.openpos;

import android.os.Message;

import com.jalvotor.android.data.ByteArrayReader;
import com.jalvotor.android.data.JSONBeanUtil;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.NetworkUtil;
import com.ixdevo.android.leshua.Device;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import org.json.JSONObject;

public class PushSocketThread extends Thread{
	private MainWindowContainer container = null;
	/**
	 * 60 × 60 × 1000 = 3,600,000 ms; run's loop stops once this much time has passed since
	 * lastActiveTime.
	 */
	public static final long ONE_HOUR_MILLIS= 60 * 60 * 1000;
	/**
	 * 100 ms × 50 steps gives about 5 s between device polls, and sleeping in short steps lets
	 * requestStop be seen within one step.
	 */
	public static final long SLEEP_STEP_MILLIS = 100;
	public static final int POLL_STEPS = 50;
	/**
	 * 10 × 60 × 1000 = 600,000 ms between heartbeats.
	 */
	private static final long HEARTBEAT_INTERVAL_MILLIS = 10 *60* 1000;	// 10分钟
	/**
	 * Static, so all instances share it and each constructor resets it to now.
	 */
	public static long lastActiveTime = 0;
	/**
	 * 报文包头标识
	 */
	private static int[] HEADER_MAGIC = { 0x26, 0x98, 0x14, 0x37 };
	/**
	 * 服务器的地址
	 */
	private String domainName = Device.PUSH_SEVER_SOCKET_DOMAIN_NAME;

	/**
	 * 服务器的端口
	 */
    private Integer serverPort = Device.PUSH_SEVER_SOCKET_PORT;
    /**
     * socket 连接
     */
    private Socket socket = null;
    /**
     * 当前是否是断开的连接
     */
    private boolean disconnected = true;
    /**
     * socket 超时时间
     */
    private Integer socketTimeout = 100;
    /**
     * 最近一次活动的时间
     */
    private long lastHeartbeatTime = 0;
    /**
     * 运行标志
     */
    private volatile boolean running = true;
    /**
     *  结束标志
     */
    private volatile boolean finished = false;
	/**
	 * 创建推送线程
	 * 
	 * @param container
	 */
	public PushSocketThread(MainWindowContainer container) {
		this.container = container;
		// Both clocks start at construction, so the first heartbeat is due ten minutes later, not
		// at once.
		lastActiveTime = System.currentTimeMillis();
		lastHeartbeatTime = System.currentTimeMillis();
	}

    /**
     * Same as the other constructor, but it uses the given host and port instead of the Device
     * defaults; connect reads them, so set them before start.
     */
    public PushSocketThread(MainWindowContainer container, String domain,
                            Integer port){
        this.container = container;
        lastActiveTime = System.currentTimeMillis();
        lastHeartbeatTime = System.currentTimeMillis();
        this.setDomainName(domain);
        this.setServerPort(port);
    }

    /**
     * 等待推送结束
     */
    public void waitUntilFinished(){
        // Busy-waits in 1 ms sleeps and returns only after run has set finished; if the thread is
        // never started, it never returns.
        while(!finished){
            try {
                // An interrupt is swallowed and the wait goes on.
                sleep(1);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 停止推送线程
     */
    public void requestStop(){
        // Only clears the flag; the loops check it between their steps, so the socket is not
        // closed yet when this returns.
        running  = false;
    }

	/**
	 * Opens the socket and sends the login; disconnected becomes false only if that send succeeds.
	 * On an unknown host or an I/O error it stays true from its initial value, so the reconnect
	 * loop in receiveOrReconnect retries.
	 */
	public void connect(){
        try {
            InetAddress serverIp =  InetAddress.getByName(getDomainName());
            socket = new Socket(serverIp, getServerPort());
            socket.setKeepAlive(true);
            // 100 ms, so each blocking read gives up quickly and the run loop keeps cycling.
            socket.setSoTimeout(socketTimeout);
            disconnected = !sendLogin(socket);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

	/**
	 * 连接监听服务器
	 */
	public void run() {
		try {
            if(!NetworkUtil.isCmwapMobile()) {
                connect();
            }
			while(running && (System.currentTimeMillis() - lastActiveTime < ONE_HOUR_MILLIS)){
                // The network type is checked again on each pass, so the loop can switch paths;
                // moving to the socket path with no socket open leads straight into the reconnect
                // loop.
                if(NetworkUtil.isCmwapMobile()){
                    pushPendingPayInfo();
                }else{
                    receiveOrReconnect();
                }
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			// The socket is closed however the loop ends, and finished is set only after this.
			if(socket!= null){
				try {
					socket.close();
				} catch (java.io.IOException e) {
					e.printStackTrace();
				}
			}
		}
        finished = true;
	}

    /**
     * One socket pass: refresh disconnected through the heartbeat check, read at most one message
     * while connected, then close, reopen and log in again until the login succeeds or the thread
     * is stopped. A failed read sets disconnected, so the same pass reconnects.
     */
    private void receiveOrReconnect(){
        // 获取socket 的连接状态
        disconnected = checkHeartbeat(socket);
        if (!disconnected){
            if(!running){
                return;
            }
            // Returns null on a timeout or an error and "" when no full message arrived; both are
            // skipped here.
            String rsp = readMessage(socket);
            if ((rsp != null)
                    && (rsp.trim().length() > 0)) {
                System.out.println("读取数据：" + rsp);
                handlePushMessage(rsp);
            }
        }
        // Attempts follow each other with no delay; any failure, such as a host lookup or connect
        // error, sets disconnected and loops back at once.
        while (disconnected && running) {
            try {
                if (socket != null) {
                    socket.close();
                }
                InetAddress serverIp = InetAddress
                        .getByName(getDomainName());
                socket = new Socket(serverIp, getServerPort());
                socket.setKeepAlive(true);
                socket.setSoTimeout(socketTimeout);
                // running is checked again after connecting, so a stop requested in the meantime
                // sends no login.
                if (running) {
                    disconnected = !sendLogin(socket);
                } else {
                    break;
                }
            } catch (Exception ex) {
                disconnected = true;
                continue;
            }
        }
    }

    /**
     * Polling path: the device poll runs first on every pass, and strUserPayPushInfo is handled
     * like a pushed message only when the poll returns 0 and the string is non-empty. It then
     * sleeps 50 × 100 ms, checking running at each step.
     */
    private void pushPendingPayInfo(){
        if (
            (PosApplication.getInstance().getDevice().pollCardBagPayInfo()
                    == 0)
            && (PosApplication.getInstance().getDevice().strUserPayPushInfo != null)
            && (!PosApplication.getInstance().getDevice().strUserPayPushInfo.equals(""))
        ) {
            handlePushMessage(PosApplication.getInstance().getDevice().strUserPayPushInfo);
        }

        if(running){
            for(int i=0;(i< POLL_STEPS) && running;i++) {
                try {
                    Thread.sleep(SLEEP_STEP_MILLIS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

	/**
	 * Copies type, source and the nested msg fields into a new LeShuaServerPushInfoItem. Unless
	 * the type is "0", the new item replaces the device's current one and MSG_139 is sent. Any
	 * exception, including bad JSON, is printed and the message is dropped.
	 */
	private void handlePushMessage(String rsp){
		try {
            JSONObject jsonRechargeRsp = new JSONObject(rsp);
			LeShuaServerPushInfoItem pushInfo = new LeShuaServerPushInfoItem();
			if (jsonRechargeRsp != null) {
                pushInfo.msg_type = JSONBeanUtil.getString(jsonRechargeRsp, "type");
                pushInfo.msg_show_text = JSONBeanUtil.getString(jsonRechargeRsp,"source");
                JSONObject msg = JSONBeanUtil.getJSONObject(jsonRechargeRsp, "msg");
                if(msg != null){
                    pushInfo.id = JSONBeanUtil.getString(msg, "id");
                    pushInfo.lepassmach_name = JSONBeanUtil.getString(msg, "lepassmach_name");
                    pushInfo.lepassmach_amount = JSONBeanUtil.getString(msg, "lepassmach_amount");
                    pushInfo.lepassmach_discount = JSONBeanUtil.getString(msg, "lepassmach_discount");
                    pushInfo.mach_id = JSONBeanUtil.getString(msg, "mach_id");
                    pushInfo.mach_order_id = JSONBeanUtil.getString(msg,"mach_order_id");
                    pushInfo.cardid = JSONBeanUtil.getString(msg,"cardid");
                    pushInfo.transfer_amount = JSONBeanUtil.getString(msg,"transfer_amount");
                    pushInfo.transfer_deep_amount = JSONBeanUtil.getString(msg,"transfer_deep_amount");
                    pushInfo.amount = JSONBeanUtil.getString(msg,"amount");
                    // The JSON key here is payamount, without the underscore that the field name
                    // has.
                    pushInfo.pay_amount = JSONBeanUtil.getString(msg, "payamount");
                    pushInfo.goods_name = JSONBeanUtil.getString(msg, "goods_name");
                    pushInfo.goods_detail = JSONBeanUtil.getString(msg, "goods_detail");
                    pushInfo.goods_provider = JSONBeanUtil.getString(msg, "goods_provider");
                    // bank_code is filled from the bank_abbr key.
                    pushInfo.bank_code =JSONBeanUtil.getString(msg, "bank_abbr");
                    pushInfo.card_type = JSONBeanUtil.getString(msg, "card_type");
                    pushInfo.bank_name = JSONBeanUtil.getString(msg, "bank_name");
                    pushInfo.pay_time = JSONBeanUtil.getString(msg,"pay_time");
                }
				// A type of "0", in any case, leaves the device state untouched and sends nothing.
				if (!pushInfo.msg_type.equalsIgnoreCase("0")) {
					// The previous item is moved to the Temp field before it is replaced, so one
					// earlier message stays reachable.
					PosApplication.getInstance().getDevice().leshuaSeverPushInfoItemForTemp = PosApplication
							.getInstance().getDevice().leshuaSeverPushInfoItem;
                    PosApplication.getInstance().getDevice().leshuaSeverPushInfoItem = pushInfo;
                    Message message = Message.obtain();
                    message.what = MessageCodes.MSG_139;
                    message.obj = 0;
                    // showingContainer may block this thread until a container is showing;
                    // sendMessage then queues MSG_139 on that container's handler.
                    showingContainer().taskHandler.sendMessage(message);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


    /**
     * The container that shows: the last one created while it is not finishing (the one kept at
     * login has closed by then). When none shows, one opens on the card bag (window 0).
     */
    private MainWindowContainer showingContainer() throws InterruptedException {
        // The wait polls every 100 ms and ends early if running is cleared; the container it
        // returns may then still be null or finishing, and the caller's catch drops the message.
        Device device = PosApplication.getInstance().getDevice();
        if (device.mainWindowContainer == null || device.mainWindowContainer.isFinishing()) {
            ActivityUtil.startWindow(0, PosApplication.getInstance());
            while (running && (device.mainWindowContainer == null || device.mainWindowContainer.isFinishing())) {
                sleep(SLEEP_STEP_MILLIS);
            }
        }
        return device.mainWindowContainer;
    }

    /**
     * Returns FALSE without writing when the device is closed or the thread is stopping, and on
     * any exception, including a null socket field; callers treat FALSE as a lost connection.
     */
    public Boolean sendBytes(Socket socket, byte[] data){
        Boolean sent = Boolean.TRUE;
        try {
            // 写入当前持有的连接
            final OutputStream out = this.socket.getOutputStream();
            if(PosApplication.getInstance().getDevice().isDeviceClosed) {
                sent = Boolean.FALSE;
            }else if(!running) {
                sent = Boolean.FALSE;
            }else {
                out.write(data);
                out.flush();
            }
        } catch (Exception e) {
            sent = Boolean.FALSE;
            e.printStackTrace();
        }

        return  sent;
    }

    /**
     * 读取一条推送报文：包头、4字节长度、正文
     */
	private String readMessage(final Socket socket){
		// Returns the body text, "" when no complete message was read, or null on a timeout or
		// error; errors other than timeouts also set disconnected.
		String rsp = "";
		byte[] buf = null;
		byte[] len = null;
		int readCount = 0;
        try {
            socket.setSoTimeout(socketTimeout);
            final InputStream in = socket.getInputStream();
			if (readHeader(socket)) {
				len = new byte[4];
                int n;
                // The length may arrive in pieces, so reads repeat until 4 bytes are in or a read
                // returns 0 or -1.
                do {
                    n = in.read(len, readCount, 4 - readCount);
                    checkReadResult(n);
                    if (n > 0) {
                        readCount += n;
                    }
                } while (n > 0 && readCount < 4);
				if (readCount == 4) {
					final ByteArrayReader byteReader = new ByteArrayReader(len);
					int messageLen = byteReader.readIntLowByteFirst();
                    // A negative length gives "", and the next header scan skips any bytes left
                    // over until it finds the magic bytes again.
                    if(messageLen < 0){
                        return rsp;
                    }
					final ByteArrayOutputStream body = new ByteArrayOutputStream();
					// The buffer is capped at 4096 bytes, so large bodies are read in chunks; a
					// 10,000-byte body takes reads of 4096, 4096 and 1808 bytes.
					buf = new byte[Math.min(messageLen, 4096)];
					int total = 0;
					do {
						readCount = in.read(buf, 0, Math.min(buf.length, messageLen - total));
						checkReadResult(readCount);
						if (readCount <= 0) {
							break;
						}
						body.write(buf, 0, readCount);
						total += readCount;
					} while (total < messageLen);
					// A body cut short returns "" rather than the partial text.
					if (total == messageLen) {
						rsp = new String(body.toByteArray(), "UTF-8");
					}
				}
			}
        }catch (java.net.SocketTimeoutException e) {
            e.printStackTrace();
            return null;
        } catch (java.io.IOException e) {
            e.printStackTrace();
            disconnected = true;
            return  null;
        }catch(Exception e){
            disconnected = true;
            return null;
        }

        return rsp;
	}

    /**
     * 检测读取结果，如果读取失败，那么标记为断开连接
     * @param readCount
     */
    private void checkReadResult(int readCount) {

        // Both 0 and -1 (end of stream) count as a lost connection; a positive count changes
        // nothing.
        if ((readCount == 0) || (readCount == -1)) {
            this.disconnected = true;
        }
    }

    /**
     *  读取返回的报文包头
     */
	private boolean readHeader(Socket socket){
		boolean success = true;
		int status = 0;
		InputStream in;
		byte[] buf = new byte[1];
		int readCount = -1;
        try {
            socket.setSoTimeout(socketTimeout);
            in = socket.getInputStream();
			readCount = in.read(buf);
            checkReadResult(readCount);
			// Reads one byte at a time, matching the magic bytes in order. A mismatch restarts the
			// match at step 1 if the byte equals the first magic byte, otherwise at 0; for
			// example, after two matches, a byte equal to the first magic byte leaves status at 1.
			while (readCount == 1) {
				int unsignedValue = buf[0] & 0xff;
				if (HEADER_MAGIC[status] == unsignedValue) {
					status = status + 1;
					// Breaks before reading again, so the byte after the header stays in the
					// stream for the length read.
					if (status >= HEADER_MAGIC.length) {
						break;
					}
				} else {
					status = (HEADER_MAGIC[0] == unsignedValue) ? 1 : 0;
				}
				readCount = in.read(buf);
                checkReadResult(readCount);
			}
			// If reads stop before all four bytes match, no header was found; a timeout here does
			// not mark the connection as lost.
			if (status < HEADER_MAGIC.length) {
				success = false;
			}
        }catch (java.net.SocketTimeoutException e) {
            success = false;
        } catch(java.io.IOException e){
            disconnected = true;
            success = false;
        }catch(Exception e){
            disconnected = true;
            success = false;
        }
		return success;
	}
    /**
     * 检查是否需要发送心跳包
     * @param socket
     * @return
     */
	public boolean checkHeartbeat(Socket socket){
        // Returns the current disconnected flag unless ten minutes have passed since the last
        // heartbeat; then it sends one and returns whether that send failed. The timer resets even
        // when the send fails.
        if ((System.currentTimeMillis() - lastHeartbeatTime)
                    >= HEARTBEAT_INTERVAL_MILLIS){
            lastHeartbeatTime = System.currentTimeMillis();
            // 发送失败就是已经断开连接了
            return !sendBytes(socket, PosApplication.getInstance().getDevice().createCardBagPayPushInfoHeartBeatData());
        }
        return disconnected;
	}

    /**
     * 发送登录数据包
     * @param socket
     * @return
     */
    public boolean sendLogin(Socket socket){
        // Returns TRUE only when the login bytes were written, so callers set disconnected to its
        // negation.
        return sendBytes(socket, PosApplication.getInstance().getDevice().createCardBagPayPushInfoLoginData());
    }

    public String getDomainName() {
        return domainName;
    }

    /**
     * connect and every reconnect read this value, so a change takes effect at the next connection
     * attempt.
     */
    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public Integer getServerPort() {
        return serverPort;
    }

    public void setServerPort(Integer serverPort) {
        this.serverPort = serverPort;
    }

}
