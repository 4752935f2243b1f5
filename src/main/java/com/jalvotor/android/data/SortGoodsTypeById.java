/*
 * Orders goods sort beans by FId from largest to smallest by negating FId's natural comparison.
 */
package com.jalvotor.android.data;

import java.util.Comparator;

public class SortGoodsTypeById implements Comparator<MerchantGoodsSortStringBean>
	{
		public int compare(MerchantGoodsSortStringBean o1, MerchantGoodsSortStringBean o2)
		{
			return (o1.FId.compareTo(o2.FId))*(-1);//降序(若为升序，除去*(-1))
		}

	}
