/*
 * Chooses and holds the app's card-reader object and gives every reader operation a default body.
 * createDevice stores the Application and picks a reader by Build.MODEL and the static deviceType:
 * the native IxdevoDeviceInfo for model d110, an audio-jack LeposCardDevice around a shared
 * Audiocommunication for type 2, or an AppContextDevice for type 3. Many reader methods here only
 * return 0, empty arrays or null until a subclass overrides them. For type 2, startService
 * registers noisy-audio and headset-plug receivers that write this object's headset and audio
 * flags, and stopService unregisters them. Much of the state lives in public static fields shared
 * by all instances.
 */
package com.ixdevo.android.lepos.device;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.ixdevo.android.device.Audiocommunication;
import com.ixdevo.android.device.ModelConfig;

public class BaseDevice
{
	public static int sessionStatus;
	public static final int RESULT_1009 = 1009;
	public static final int RESULT_1008 = 1008;
	/**
	 * 2 by default, so the audio-jack reader is built unless setDeviceType runs before
	 * createDevice; createDevice forces 1 on the d110 model, and startService also branches on
	 * this value.
	 */
	private static int deviceType = 2;
	public static final String DEVICE_MODEL_D110 = "d110";
	protected static Handler eventHandler;
	protected String deviceAddress;
	public static String currentDeviceName;
	public static final String PAN_SEQUENCE_TAG = "5F34";
	public static final int STATE_2 = 2;
	public static final int STATE_4 = 4;
	public static final int STATE_5 = 5;
	/**
	 * Exactly 8 characters once setTrimmedSerial has run.
	 */
	protected String trimmedSerial = "";
	public static final int EVENT_10010 = 10010;

	protected String keyInfo = "";
	protected String sessionToken = "";
	protected String authCode = "";

	protected boolean ready = false;

	public static final int FLAG_4 = 4;
	public static final int RESULT_1007 = 1007;
	/**
	 * The object most recently built by createDevice; each call replaces it.
	 */
	public static BaseDevice instance;
	public static final int RESULT_1003 = 1003;
	public static final int RESULT_1004 = 1004;
	public static final int RESULT_OK = 0;
	public static final int EVENT_10014 = 10014;
	public static final int EVENT_10013 = 10013;
	public static final int FLAG_3 = 3;
	public static final int EVENT_10012 = 10012;
	public static final int EVENT_10011 = 10011;
	public static final int RESULT_1001 = 1001;
	public static final int RESULT_1002 = 1002;
	public static final int ERROR_CODE_NEG23 = -23;
	public static final int FLAG_2 = 2;
	public static final int RESULT_1005 = 1005;
	public static final int ERROR_CODE_NEG22 = -22;
	public static final int FLAG_1 = 1;
	public static final int ERROR_CODE_NEG21 = -21;
	public static final int ERROR_CODE_NEG20 = -20;
	public static final int ERROR_CODE_NEG19 = -19;
	public static final int ERROR_CODE_NEG18 = -18;
	public static final int ERROR_CODE_NEG11 = -11;
	public static final int ERROR_CODE_NEG10 = -10;
	public static final int ERROR_CODE_NEG9 = -9;
	public static final int ERROR_CODE_NEG8 = -8;
	public static final int ERROR_CODE_NEG7 = -7;
	public static final int ERROR_CODE_NEG6 = -6;
	public static final int ERROR_CODE_NEG5 = -5;
	public static final int ERROR_CODE_NEG4 = -4;
	public static final int ERROR_CODE_NEG3 = -3;
	public static final int ERROR_CODE_NEG2 = -2;
	public static final int ERROR_CODE_NEG1 = -1;
	public static final int RESULT_1006 = 1006;
	public static final int OPTION_3 = 3;
	public static final int OPTION_2 = 2;
	public static final int OPTION_1 = 1;
	public static int connectionStatus;
	public static final int ERROR_CODE_NEG17 = -17;
	public static final int ERROR_CODE_NEG17_EXT = -17;
	public static final int ERROR_CODE_NEG16 = -16;
	public static final int ERROR_CODE_NEG15 = -15;
	public static final int ERROR_CODE_NEG14 = -14;
	public static final int ERROR_CODE_NEG13 = -13;
	public static final int ERROR_CODE_NEG12 = -12;
	public static int retryFlag = 0;
	public static String COMMAND_PREFIX_AA = "AA";
	public static String COMMAND_PREFIX_A0 = "A0";
	/**
	 * Created only on the type-2 path of createDevice; both receivers and the audio setters use
	 * it, and the receivers' catch blocks hide failures while it is null.
	 */
	public static Audiocommunication audioDevice;
	/**
	 * Null whenever this receiver is not registered, which registerReceivers and
	 * unregisterReceivers rely on; the same holds for headsetReceiver.
	 */
	private BroadcastReceiver noisyReceiver;

