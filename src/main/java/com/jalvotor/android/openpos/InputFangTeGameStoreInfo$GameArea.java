package com.jalvotor.android.openpos;

import java.util.Vector;

/**
 * Game area. Its name and id both enter the order string.
 */
class InputFangTeGameStoreInfo$GameArea
{
  public String id;
  public String name;
  public Vector<InputFangTeGameStoreInfo$GameServer> vecGameServer;

  InputFangTeGameStoreInfo$GameArea(InputFangTeGameStoreInfo owner)
  {
  }
}
