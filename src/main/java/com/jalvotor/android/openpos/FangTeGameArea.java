/*
 * Holds one game area's id and name, plus the servers read from its gamesrv_s element.
 */
package com.jalvotor.android.openpos;

import java.util.Vector;

class FangTeGameArea
{
  public String id;
  public String name;
  public Vector<FangTeGameServer> vecGameServer;

  FangTeGameArea(InputFangTeGameStoreInfo owner)
  {
  }
}