	/**
	 * Milliseconds from System.currentTimeMillis at the last headset plug-in, reset to 0 by either
	 * receiver on unplug or noisy audio.
	 */
	long headsetPlugTime = 0;
	/**
	 * Saved by createDevice; registering receivers and setMaxMediaVolume both need it, so
	 * createDevice must run first.
	 */
	private static Application appContext;
	private BroadcastReceiver headsetReceiver;
	/**
	 * Set true by HeadsetPlugReceiver on plug-in except on the d110 model, and cleared on unplug
	 * or noisy audio.
	 */
	boolean headsetPlugged;
	public static final int MODE_1 = 1;
	public static final int MODE_2 = 2;
	public static final int MODE_3 = 3;
	public static final int MODE_4 = 4;
	public static final int MODE_5 = 5;
	public static final int MODE_6 = 6;
	public static final int ERROR_CODE_NEG24 = -24;

	public static int initState;
	public static int baudRate;
	public static int dataBits;
	public static int stopBits;
	public static int parityMode;
	public static int flowControl;
	public static int cardReadMode;
	public static int pinMode;
	public static int keyIndex;
	public static int keyType;

	public static int dataLength;
	protected String referenceNumber = "";
	public static int retryCount;
	public static char fieldSeparator;
	public static char terminatorChar;
	public static int packetLength;
	public static int packetIndex;
	public static int bufferOffset;
	public static int bufferLimit;
	public static int bufferCount;
	public static int timeoutMs;
	public static int maxRetries;
	public static String serialNumber;
	public static String productName;
	public static int lastError;
	public static int responseLength;
	public static int responseCode;

	public static byte[] cardNumberBytes;
	public static byte[] trackTwoBytes;
	public static byte[] trackThreeBytes;
	public static byte[] pinBlock;
	public static int readTimeout;
	public static int writeTimeout;
	public static String cpuSerialNumber;
	public static String productSerialNumber;
	public static String cardTrackData;
	public static String encryptedData;
	public static String terminalId;
	/**
	 * Read by isOpened and getDeviceTypeCode; this class never assigns it.
	 */
	public static int connectionLevel;
	/**
	 * Backs isConnected, setActive and setEnabled; both receivers clear it when the headset goes
	 * away, so an unplug marks the reader disconnected.
	 */
	boolean audioEnabled = false;
	public static int pendingStatus;

	/**
	 * Command payloads and the last reply of the concrete reader. The amount and order code set
	 * before a payment go out as commandData and commandExtraData.
	 */
	protected Audiocommunication audioComm;
	protected String commandData = "";
	protected String commandExtraData = "";
	protected String keyData = "";
	protected String keyExtraData = "";
	protected String cardInfoRequest = "";
	protected String cardInfoData;
	protected byte[] cardNumData;
	protected byte[] track2Data;
	protected byte[] track3Data;
	protected byte[] cardPinData;
	protected int cardPinLen;
	protected boolean icCard;
	protected String icCardMarker;
	protected String productSN;
	protected String nfcTag;
	protected String nfcCardData;
	protected String panSeqNumber;
	protected String panSeqLength;
	protected int deviceVersion;

