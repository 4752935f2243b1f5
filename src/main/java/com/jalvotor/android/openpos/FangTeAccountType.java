/*
 * Holds one account type's id and display name, read from product XML.
 */
package com.jalvotor.android.openpos;

class FangTeAccountType
{
  public String id;
  public String name;

  FangTeAccountType(InputFangTeGameStoreInfo owner)
  {
  }
}
