/*
 * Background thread that watches for inactivity on the card bag. It checks once per second, and
 * after 10 minutes with no recorded operation it marks a card bag login as required. It then posts
 * message 148 to the container's handler once. No further message is sent until
 * onCardBagLoginSucess resets the flag and the timer. updateLastOperateTime restarts the timer but
 * leaves the sent flag set.
 */
package com.jalvotor.android.openpos;

import android.os.Message;

public class MonitorCardBagPasswordInputThread extends Thread{
    /**
     * 10 minutes in milliseconds: 1000*60*10 = 600000.
     */
    private final static int continueTime=1000*60*10;
    private long lastOperateTime=0;
    private MainWindowContainer mainWindowContainer;
	public MonitorCardBagPasswordInputThread(MainWindowContainer mainWindowContainer)
	{
		this.bNeedLogin=true;
		this.bHaveSendMessage=false;
		lastOperateTime=System.currentTimeMillis();
		this.mainWindowContainer=mainWindowContainer;
	}
	
    private boolean bHaveSendMessage=false;
    
	private boolean bNeedLogin=true;
	public boolean isNeedCardBagLogin()
	{
		return this.bNeedLogin;
	}
	
	public void setNeedCardBagLogin()
	{
		this.bNeedLogin=true;
	}
	public void onCardBagLoginSucess()
	{
		this.bNeedLogin=false;
		this.bHaveSendMessage=false;
		lastOperateTime=System.currentTimeMillis();
	}
	
	public void updateLastOperateTime()
	{
		lastOperateTime=System.currentTimeMillis();
	}
	
	private static long SLEEP_TIME=1000;
	private volatile boolean contineRun=true;
	private volatile boolean exited=false;
	public void exit()
	{
		this.contineRun=false;
	}
	
	/**
	 * Waits in 1 ms steps until run finishes. Call exit first; otherwise the loop keeps going and
	 * this wait does not return.
	 */
	public void waitExit()
	{
		while (!exited)
		{
			try
			{
				sleep(1);
			}catch (Exception e){};
		}
	}

	public void run() 
	{
		try
		{
		    while (contineRun)
		    {
		       if ((System.currentTimeMillis()-lastOperateTime)<continueTime)
		       {
		    	  try
			      {
					   Thread.sleep(SLEEP_TIME);
			      }catch(Exception ex){}; 
		       }else
		       {
		    	  // idle too long: require card bag login again and ask the UI once for the password
		    	  if (!bNeedLogin) bNeedLogin=true;
		    	  if (!bHaveSendMessage)
		    	  {
		    		   Message msg=Message.obtain();
				       msg.what=148;
				       msg.obj=Integer.valueOf(0);
				       mainWindowContainer.handler.sendMessage(msg);
				       bHaveSendMessage=true;
		    	  }else
		    	  {
				       try
				       {
						   Thread.sleep(SLEEP_TIME);
				       }catch(Exception ex){};
		    	  }
		       }
		    }
		}catch (Exception ex)
		{
			ex.printStackTrace();
		}
		// This is set after the loop ends or an exception is caught, and it is what releases
		// waitExit.
		exited=true;
	}
}
