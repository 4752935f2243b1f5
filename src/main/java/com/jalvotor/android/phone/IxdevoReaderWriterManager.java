/*
 * Queues hex-encoded commands for a card reader reached through a Device and a reader-writer
 * object. A single background worker frames the head request with a serial number, a length byte
 * and an XOR checksum, sends it, reads and checks the reply, and reports the outcome to the
 * caller's Handler as a Message whose what is the success or failure code given with the request.
 * Call initialize first, because sendData posts to the audio Handler it stores; stopSendData ends
 * the worker. The request list is shared with caller threads and locked on itself. The serial
 * number and the current message codes are written only from the worker's loop. With the device's
 * debug flag set, frames and success rates are also written to a log file opened by initialize.
 */
package com.jalvotor.android.phone;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jalvotor.android.openpos.RequestParams2;
import com.ixdevo.android.leshua.Device;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IxdevoReaderWriterManager {
	/**
	 * Holds the last raw package read by any of the three read helpers and is overwritten on every
	 * read.
	 */
	private byte[] receiveDataBytes;
	private IxdevoReaderWriter ixdevoReaderWrite;
	/**
	 * Pending requests in arrival order. The head (index 0) is the request being sent or retried,
	 * and it stays queued until a result handler removes it. Every access locks the list itself,
	 * because callers add and remove from other threads.
	 */
	private List<RequestParams2> sendDataList=new ArrayList<RequestParams2>();
	private CommunicateToSCMThread receiveDataThread;
	/**
	 * Serial number put in each frame. createSendData wraps it to 0 above 255, version and test
	 * checks force it to 255, some errors reset it to 255, and each completed request adds one. So
	 * a success at 255 gives 256, which becomes 0 on the next send.
	 */
	private int dataSerialNo;
	private Handler audioManagerHandler;
	/**
	 * Message codes of the request in flight, copied from its RequestParams2 by createSendData and
	 * read by the result handlers later in the same loop pass.
	 */
	private int oKCommand;
	private int FailCommand;
	private Device device;
	private FileOutputStream fileOutputStream;
	/**
	 * These counters are floats so the rate logs divide without truncation; a zero sendCount
	 * prints NaN or Infinity instead of throwing.
	 */
	private float sendCount=0;
	private float responseOkCount=0;
	private float excuteOkCount=0;
	/**
	 * When false, readData makes one read attempt with no waiting; only the fast version check
	 * clears it.
	 */
	private boolean bNeedReadDataMoreTimes=false;
	/**
	 * A worker holds this for its whole run, so a worker started after stopSendData blocks until
	 * the previous one has left its loop.
	 */
	private final Object workerLock=new Object();
	class CommunicateToSCMThread extends Thread{
		/**
		 * Volatile so that exit() called from another thread is seen at the loop's next check.
		 */
		private volatile boolean contineReadData=true;
		private boolean exited=false;
		public CommunicateToSCMThread(){

		}
		/**
		 * Only asks the loop to stop; the current pass still finishes its send, reads and handler
		 * calls.
		 */
		public void exit(){
			contineReadData=false;
		}
		@Override
		public void run() {
			synchronized (workerLock) {
			try{
			while(contineReadData){
    			// This unlocked size check is only a cheap poll every 100 ms. The head is checked
    			// again under the lock because another thread may empty the list in between.
    			if(sendDataList.size()==0){
    				try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
    				continue;
    			}
    			// The code and handler are copied out so the slow reader exchange below runs
    			// without holding the list lock.
    			Handler handler=null;
    			int code;
    			synchronized (sendDataList) {
    				if(sendDataList.size()==0) continue;
    				RequestParams2 params=sendDataList.get(0);
    				if(params==null) continue;
    				code=params.code;
    				handler=params.handler;
    			}

    			int retNum=0;
    			// Sending holds the Device's changeVolumeLock, so writing a frame never overlaps
    			// other code that holds the same lock.
    			synchronized (device.changeVolumeLock) {
    				sendData();
    			}
    			String response=readData();
    			retNum=validateData(response);
    			// Each extra pass waits in readData again; any other result, including
    			// RECIEVE_NO_DATA_ERROR for no reply, ends the loop.
    			while(retNum==SCM_SERIAL_OLD_ERROR){//本机的序列号小于读卡器的序列号，因此需要再读一次判断
    				response=readData();
    				retNum=validateData(response);
    			}

        		// A card read can take up to three exchanges. The command's reply may carry the
        		// card data itself, or it may be an empty acknowledgement, after which the worker
        		// waits for a read-card result and possibly one more data package.
        		if(code==SEND_TO_CARDREADER||code==SEND_TO_CARDREADER_3DES){
        			if(retNum==DATA_OK){
        				// Data came back in the first reply, so success is posted and the whole
        				// queue is dropped, not only the head.
        				if(device.cardReaderWriterReturnData.length()>0){
            				Message message=Message.obtain();
        					message.what =oKCommand;
            				message.obj = 0;
                            handler.sendMessage(message);
            				clearAllSendData();
        				}else{
        					// readCard allows up to six 100 ms retries, twice as many as readData.
        					response=readCard();
        					retNum=validateData(response);
        					// Posts the read result to the caller but leaves the queue alone; the
        					// branches below remove the request.
        					handlResultForReadCard(handler,retNum);
        					if(retNum==DATA_OK){
        						if(device.cardReaderWriterReturnData.length()==0){
        							// An OK but empty read-card result means the card data arrives
        							// in one more package.
        							response=getReadCardData();
        							retNum=validateData(response);
        							handlResultForGetCardData(handler,retNum);
        						}else{
        							clearAllSendData();
        						}
        					}else{
        						clearAllSendData();
        					}
        				}
        			}else{
        				// Card commands whose first reply failed, and all other commands, go
        				// through the generic handler, which may keep the head queued for another
        				// pass.
        				handlResult(handler,retNum);
        			}
        		}else{
        			handlResult(handler,retNum);
        		}
        		if(device.device2Debug){
        			Date date = new Date();
        			Log.d("CARDRERADER", "responseOkRate-->"+responseOkCount/sendCount);
        			Log.d("CARDRERADER", "excuteOkRate-->"+excuteOkCount/sendCount);
        			Log.d("CARDRERADER", "sendCount-->"+sendCount);
        			Log.d("CARDRERADER", "responseOkCount-->"+responseOkCount);
        			if(fileOutputStream!=null) try {
        				//需要打印出来发送接收包的成功率
						fileOutputStream.write(date.toLocaleString().getBytes());
						fileOutputStream.write(new String("--->currentRate--->").getBytes());
						fileOutputStream.write((""+device.waveRate).getBytes());
						fileOutputStream.write(new String("\n").getBytes());

						fileOutputStream.write(date.toLocaleString().getBytes());
						fileOutputStream.write(new String("--->sendCount--->").getBytes());
						fileOutputStream.write((""+sendCount).getBytes());
						fileOutputStream.write(new String("\n").getBytes());

						fileOutputStream.write(date.toLocaleString().getBytes());
						fileOutputStream.write(new String("--->responseOkCount--->").getBytes());
						fileOutputStream.write((""+responseOkCount).getBytes());
						fileOutputStream.write(new String("\n").getBytes());

						fileOutputStream.write(date.toLocaleString().getBytes());
						fileOutputStream.write(new String("--->responseOkCountRate--->").getBytes());
						fileOutputStream.write((""+(responseOkCount/sendCount)).getBytes());
						fileOutputStream.write(new String("\n").getBytes());

						fileOutputStream.write(date.toLocaleString().getBytes());
						fileOutputStream.write(new String("--->excuteOkCountRate--->").getBytes());
						fileOutputStream.write((""+(excuteOkCount/sendCount)).getBytes());
						fileOutputStream.write(new String("\n").getBytes());
					} catch (IOException e) {
						e.printStackTrace();
					}
        		}
    		}
			}catch(Exception e){
				e.printStackTrace();
				if(receiveDataThread==this) receiveDataThread=null;
			}
			}


			LogUtil.dLong("  CommunicateToSCMThread  exit ");
		}
	}

	/**
	 * Returns CARD_READER_PLUG_OUT_ERROR before queueing unless the device reports version 230 and
	 * a plugged-in reader. The message must be hex with two characters per byte; "" passes and
	 * gives a frame with no payload. DATA_SEND_OK only means the request was queued; the outcome
	 * arrives later as a Message on handler.
	 */
	public int sendData(Device device,Handler handler,int success_type,int failed_type,String message,int command){
		this.device=device;
		if(device.nLeShuaDeviceVersion!=230||device.bCardReaderPlugin==false){
			return CARD_READER_PLUG_OUT_ERROR;
		}
        // Posts to audioManagerHandler, so initialize must have stored it before this call.
        initAudioVolume();
        if(ixdevoReaderWrite==null)
        	ixdevoReaderWrite=new IxdevoReaderWriter(device);
        ixdevoReaderWrite.start();
        // The queue is emptied before adding, so this request replaces anything still pending, and
        // the dropped requests get no Message.
        clearAllSendData();

        if(command==SEND_TO_GET_POWER||command==SEND_TO_TEST_COMMUCATE||command==SEND_TO_CARDREADER||command==SEND_TO_JAVA_CARD||command==SEND_TO_CHECKVERSION||command==SEND_TO_TURN_ON_JAVA_CARD||command==SEND_TO_TURN_OFF_JAVA_CARD||command==SEND_TO_CARDREADER_3DES||command==SEND_TO_FAST_CHECKVERSION){
        	if(message==null||message.length()%2!=0){
            	return DATA_LENTH_ERROR;
            }
        	RequestParams2 params=new RequestParams2();
        	params.status=success_type;
        	params.type=failed_type;
        	params.message=message;
        	params.code=command;
        	params.handler=handler;
			synchronized (sendDataList) {
	        	sendDataList.add(params);
			}
        	// Only one worker is started; later requests just join the queue it drains.
        	if(receiveDataThread==null){
        		receiveDataThread=new CommunicateToSCMThread();
        		receiveDataThread.start();
        	}
    		return DATA_SEND_OK;
       }else{
       		return SEND_TYPE_ERROR;
       }

	}

	/**
	 * Appends without clearing the queue and tags the request with groupNumber (kept in timestamp)
	 * so cleanSendDataByGroupNumber can drop it. It does no plug check and does not create or
	 * start the reader-writer, so it relies on the first overload having done that. It accepts
	 * fewer commands: not power, 3DES or fast version check.
	 */
	public int sendData(Device device,Handler handler,int success_type,int failed_type,String message,int command,long groupNumber){
		if(command==SEND_TO_TEST_COMMUCATE||command==SEND_TO_CARDREADER||command==SEND_TO_JAVA_CARD||command==SEND_TO_CHECKVERSION||command==SEND_TO_TURN_ON_JAVA_CARD||command==SEND_TO_TURN_OFF_JAVA_CARD){
			if(message==null||message.length()%2!=0){
            	return DATA_LENTH_ERROR;
            }
        	this.device=device;
        	RequestParams2 params=new RequestParams2();
        	params.status=success_type;
        	params.type=failed_type;
        	params.message=message;
        	params.code=command;
        	params.handler=handler;
        	params.timestamp=groupNumber;
			synchronized (sendDataList) {
	        	sendDataList.add(params);
			}
        	if(receiveDataThread==null){
        		receiveDataThread=new CommunicateToSCMThread();
        		receiveDataThread.start();
        	}
    		return DATA_SEND_OK;
       }else{
       		return SEND_TYPE_ERROR;
       }

	}

	/**
	 * Each frame goes out as HEAD, length, serial, command, payload, checksum, TAIL. The length
	 * byte and the XOR cover only the part from length to checksum.
	 */
	public static final String HEAD="FFFFFBFE";
	public static final String TAIL="FF";

	/**
	 * Command bytes that createSendData puts after the serial. The version and fast version checks
	 * share 00, and the communication test also sends GET_VERSION_COMAND.
	 */
	public static final String COMUNICATE_TEST_COMAND="FE";
	public static final String DATA_INITIALIZE_SERIAL="FF";
	public static final String JAVA_CARD_TRANS_COMAND="02";
	public static final String READ_CARD_COMAND="01";
	public static final String GET_VERSION_COMAND="00";
	public static final String GET_FAST_VERSION_COMAND="00";
	public static final String JAVA_CARD_TRUN_ON_COMAND="03";
	public static final String JAVA_CARD_TRUN_OFF_COMAND="04";
	public static final String READ_CARD_3DES_COMAND="0c";

	public static final String GET_POWER_COMAND="06";
	/**
	 * Codes that validateData reads from the third byte of a reply.
	 */
	public static final String RESPONSE_PHRASE_EXCUTE_OK="FC";
	public static final String RESPONSE_PHRASE_SERIAL_ERROR="FE";
	public static final String RESPONSE_PHRASE_INCREASE_VOLUME="F9";
	public static final String RESPONSE_PHRASE_DECREASE_VOLUME="FA";
	public static final String RESPONSE_PHRASE_COMMAND_ERROR="FD";
	public static final String RESPONSE_SO_PHRARE_ERROR="F8";
	public static final String RESPONSE_USER_READ_CARD_ERROR="FB";
	public static final String RESPONSE_USER_READ_CARD_TIME_OUT="F7";
	/**
	 * Request kinds accepted by the sendData overloads and stored in RequestParams2.code.
	 */
	public static final int SEND_TO_CARDREADER_3DES=8;
	public static final int SEND_TO_GET_POWER=7;
	public static final int SEND_TO_TEST_COMMUCATE=6;
	public static final int SEND_TO_CARDREADER=1;
	public static final int SEND_TO_JAVA_CARD=2;
	public static final int SEND_TO_CHECKVERSION=0;
	public static final int SEND_TO_TURN_ON_JAVA_CARD=3;
	public static final int SEND_TO_TURN_OFF_JAVA_CARD=4;
	public static final int SEND_TO_FAST_CHECKVERSION=9;
	/**
	 * Negative values are returned by sendData before anything is queued. DATA_SEND_OK shares 0
	 * with DATA_OK.
	 */
	public static final int SEND_TYPE_ERROR = -2;
	public static final int CARD_READER_PLUG_OUT_ERROR=-5;
	public static final int DATA_LENTH_ERROR = -1;
	public static final int SEND_NOT_FINISH_ERROR = -4;
	public static final int NOT_INITIALIZED_ERROR = -3;
	public static final int DATA_SEND_OK = 0;
	public static final int DATA_OK = 0;
	/**
	 * Results of validateData, which decide what the result handlers post and whether the head is
	 * retried.
	 */
	public static final int RECIEVE_NO_DATA_ERROR = 1;
	public static final int SERIAL_ERROR = 2;
	public static final int SCM_PHRASE_DATA_ERROR = 3;
	public static final int DATA_ERROR = 4;
	public static final int CHANGE_VOLUME_ERROR = 5;
	public static final int SCM_EXCUTE_DATA_ERROR = 6;
	public static final int MY_OWN_ERROR = 7;
	public static final int SCM_SERIAL_OLD_ERROR = 8;
	public static final int SO_PHRASE_ERROR=9;
	public static final int USER_READ_CARD_TIMEOUT_ERROR=10;
	public static final int USER_READ_CARD_ERROR=11;
	public static final int NOT_SUPPORT_CARD_READER_ERROR=-5;



	/**
	 * Builds the frame for the head request without removing it, and returns null if the queue is
	 * empty. It also copies the head's success and failure codes into oKCommand and FailCommand,
	 * which the result handlers of the same pass use.
	 */
	private byte[] createSendData(){
		RequestParams2 params=null;
		synchronized (sendDataList) {
			if(sendDataList.size()>0){
				params=sendDataList.get(0);
			}
		}
		if(params==null) return null;
        oKCommand=params.status;
        FailCommand=params.type;
        int commandCode=params.code;
        String message=params.message;
        // Keeps the serial in one byte; for example, 256 after a success at 255 is sent as 00.
        if(dataSerialNo>255){
        	dataSerialNo=0;
        }
        bNeedReadDataMoreTimes=true;
    	if(commandCode==SEND_TO_CARDREADER){
        	String newSerialNoString=int2HexString(dataSerialNo);
        	message=newSerialNoString+READ_CARD_COMAND+message;
        }else if(commandCode==SEND_TO_JAVA_CARD){
        	String newSerialNoString=int2HexString(dataSerialNo);
        	message=newSerialNoString+JAVA_CARD_TRANS_COMAND+message;
        }else if(commandCode==SEND_TO_CHECKVERSION){
        	// Version-type checks always go out with serial FF.
        	dataSerialNo=255;
        	String newSerialNoString=int2HexString(dataSerialNo);
        	message=newSerialNoString+GET_VERSION_COMAND+message;
        }else if(commandCode==SEND_TO_TURN_ON_JAVA_CARD){
        	String newSerialNoString=int2HexString(dataSerialNo);
        	message=newSerialNoString+JAVA_CARD_TRUN_ON_COMAND+message;
        }else if(commandCode==SEND_TO_TURN_OFF_JAVA_CARD){
        	String newSerialNoString=int2HexString(dataSerialNo);
        	message=newSerialNoString+JAVA_CARD_TRUN_OFF_COMAND+message;
        }else if(commandCode==SEND_TO_GET_POWER){
        	String newSerialNoString=int2HexString(dataSerialNo);
        	message=newSerialNoString+GET_POWER_COMAND+message;
        }else if(commandCode==SEND_TO_TEST_COMMUCATE){
        	dataSerialNo=255;
        	String newSerialNoString=int2HexString(dataSerialNo);
        	message=newSerialNoString+GET_VERSION_COMAND+message;
        }else if(commandCode==SEND_TO_CARDREADER_3DES){
        	String newSerialNoString=int2HexString(dataSerialNo);
        	message=newSerialNoString+READ_CARD_3DES_COMAND+message;
        }else if(commandCode==SEND_TO_FAST_CHECKVERSION){
        	dataSerialNo=255;
        	bNeedReadDataMoreTimes=false;
        	String newSerialNoString=int2HexString(dataSerialNo);
        	message=newSerialNoString+GET_FAST_VERSION_COMAND+message;
        }
        // Example: for a card read with serial 3 and payload "AABB", message is "0301AABB" (4
        // bytes), so the length byte is 4+2=06. That counts the length byte and checksum too. The
        // checksum is 06^03^01^AA^BB=15, giving "060301AABB15".
        String dataString=int2HexString(message.length()/2+2)+message;
        String validateString=createValidateByteString(dataString);
        dataString=dataString+validateString;
        // A card read counts as three sends, one for each exchange the run loop may read for it.
        sendCount++;
        if(commandCode==SEND_TO_CARDREADER){
        	sendCount+=2;
        }
        Log.d("CARDRERADER", "begin-->"+dataString);
        if(device.device2Debug&&fileOutputStream!=null){
			try {
				Date date = new Date();
				fileOutputStream.write(date.toLocaleString().getBytes());
				fileOutputStream.write(new String("--->begin--->").getBytes());
				fileOutputStream.write(dataString.getBytes());
				fileOutputStream.write(new String("\n").getBytes());
				fileOutputStream.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
        // The log entries above show the frame without HEAD and TAIL.
        dataString=HEAD+dataString+TAIL;
        return HexString2bytes(dataString);
	}

	/**
	 * Does nothing when the queue is empty; writePackage needs the reader-writer created by the
	 * first sendData overload.
	 */
	private void sendData(){
		byte[] sendDataByte=createSendData();
		if(sendDataByte!=null){
    		ixdevoReaderWrite.writePackage(sendDataByte);
		}
	}

	/**
	 * Walks backwards so that removing index i does not shift elements that are still to be
	 * checked.
	 */
	public void cleanSendDataByGroupNumber(long groupNumber){
		synchronized (sendDataList) {
			for(int i=sendDataList.size()-1;i>=0;i--){
				RequestParams2 params=sendDataList.get(i);
				if(params.timestamp==groupNumber){
					sendDataList.remove(i);
				}
			}
		}
	}

	/**
	 * Reads once, then, if nothing came and more reads are allowed, retries up to MAX_WAIT_COUNT
	 * times 100 ms apart. That is at most four reads, plus whatever time each readPackage call
	 * takes. Returns the package as uppercase hex, or null.
	 */
	private String readData(){
		receiveDataBytes=ixdevoReaderWrite.readPackage();
		int retryCount=0;
    	while(receiveDataBytes==null&&retryCount<MAX_WAIT_COUNT&&bNeedReadDataMoreTimes){
    		try {
				Thread.sleep(100);
			} catch (InterruptedException e) {}
    		retryCount++;
    		receiveDataBytes=ixdevoReaderWrite.readPackage();
        }
    	if(receiveDataBytes==null){
    		return null;
    	}else{
    		String responsData=bytes2HexString(receiveDataBytes);
    		Log.d("CARDRERADER", "response-->"+responsData);
    		if(device.device2Debug&&fileOutputStream!=null){
    			try {
					Date date = new Date();
					fileOutputStream.write(date.toLocaleString().getBytes());
					fileOutputStream.write(new String("--->response--->").getBytes());
					fileOutputStream.write(responsData.getBytes());
					fileOutputStream.write(new String("\n").getBytes());
					fileOutputStream.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
    		}
    		return responsData;
    	}
	}

	/**
	 * Same pattern as readData, but it ignores bNeedReadDataMoreTimes and allows up to seven
	 * reads.
	 */
	private String readCard(){
		receiveDataBytes=ixdevoReaderWrite.readPackage();
		int retryCount=0;
    	while(receiveDataBytes==null&&retryCount<MAX_READ_CARD_WAIT_COUNT){
    		try {
				Thread.sleep(100);
			} catch (InterruptedException e) {

			}
    		retryCount++;
    		receiveDataBytes=ixdevoReaderWrite.readPackage();
        }
    	if(receiveDataBytes==null){
    		return null;
    	}else{
    		String responsData=bytes2HexString(receiveDataBytes);
    		Log.d("CARDRERADER", "response-->"+responsData);
    		if(device.device2Debug&&fileOutputStream!=null){
    			try {
					Date date = new Date();
					fileOutputStream.write(date.toLocaleString().getBytes());
					fileOutputStream.write(new String("--->response--->").getBytes());
					fileOutputStream.write(responsData.getBytes());
					fileOutputStream.write(new String("\n").getBytes());
					fileOutputStream.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
    		}
    		return responsData;
    	}
	}




	/**
	 * Same pattern again, with up to six reads, for the package that follows an empty read-card
	 * result.
	 */
	private String getReadCardData(){
		receiveDataBytes=ixdevoReaderWrite.readPackage();
		int retryCount=0;
    	while(receiveDataBytes==null&&retryCount<MAX_GET_READ_CARD_DATA_WAIT_COUNT){
    		try {
				Thread.sleep(100);
			} catch (InterruptedException e) {

			}
    		retryCount++;
    		receiveDataBytes=ixdevoReaderWrite.readPackage();
        }
    	if(receiveDataBytes==null){
    		return null;
    	}else{
    		String responsData=bytes2HexString(receiveDataBytes);
    		Log.d("CARDRERADER", "response-->"+responsData);
    		if(device.device2Debug&&fileOutputStream!=null){
    			try {
					Date date = new Date();
					fileOutputStream.write(date.toLocaleString().getBytes());
					fileOutputStream.write(new String("--->response--->").getBytes());
					fileOutputStream.write(responsData.getBytes());
					fileOutputStream.write(new String("\n").getBytes());
					fileOutputStream.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
    		}
    		return responsData;
    	}
	}





	/**
	 * A reply is length byte, serial byte, response code byte, payload, then a checksum byte. The
	 * checks run in order: missing reply, too short, SO error, volume change, command error, user
	 * read error, older serial, wrong serial, timeout, not OK, checksum, then length. On success
	 * the payload goes to device.cardReaderWriterReturnData.
	 */
	private int validateData(String responseData){
		String retData;
		int serialNo;
		String currentSerialNo;
		String responseCode;
		if(responseData==null){
			Log.d("CARDRERADER", "RECIEVE_NO_DATA_ERROR");
			if(device.device2Debug&&fileOutputStream!=null){
    			Date date = new Date();
    			try {
					fileOutputStream.write(date.toLocaleString().getBytes());
					fileOutputStream.write(new String("--->writeFileLength--->").getBytes());
					fileOutputStream.write((""+device.writeFileLength).getBytes());
					fileOutputStream.write(new String("\n").getBytes());
				} catch (IOException e) {
					e.printStackTrace();
				}
    		}
			return RECIEVE_NO_DATA_ERROR;
		}else{
			// Counted as a response even if a later check rejects it.
			responseOkCount++;
			if(responseData.length()<6){
				Log.d("CARDRERADER", "DATA_LENTH_ERROR");
				return DATA_ERROR;
			}
			// Compares against the low 8 bits of dataSerialNo, the same value createSendData put
			// in the frame.
			currentSerialNo=int2HexString(dataSerialNo);
			serialNo=Integer.parseInt(currentSerialNo, 16);
			String responseDataSerialNo=responseData.substring(2, 4);
			responseCode=responseData.substring(4, 6);
			if(responseCode.equals(RESPONSE_SO_PHRARE_ERROR)){
				Log.d("CARDRERADER", "SO_PHRASE_ERROR");
				if(device.device2Debug&&fileOutputStream!=null){
					try {
						Date date = new Date();
						fileOutputStream.write(date.toLocaleString().getBytes());
						fileOutputStream.write(new String("--->SO_PHRASE_ERROR--->").getBytes());
						fileOutputStream.write("SO_PHRASE_ERROR".getBytes());
						fileOutputStream.write(new String("\n").getBytes());
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				return SO_PHRASE_ERROR;
			}
			device.testPhraseOkCount++;
			// Volume replies return before the serial checks. The audio handler is asked to
			// adjust, and the generic handler counts a retry.
			if(responseCode.equals(RESPONSE_PHRASE_INCREASE_VOLUME)){
				inCreaseSystemVoume();
				Log.d("CARDRERADER", "CHANGE_VOLUME_ERROR");
				return CHANGE_VOLUME_ERROR;
			}else if(responseCode.equals(RESPONSE_PHRASE_DECREASE_VOLUME)){
				deCreaseSystemVoume();
				Log.d("CARDRERADER", "CHANGE_VOLUME_ERROR");
				return CHANGE_VOLUME_ERROR;
			}else if(responseCode.equals(RESPONSE_PHRASE_COMMAND_ERROR)){
				Log.d("CARDRERADER", "SCM_PHRASE_DATA_ERROR");
				return SCM_PHRASE_DATA_ERROR;
			}else if(responseCode.equals(RESPONSE_USER_READ_CARD_ERROR)){
				Log.d("CARDRERADER", "RESPONSE_USER_READ_CARD_ERROR");
				return USER_READ_CARD_ERROR;
			}else if(serialNo>Integer.parseInt(responseDataSerialNo, 16)){
				Log.d("CARDRERADER", "SCM_SERIAL_OLD_ERROR");
				return SCM_SERIAL_OLD_ERROR;
			}else if(!responseDataSerialNo.equals(currentSerialNo)){
				Log.d("CARDRERADER", "SERIAL_ERROR");
				return SERIAL_ERROR;
			}else if(responseCode.equals(RESPONSE_USER_READ_CARD_TIME_OUT)){
				Log.d("CARDRERADER", "RESPONSE_USER_READ_CARD_TIME_OUT");
				return USER_READ_CARD_TIMEOUT_ERROR;
			}else if(!responseCode.equals(RESPONSE_PHRASE_EXCUTE_OK)){
				Log.d("CARDRERADER", "SCM_EXCUTE_DATA_ERROR");
				return SCM_EXCUTE_DATA_ERROR;
			}else{
				retData=responseData.substring(0, responseData.length()-2);
			}
		}
		String validateByte=responseData.substring(responseData.length()-2, responseData.length());
		// equalsIgnoreCase is needed because reply hex is uppercase while createValidateByteString
		// returns lowercase.
		if(!validateByte.equalsIgnoreCase(createValidateByteString(retData))){
			Log.d("CARDRERADER", "validateData_ERROR");
			return DATA_ERROR;
		}
		String dataLenthString=responseData.substring(0, 2);
		// Example: "0503FC11EB" is 5 bytes, so the length byte must be 05. The checksum is
		// 05^03^FC^11=EB, and the payload kept is "11". A 4-byte reply with no payload stores "".
		if(!dataLenthString.equals(int2HexString(responseData.length()/2))){
			Log.d("CARDRERADER", "DATA_LENTH_ERROR");
			return DATA_ERROR;
		}
		String finalData=responseData.substring(6, responseData.length()-2);
		device.cardReaderWriterReturnData=finalData;
		excuteOkCount++;
		Log.d("CARDRERADER", "DATA_OK");
		device.testExuteOkCount++;
		return DATA_OK;
	}

	//清除此次发送的所有内容
	private void clearAllSendData(){
		// Removes without posting any Message, so dropped requests get no reply.
		synchronized (sendDataList) {
    		while(sendDataList.size()!=0){
    			sendDataList.remove(0);
    		}
		}

	}

	/**
	 * DATA_OK, SCM_EXCUTE_DATA_ERROR and the timeout each remove the head, advance the serial and
	 * post success, FailCommand or 10010. SERIAL_ERROR only resets the serial, so the head is sent
	 * again with serial FF and no retry is counted. Every other result goes to the retry branch.
	 */
	private void handlResult(Handler handler,int returnCode){
		if(returnCode==DATA_OK){
			synchronized (sendDataList) {
				if(sendDataList.size()>0){
	    			sendDataList.remove(0);
	    		}
				dataSerialNo++;
			}
			Message message=Message.obtain();
			message.what =oKCommand;
			message.obj = 0;
            handler.sendMessage(message);
		}else if(returnCode==SERIAL_ERROR){
			//序列号不合法，重新初始化 并且发送数据
			dataSerialNo=255;
		}else if(returnCode==SCM_EXCUTE_DATA_ERROR){
			//要先删掉先删除，在下标移动
			synchronized (sendDataList) {
				if(sendDataList.size()>0){
					sendDataList.remove(0);
		    	}
				dataSerialNo++;
			}
			Message message=Message.obtain();
			message.what =FailCommand;
			message.obj = 0;
            handler.sendMessage(message);

		}else if(returnCode==USER_READ_CARD_TIMEOUT_ERROR){
			synchronized (sendDataList) {
				if(sendDataList.size()>0){
	    			sendDataList.remove(0);
	    		}
				dataSerialNo++;
			}
			Message message=Message.obtain();
			message.what =10010;
			message.obj = 0;
            handler.sendMessage(message);
		}else{
			//重试2次，2次都不成功，直接失败返回
			RequestParams2 params=null;
			synchronized (sendDataList) {
				if(sendDataList.size()>0){
					params=sendDataList.get(0);
		    	}
	    	}
			if(params==null) return;
			// Each failure adds one to count, and the request is dropped only when count exceeds
			// MAX_FAILED_COUNT. So attempts fail with count 1, 2 and 3, and the third failure
			// posts FailCommand.
			if(params.code!=SEND_TO_TEST_COMMUCATE&&params.code!=SEND_TO_FAST_CHECKVERSION){
				params.count++;
				if(params.count>MAX_FAILED_COUNT){
					synchronized (sendDataList) {
						if(sendDataList.size()>0){
	    					sendDataList.remove(0);
	    				}
					}
					Message message=Message.obtain();
					message.what =FailCommand;
					message.obj = 0;
		            handler.sendMessage(message);
					dataSerialNo=255;//出现错误需要复位序列号
				}
			}else{
				//版本检测失败时不重试，直接清空队列
				clearAllSendData();
				Message message=Message.obtain();
				message.what =FailCommand;
				message.obj = 0;
	            handler.sendMessage(message);
			}


		}
	}

	/**
	 * Posts the outcome of the read-card step only. An OK with data posts oKCommand, and an OK
	 * without data posts 1008 while the run loop goes on to fetch the data.
	 */
	private void handlResultForReadCard(Handler handler,int returnCode){
		if(returnCode==DATA_OK){
			if(device.cardReaderWriterReturnData.length()>0){
				Message message=Message.obtain();
				message.what =oKCommand;
				message.obj = 0;
	            handler.sendMessage(message);
			}else{
				Message message=Message.obtain();
				message.what =1008;
				message.obj = 0;
	            handler.sendMessage(message);
			}
		}else if(returnCode==USER_READ_CARD_TIMEOUT_ERROR||returnCode==RECIEVE_NO_DATA_ERROR){
			Message message=Message.obtain();
			message.what =10010;
			message.obj = 0;
            handler.sendMessage(message);
		}else if(returnCode==USER_READ_CARD_ERROR){
			Message message=Message.obtain();
			message.what =10014;
			message.obj = 0;
            handler.sendMessage(message);
		}else{
			//除此之外都是错误的
			Message message=Message.obtain();
			message.what =1007;
			message.obj = 0;
            handler.sendMessage(message);
		}
	}


	/**
	 * Ends the card exchange either way by removing the head. Success advances the serial; failure
	 * posts 1009 and resets the serial to 255.
	 */
	private void handlResultForGetCardData(Handler handler,int returnCode){
		if(returnCode==DATA_OK){
			synchronized (sendDataList) {
				if(sendDataList.size()>0){
					sendDataList.remove(0);
		    	}
				dataSerialNo++;
			}
			Message message=Message.obtain();
			message.what =oKCommand;
			message.obj = 0;
            handler.sendMessage(message);
		}else{
			//除此之外都是错误的
			synchronized (sendDataList) {
				if(sendDataList.size()>0){
					sendDataList.remove(0);
		    	}
	    	}
			Message message=Message.obtain();
			message.what =1009;
			message.obj = 0;
            handler.sendMessage(message);
            dataSerialNo=255;
		}
	}

	/**
	 * Stores the handlers and device, opens the debug log, then queues a version check whose
	 * result is posted to handler as 1004 or 1005. That check goes through the first sendData
	 * overload, so it is skipped when the reader is not plugged in.
	 */
	public void initialize(Device device,Handler audioManagerHandler,Handler handler){
		this.audioManagerHandler=audioManagerHandler;
		this.device=device;
		try {
			if(fileOutputStream==null){
				// Any previous log at this path is deleted, so each initialize starts a new file.
				String fileStoragePath=Environment.getExternalStorageDirectory().getPath()+"/PCMSavelog.txt";
		        File audioFile=new File(fileStoragePath);
		        if(audioFile.exists()){
		        	audioFile.delete();
		        }
		        audioFile.createNewFile();
		        fileOutputStream=new FileOutputStream(audioFile);
			}
		}catch(java.io.IOException e){

		}

		sendData(this.device, handler, 1004, 1005, "", SEND_TO_CHECKVERSION);
	}

	public void initialize(Device device,Handler audioManagerHandler){
		this.audioManagerHandler=audioManagerHandler;
		this.device=device;
		try {
			if(fileOutputStream==null){
				String fileStoragePath=Environment.getExternalStorageDirectory().getPath()+"/PCMSavelog.txt";
		        File audioFile=new File(fileStoragePath);
		        if(audioFile.exists()){
		        	audioFile.delete();
		        }
		        audioFile.createNewFile();
		        fileOutputStream=new FileOutputStream(audioFile);
			}
		}catch(java.io.IOException e){

		}
	}

	/**
	 * These helpers post fixed what codes to audioManagerHandler, which must already be set by
	 * initialize.
	 */
	private void inCreaseSystemVoume(){
		Message message=audioManagerHandler.obtainMessage();
		message.what=1001;
		message.obj=0;
		audioManagerHandler.sendMessage(message);
	}

	private void initSystemVolume(){
		Message message=audioManagerHandler.obtainMessage();
		message.what=1003;
		message.obj=0;
		audioManagerHandler.sendMessage(message);
	}

	private void initAudioVolume(){
		Message message=audioManagerHandler.obtainMessage();
		message.what=10013;
		message.obj=0;
		audioManagerHandler.sendMessage(message);
	}

	private void deCreaseSystemVoume(){
		Message message=audioManagerHandler.obtainMessage();
		message.what=1002;
		message.obj=0;
		audioManagerHandler.sendMessage(message);
	}

	/**
	 * Stops the reader-writer and asks the worker to finish its current pass. The reference is
	 * cleared so the next sendData starts a new worker, which waits on workerLock until the old
	 * one exits.
	 */
	public void stopSendData(){
		if(ixdevoReaderWrite!=null){
            ixdevoReaderWrite.stop();
		}
        if(receiveDataThread!=null){
        	receiveDataThread.exit();
        	receiveDataThread=null;
        }
	}

	/** Empties the log (PCMSavelog.txt) that the open stream writes: its next lines go at the start. */
	public void clearLog(){
		try {
			if(fileOutputStream!=null){
				fileOutputStream.getChannel().truncate(0);
			}
		}catch(IOException e){
		}
	}

	/**
	 * Retry limits for the read helpers, each retry 100 ms apart, and the failure count after
	 * which handlResult gives up.
	 */
	public static final int MAX_WAIT_COUNT=3;
	public static final int MAX_READ_CARD_WAIT_COUNT=6;
	public static final int MAX_GET_READ_CARD_DATA_WAIT_COUNT=5;
	public static final int MAX_FAILED_COUNT=2;

	/**
	 * Masks each byte to 0–255 and pads to two digits; for example, (byte)0xFB becomes "FB" rather
	 * than a sign-extended value. An empty array gives "".
	 */
	public static String bytes2HexString(byte[] b) {
	    String ret = "";
	    for (int i = 0; i < b.length; i++) {
	      String hex = Integer.toHexString(b[i] & 0xFF);
	      if (hex.length() == 1) {
	        hex = '0' + hex;
	      }
	      ret += hex;
	    }
	    return ret.toUpperCase();
	}


	/**
	 * Pairs of hex digits become bytes; for example, "0a1B" gives {0x0A, 0x1B}. An odd trailing
	 * character is dropped by the integer division.
	 */
	public static byte[] HexString2bytes(String hexstr){
		String str=hexstr.toUpperCase();
		byte[] b = new byte[str.length() / 2];
	    char[] ch = str.toCharArray();
	    for (int i = 0; i < str.length()/2; i++) {
	    	b[i] = (byte) (toByte(ch[i*2]) << 4 | toByte(ch[i*2+1]));
	    }
	    return b;
	}

	/**
	 * The caller uppercases the string first, so lowercase digits are found in this table.
	 */
	private static byte toByte(char c) {
		   byte b = (byte) "0123456789ABCDEF".indexOf(c);
		   return b;
	}


	//所有字节异或得到校验字节
	public static String createValidateByteString(String dataString) {
		// Both callers pass at least the length byte, so bytes[0] exists.
		byte[] bytes=HexString2bytes(dataString);
		byte validateByte=bytes[0];
		for(int i=1;i<=bytes.length-1;i++){
			// & binds tighter than ^, so each step XORs the masked byte; the cast keeps the result
			// in one byte.
			validateByte=(byte) (validateByte^bytes[i]&0xff);
		}
		// The result is lowercase and two digits, for example "0e" rather than "e".
		String string=Integer.toHexString(validateByte&0xff);
		if(string.length()==1)
			string="0"+string;
		return string;
    }


    /**
     * Keeps only the low 8 bits: 5 gives "05", 255 gives "FF", 256 gives "00", 300 gives "2C".
     */
    public static String int2HexString(int data){
		String tmp=Integer.toHexString(data&0xFF);
		if(tmp.length()==1){
			tmp="0"+tmp;
		}
		return tmp.toUpperCase();
	}



}
