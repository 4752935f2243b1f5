/*
 * Plain mutable holder of request fields and a Handler, with the timestamp starting at zero.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;

public class RequestParams2
{
  public int code;
  public String message;
  public Handler handler;
  public long timestamp = 0L;
  public int status;
  public int type;
  public int count;
}
