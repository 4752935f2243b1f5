/*
 * Holds one par value from product XML: ids, name, sale price, a per-mille rate, and its own
 * charge types, which may be empty.
 */
package com.jalvotor.android.openpos;

import java.util.Vector;

class FangTeParValue
{
  public String id;
  public String name;
  public String productID;
  int rate;
  public String salePrice;
  public Vector<FangTeChargeType> vecChargeType;

  FangTeParValue(InputFangTeGameStoreInfo owner)
  {
  }
}