	/**
	 * eventHandler is static, so a handler set through any instance is seen by all of them.
	 */
	public void setHandler(Handler handler)
	{
		eventHandler = handler;
	}
	
	public Handler getEventHandler()
	{
		return eventHandler;
	}

	public String getDeviceAddress()
	{
		return deviceAddress;
	}
	
	public int getDeviceType()
	{
		return deviceType;
	}
	
	public static void setDeviceType(int type)
	{
		deviceType = type;
	}

	/**
	 * Each call builds a fresh reader and replaces instance; when no branch matches, for example
	 * deviceType 1 on a model other than d110, instance keeps its previous value, which is null on
	 * the first call.
	 */
	public static BaseDevice createDevice(Application context)
	{
		appContext = context;
		
		if(Build.MODEL.equals(DEVICE_MODEL_D110))
		{
			deviceType = 1;
			instance = new IxdevoDeviceInfo();
		}
		else if(deviceType == 2)
		{
			audioDevice = new Audiocommunication();
			// Per-phone values: element 0 becomes the command code, truncated to short, and
			// element 1 the output volume.
			float[] params = ModelConfig.getModelParams(Build.MODEL);
			audioDevice.setCommandCode((short) params[0]);
			audioDevice.volume = params[1];
			instance = new LeposCardDevice(audioDevice);
		}
		else if(deviceType == 3)
		{
			instance = new AppContextDevice(appContext);
		}

		return instance;
	}
	
	public boolean isReady()
	{
		return ready;
	}
	
	/**
	 * The default does nothing and returns 0; IxdevoDeviceInfo replaces this and the other serial,
	 * card and PIN calls with native ones.
	 */
	public int OpenDev(String modelName)
	{
		return 0;
	}
	
	public int connectDevice(Activity activity)
	{
		return 0;
	}

	/**
	 * Releases AppContextDevice whatever the current device type.
	 */
	public int disconnectDevice()
	{
		AppContextDevice.release();
		return 0;
	}
	
	public void onStop()
	{
		
	}

	public void onStart()
	{
		
	}
	
	public void onInit()
	{
		
	}
	
	public static int connectBluetoothDevice(Activity activity, String address)
	{
		return 0;
	}
	
	public BluetoothDevice getBluetoothDevice()
	{
		return null;
	}
	
	/**
	 * Rejects a volume outside 0..1 or a negative param with -1, for example 1.5 gives -1;
	 * otherwise returns 0 and applies both values only when an audio reader exists.
	 */
	public int setAudioGain(float volume, int param)
	{
		if(volume > 1 || volume < 0 || param < 0) return -1;
		if(audioDevice != null) 
		{
			audioDevice.setCommandCode((short)param);
			audioDevice.volume = volume;
		}
		return 0;
	}
	
	public int SetSpeed(int i, int j)
	{
		return 0;
	}

	public int SetParity(int i, int j, int k, int l)
	{
		return 0;
	}
	
	public int Read(int ms)
	{
		return 0;
	}
	
	public int InitSerial()
	{
		return 0;
	}
	
	public int ReadCPUSN()
	{
		return 0;
	}
	
	public int ReadProductSN() throws Exception
	{
		return 0;
	}
	
	public int ReadCardID()
	{
		return 0;
	}
	
	public int downReadCardIDCmd()
	{
		return 0;
	}
	
	public int PinPadSecretKeyDown()
	{
		return 0;
	}
	
	public int ReadCardPwd()
	{
		return 0;
	}
	
	public int downReadCardPwdCmd()
	{
		return 0;
	}
	
	public int sendData(byte[] data) throws Exception
	{
		return 0;
	}
	
	public int receiveData(byte[] data) throws Exception
	{
		return 0;
	}
	
	public int downCancleCmd() throws Exception
	{
		return 0;
	}
	
	public int sendCommandF(String command) throws Exception
	{
		return 0;
	}
	
