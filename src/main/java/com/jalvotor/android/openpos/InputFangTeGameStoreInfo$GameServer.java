package com.jalvotor.android.openpos;

/**
 * Server within an area. Its name and id end the order string.
 */
class InputFangTeGameStoreInfo$GameServer
{
  public String id;
  public String name;

  InputFangTeGameStoreInfo$GameServer(InputFangTeGameStoreInfo owner)
  {
  }
}
