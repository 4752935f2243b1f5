/*
 * BaseBean response carrying fee rate entries, with lookups by product id and, optionally, pay
 * way.
 */
package com.jalvotor.android.data;

import java.util.List;

public class QueryAppFeeResultBean extends BaseBean {
	private List<AppFeeItem> product_rates;

	public List<AppFeeItem> getProduct_rates() {
		return product_rates;
	}

	public void setProduct_rates(List<AppFeeItem> product_rates) {
		this.product_rates = product_rates;
	}

	/**
	 * Scans every entry and keeps the last one whose product id equals applicationId. Returns null
	 * for a null or empty id, a null or empty list, or no match.
	 */
	public AppFeeItem getFeeItemByApplicationId(String applicationId) {
		AppFeeItem appFeeRateItem = null;

		if (applicationId != null && !applicationId.equals("") && product_rates != null && product_rates.size() != 0) {

			for (int i = 0, size = product_rates.size(); i < size; i++) {
				if (product_rates.get(i).getProduct_id().equals(applicationId)) {
					appFeeRateItem = product_rates.get(i);
				}
			}
		}

		return appFeeRateItem;
	}
	
	/**
	 * Returns the first entry that matches both the product id and pay_way. Failing that, it
	 * returns the last entry matching the product id alone, else null. For example, entries (A,1)
	 * and (A,2) give (A,2) with pay_way "3" and (A,1) with pay_way "1".
	 */
	public AppFeeItem getFeeItemByApplicationId(String applicationId,String pay_way) {
		AppFeeItem appFeeRateItem = null;

		if (applicationId != null && !applicationId.equals("") && product_rates != null && product_rates.size() != 0) {
		
			for (int i = 0, size = product_rates.size(); i < size; i++) {
				if (product_rates.get(i).getProduct_id().equals(applicationId)) {
					appFeeRateItem = product_rates.get(i);
					if (product_rates.get(i).getPay_way().equals(pay_way)) {
						return product_rates.get(i);
					}
				}
			}
		}

		return appFeeRateItem;
	}
	
}