	public int sendCommandG(String command) throws Exception
	{
		return 0;
	}
	
	public int sendCommandH(String command) throws Exception
	{
		return 0;
	}

	public int sendCommandI(String command) throws Exception
	{
		return 0;
	}
	
	public int sendCommandJ(String command) throws Exception
	{
		return 0;
	}
	
	public int sendFinalCommand() throws Exception
	{
		return 0;
	}

	public String stringFromJNI()
	{
		return "";
	}

	public String unimplementedStringFromJNI()
	{
		return "";
	}
	
	public static String getCurrentDeviceName()
	{
		return currentDeviceName;
	}

	public byte[] GetCardNumData()
	{
		return new byte[0];
	}

	/**
	 * True from connection level 2 (STATE_2) upward.
	 */
	public boolean isOpened()
	{
		return connectionLevel >= STATE_2;
	}

	public static int getConnectionLevel()
	{
		return connectionLevel;
	}
	
	public String getProductSerialNumber()
	{
		return productSerialNumber;
	}
	
	public String getCpuSerialNumber()
	{
		return cpuSerialNumber;
	}
	
	public String getTerminalId()
	{
		return terminalId;
	}
	
	/**
	 * Maps connectionLevel to a code: below 2 gives 1, 2 or 3 gives 2, 4 gives 3, 5 and above
	 * gives 4; for example level 3 fails the STATE_4 test, passes STATE_2 and returns 2.
	 */
	public static int getDeviceTypeCode()
	{
		if(connectionLevel < STATE_5)
		{
			if(connectionLevel >= STATE_4)
			{
				return 3;
			}
			else if(connectionLevel >= STATE_2)
			{
				return 2;
			}
			else
			{
				return 1;
			}
		}
		
        return 4;
	}
	
  	/**
  	 * The default returns an empty array; IxdevoDeviceInfo decodes the native card-number buffer
  	 * instead.
  	 */
  	public byte[] getCardNumberDigits() //获取卡号，输出数字
   	{
   		return new byte[0]; 
    }

	public byte[] GetTrack2Data()
	{
		return new byte[0];
	}
	
	public byte[] GetTrack3Data()
	{
		return new byte[0];
	}
	
	public int[] GetCardPinData()
	{
		return new int[0];
	}
	
	public String GetCpuSNData()
	{
		return "";
	}
	
	public String GetProductSNData()
	{
		return "";
	}
	
	public int GetCardNumLength()
	{
		return 0;
	}
	
	public int GetTrack2Length()
	{
		return 0;
	} 

	public int GetTrack3Length()
	{
		return 0;
	}
	
	public int GetCardPinLength()
	{
		return 0;
	}
	
	public int GetCpuSNLength()
	{
		return 0;
	}
	
	public int GetProductSNLength()
	{
		return 0;
	}
	
	public int SetCardNumFlag(byte flag)
	{
		return 0;
	}
	
	public int SetCardPinLen(byte len)
	{
		return 0;
	}
	
	public int SetCpuSNFlag(byte flag)
	{
		return 0;
	}
	
	public int SetProductSNFlag(byte flag)
	{
		return 0;
	}
	
	public int GetCardNumFlag()
	{
		return 0;
	}
	
	public int GetCardPinLen()
	{
		return 0;
	}
	
	public int GetCpuSNFlag()
	{
		return 0;
	}
	
	public int GetProductSNFlag()
	{
		return 0;
	}
	
	public int checkStatus()
	{
		return 0;
	}
	
	public int startTransaction(Handler handler, int flag1, int flag2, String dataLength, int flag4)
	{
		return 0;
	}

	/**
	 * Unregisters before calling onStop; the null checks inside make this harmless for device
	 * types that never registered receivers.
	 */
	public void stopService()
	{
		unregisterReceivers();
		onStop();
	}
	
