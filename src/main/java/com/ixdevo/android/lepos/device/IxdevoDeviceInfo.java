/*
 * Binds BaseDevice's reader calls to native functions in the deviceinfo library, and is the reader
 * that createDevice builds on the d110 model. Apart from getCardNumberDigits, which post-processes
 * GetCardNumData in Java, every method is native and overrides a BaseDevice default.
 */
package com.ixdevo.android.lepos.device;

public class IxdevoDeviceInfo extends BaseDevice {
	 /**
	  * Runs once when the class is first initialized, which is when createDevice constructs it; a
	  * missing library throws UnsatisfiedLinkError at that point.
	  */
	 static
	 {
		 System.loadLibrary("deviceinfo");
	 }

	 public native int Read(int DevIndex);
	 public native int SetSpeed(int dwBaudrate,int bytesize); //配置波特率、数据位
	 public native int SetParity(int bEnableParity,int StopBits,int Parity,int Flowcontrol); //设置 停止位、校验位、停止位
     public native int OpenDev(String modelName);
     public native int PinPadSecretKeyDown();
     public native int downReadCardIDCmd();
     public native int downReadCardPwdCmd();
	 public native int InitSerial();
	 public native int ReadCPUSN();
	 public native int ReadProductSN();
	 public native int ReadCardID();
	 public native int ReadCardPwd();
	 public native byte[] GetCardNumData();
	 public native int GetCardNumLength();
	 public native byte[] GetTrack2Data();
	 public native int GetTrack2Length();
	 public native byte[] GetTrack3Data();
	 public native int GetTrack3Length();
	 public native int[] GetCardPinData();
	 public native int GetCardPinLength();
	 public native String GetProductSNData();	 
	 public native int GetProductSNLength();
	 public native String GetCpuSNData();
	 public native int GetCpuSNLength();
	 public native int SetCardNumFlag(byte flag);
	 public native int GetCardNumFlag();
	 public native int SetCpuSNFlag(byte flag);
	 public native int GetCpuSNFlag();
	 public native int SetProductSNFlag(byte flag);
	 public native int GetProductSNFlag();
	 public native int SetCardPinLen(byte len);
	 public native int GetCardPinLen();
	 public native int[] GetEncryptTrack();//根据密文标记获取加密cardid和密码的数据
	 public native int downReadEncryptCardIDComd();
	 public native int ReadEncryptCardID();
	 public native int downReadEncryptCardPwdCmd();
	 public native int ReadEncryptCardPwd();
     public native String stringFromJNI();
     public native String unimplementedStringFromJNI();
	 public native int downCancleCmd();    
  

     
	public byte[] getCardNumberDigits() //获取卡号，输出数字
   	 {
   		 int a=0,b=0;
   		 String temp = com.ixdevo.android.device.CardReader2.bytesToHex(GetCardNumData());
   		 b =  temp.lastIndexOf("2A");
   		 if(b == -1)
   		 {
   			b =  temp.lastIndexOf("2a");
   		 }
   		 
   		 if(b != -1)
   		 {   			
	   		 // Keeps everything up to the last "2A" plus the 8 hex characters (4 bytes) after it;
	   		 // fewer than 8 characters after the marker throws StringIndexOutOfBoundsException.
	   		 temp = temp.substring(0, b + 2 + 8);
    		 cardNumberBytes = new byte[temp.length()/2];
    		  
    		 // Visits only odd indexes, the low hex digit of each byte, and subtracts 48 so digit
    		 // characters become 0 to 9 and an 'A' becomes 42 - 48 = -6. For example
    		 // "36322A31323334" keeps all 14 characters and yields 6, 2, -6, 1, 2, 3, 4.
    		 for(int i = 1;i < temp.length();i += 2)
    		 {
    			 //卡号里只有在 0-9 或 * 或 =
    			 if(temp.charAt(i) == 'A')
    			 {
    				 cardNumberBytes[a] = 42;
    				 cardNumberBytes[a] -= 48;
    			 }
    			 else
    			 {
    				 cardNumberBytes[a] = (byte)temp.charAt(i);
    				 cardNumberBytes[a] -= 48;
    			 }  			 				
    			 a++;
    		 }
	   		 return cardNumberBytes;
   		 }
   		
   		 // With no marker an empty array is returned, and the shared static cardNumberBytes keeps
   		 // its previous contents.
   		 return new byte[0];
       }

}
