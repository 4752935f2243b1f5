/*
 * Holds one charge type's id, name and comma-separated list of allowed purchase counts.
 */
package com.jalvotor.android.openpos;

class FangTeChargeType
{
  public String id;
  public String name;
  public String numberList;

  FangTeChargeType(InputFangTeGameStoreInfo owner)
  {
  }
}