	/**
	 * Type 2 starts listening for headset events, type 3 runs onInit then onStart, and any other
	 * type, including 1, does nothing.
	 */
	public void startService()
	{
		if(deviceType == 2)
		{
			registerReceivers();
		}
		else if(deviceType == 3)
		{
	        onInit();  	            
	        onStart();
		}
	}

	/**
	 * Each field is nulled after its unregister so a later registerReceivers creates new
	 * receivers; an exception from the first unregister is swallowed and skips the second.
	 */
	private void unregisterReceivers()
	{
		try
		{
			if(noisyReceiver != null)
			{
				appContext.unregisterReceiver(noisyReceiver);
				noisyReceiver = null;
			}

			if(headsetReceiver != null)
			{
				appContext.unregisterReceiver(headsetReceiver);
				headsetReceiver = null;
			}
		}
		catch(Exception e) {}
	}

	/**
	 * The null checks keep a repeated startService from registering a second receiver of either
	 * kind; both receivers keep a reference to this object.
	 */
	private void registerReceivers()
	{
		try
		{
			Log.d("IXDEVO", "LeShuaViPosService registerReceiver");

			if(noisyReceiver == null)
			{
				noisyReceiver = new AudioNoisyReceiver(this);
				appContext.registerReceiver(noisyReceiver, new IntentFilter("android.media.AUDIO_BECOMING_NOISY"));
			}
			
			if(headsetReceiver == null)
			{
				headsetReceiver = new HeadsetPlugReceiver(this);
				appContext.registerReceiver(headsetReceiver, new IntentFilter("android.intent.action.HEADSET_PLUG"));
			}
		}
		catch(Exception e2)
		{}
	}

	/**
	 * Does nothing until an audio reader has been created.
	 */
	public void releaseAudio()
	{
		if(audioDevice != null) audioDevice.stop();
	}

	/**
	 * Returns null, unlike the default getters that return empty arrays, so callers must check for
	 * null.
	 */
	public int[] GetEncryptTrack()
	{
		return null;
	}
	
	public int downReadEncryptCardIDComd() throws Exception
	{
		return 0;
	}
	
	public int ReadEncryptCardID() throws Exception
	{
		return 0;
	}
	
	public int downReadEncryptCardPwdCmd() throws Exception
	{
		return 0;
	}
	
	public int ReadEncryptCardPwd() throws Exception
	{
		return 0;
	}
	
	public int sendCommandD(String command) throws Exception
	{
		return 0;
	}
	
	public int sendCommandE(String command) throws Exception 
	{
		return 0;
	}

	public int sendCommandK(String command) throws Exception
	{
		return 0;
	}
	
	public int sendCommandL(String command) throws Exception
	{
		return 0;
	}
	
	public int sendCommandM(String command) throws Exception
	{
		return 0;
	}

	/**
	 * Raises the music stream to its maximum only when it is not already there; FLAG_PLAY_SOUND
	 * asks the system to play its feedback sound for the change. HeadsetPlugReceiver calls this on
	 * every plug-in.
	 */
	public void setMaxMediaVolume()
	{
		AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
		int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		if(current != max)
		{
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max, AudioManager.FLAG_PLAY_SOUND);
		}
		current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public void setAudioEnabled(boolean enabled)
	{
		audioEnabled = enabled;
	}
	
	public boolean isAudioEnabled()
	{
		return audioEnabled;
	}
	
	public long getHeadsetPlugTime()
	{
		return headsetPlugTime;
	}
	
	public boolean isHeadsetPlugged()
	{
		return headsetPlugged;
	}
	
	/**
	 * Keeps the last 8 characters and left-pads shorter values with zeros: "12345" becomes
	 * "0000000012345" and then "00012345", while "ABCDEF123456" becomes "EF123456". A null serial
	 * throws.
	 */
	public void setTrimmedSerial(String serial)
	{
		if(serial.length() < 8)
		{
			serial = "00000000" + serial;
		}
		trimmedSerial = serial.substring(serial.length() - 8, serial.length());
	}

	public void setSessionToken(String token)
	{
		sessionToken = token;
	}

