package com.jalvotor.android.openpos;

/**
 * One account type choice. The id goes into the order string.
 */
class InputFangTeGameStoreInfo$AccountType
{
  public String id;
  public String name;

  InputFangTeGameStoreInfo$AccountType(InputFangTeGameStoreInfo owner)
  {
  }
}
