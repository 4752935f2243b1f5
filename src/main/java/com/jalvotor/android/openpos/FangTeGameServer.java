/*
 * Holds one game server under an area, with its id and display name.
 */
package com.jalvotor.android.openpos;

class FangTeGameServer
{
  public String id;
  public String name;

  FangTeGameServer(InputFangTeGameStoreInfo owner)
  {
  }
}