	public void setAuthCode(String authCode)
	{
		this.authCode = authCode;
	}
	
	public void setReferenceNumber(String refNo)
	{
		referenceNumber = refNo;
	}

	public void setKeyInfo(String keyInfo)
	{
		this.keyInfo = keyInfo;
	}
	
	/**
	 * Turning saving on needs mounted external storage, and otherwise returns false without
	 * changing anything; turning it off always goes through. Returns true even when no audio
	 * reader exists.
	 */
	public boolean enableAudioInput(boolean state)
	{
		boolean ret = true;
		if(state && !isExternalStorageMounted())
		{
			ret = false;
		}
		else if(audioDevice != null)
		{
			audioDevice.saveAudio = state;
		}

		return ret;
	}

	public boolean isExternalStorageMounted()
	{
		String sdStatus = Environment.getExternalStorageState();
		// "mounted" is the value of Environment.MEDIA_MOUNTED.
		return sdStatus.equals("mounted");
	}

	public int readStatus() throws Exception
	{
		return 0;
	}

	public int readCardStatus() throws Exception
	{
		return 0;
	}

	public int readPinStatus() throws Exception
	{
		return 0;
	}

	public int readPinBlock() throws Exception
	{
		return 0;
	}
	
	/**
	 * This setter and the next two forward straight to the shared Audiocommunication (setMode,
	 * setPriority, setEnabled) and are ignored before it exists.
	 */
	public void setAudioVolume(int mode)
	{
		if(audioDevice != null)
		{
			audioDevice.setMode(mode);
		}
	}
	
	public void setAudioMode(int mode)
	{
		if(audioDevice != null)
		{
			audioDevice.setPriority(mode);
		}
	}
	
	public void setAudioMute(boolean enable)
	{
		if(audioDevice != null)
		{
			audioDevice.setEnabled(enable);
		}
	}

	public int downCommandDataCmd() throws Exception
	{
		return 0;
	}

	public int downKeyDataCmd() throws Exception
	{
		return 0;
	}

	public int readCardInfo() throws Exception
	{
		return 0;
	}

	public int downSequenceCmd() throws Exception
	{
		return 0;
	}

	public int downSequenceExtCmd() throws Exception
	{
		return 0;
	}

	/**
	 * Returns null by default.
	 */
	public byte[] getCardNumBytes()
	{
		return null;
	}

	// Amount in hex cents, shown on the reader's PIN pad ("" for a balance query).
	public void setPayAmount(String amount)
	{
		commandData = amount;
	}

	// Last 8 hex digits of the order id's MD5 ("" for a balance query).
	public void setOrderCode(String code)
	{
		commandExtraData = code;
	}

	/**
	 * Drops the previous card's data before a new read.
	 */
	public void prepare()
	{
		// icCardMarker, productSN, the NFC fields and the PAN sequence fields are not reset here,
		// so they keep the previous card's values.
		cardNumData = null;
		track2Data = null;
		track3Data = null;
		cardPinData = null;
		cardPinLen = 0;
		icCard = false;
	}

	// The link the reader's windows set active (setActive); while it is not, they read its serial number first.
	public boolean isConnected()
	{
		return isAudioEnabled();
	}

	public void setActive(boolean active)
	{
		setAudioEnabled(active);
	}

	public void setEnabled(boolean enabled)
	{
		setAudioEnabled(enabled);
	}

	/**
	 * All three volume setters go through setAudioGain, so the second argument, whatever its name,
	 * becomes the command code and the same range checks apply.
	 */
	public int setVolume(float volume, int noiseThreshold)
	{
		return setAudioGain(volume, noiseThreshold);
	}

	public int setVolumeAndNoiseThreshold(float volume, short noiseThreshold)
	{
		return setAudioGain(volume, noiseThreshold);
	}

	public int setCommunicationParam(float volume, short noiseThreshold)
	{
		return setAudioGain(volume, noiseThreshold);
	}

}
