/*
 * Holds one game from the cached list: its download index and display name.
 */
package com.jalvotor.android.openpos;

class FangTeGame
{
  public String index;
  public String name;

  FangTeGame(InputFangTeGameStoreInfo owner)
  {
  }
}
