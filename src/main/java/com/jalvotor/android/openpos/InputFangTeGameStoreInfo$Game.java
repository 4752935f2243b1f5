package com.jalvotor.android.openpos;

/**
 * One listed game. index keys its cached product XML.
 */
class InputFangTeGameStoreInfo$Game
{
  public String index;
  public String name;

  InputFangTeGameStoreInfo$Game(InputFangTeGameStoreInfo owner)
  {
  }
}
