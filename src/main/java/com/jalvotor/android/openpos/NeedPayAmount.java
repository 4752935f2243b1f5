/*
 * Static integer arithmetic for fees, where a rate is given in parts per 10000 and divided through
 * Util with scale 3. Each fee is clamped first to the minimum and then to the maximum, so the
 * maximum wins when the minimum is larger. Some methods return the fee alone and others return the
 * amount plus the fee, and two return a fixed or proportional amount with no rate.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.data.AppFeeItem;

/**
 * 费率处理工具
 */

public class NeedPayAmount {

	// 计算手续费
	public static int calculateFeeAmout(int amountToBePaid, int fee,
			int minAmount, int maxAmount) {

		// Example: amount 10000 at rate 50 gives 50/10000 = 0.005 and a fee of 50, which is raised
		// to 100 if minAmount is 100.
		fee = Util.doubleMultiply(amountToBePaid, Util.doubleDiv(fee, 10000.0, 3));

		if (fee < minAmount) {
			fee = minAmount;
		}

		if (fee > maxAmount) {
			fee = maxAmount;
		}

		return fee;
	}
	
	public static int calculateFeeAmout(int amountToBePaid, AppFeeItem feeItem) {

		// The rate comes from feeItem as a string and is divided by the string "10000".
		int userFee = Util.doubleMultiply(amountToBePaid,
				Util.doubleDiv(feeItem.getUser_commission_rate(),
						"10000", 3));
		int minAmount = 0;
		int maxAmount = 1000000;
		// A bound that fails to parse keeps its default of 0 or 1000000; the other is still read.
		try {
			minAmount = Integer.parseInt(feeItem.getUser_min_commission());
		} catch (Exception ex) {
		}
		try {
			maxAmount = Integer.parseInt(feeItem.getUser_max_commission());
		} catch (Exception ex) {
		}
		if (userFee < minAmount) {
			userFee = minAmount;
		}

		if (userFee > maxAmount) {
			userFee = maxAmount;
		}

		return userFee;
	}

	public static int calculatePayAmout(int amountToBePaid, AppFeeItem feeItem) {

		// The fee is worked out exactly as in the AppFeeItem version of calculateFeeAmout, but the
		// amount is added to the result.
		int userFee = Util.doubleMultiply(amountToBePaid,
				Util.doubleDiv(feeItem.getUser_commission_rate(),
						"10000", 3));
		int minAmount = 0;
		int maxAmount = 1000000;
		try {
			minAmount = Integer.parseInt(feeItem.getUser_min_commission());
		} catch (Exception ex) {
		}
		try {
			maxAmount = Integer.parseInt(feeItem.getUser_max_commission());
		} catch (Exception ex) {
		}
		if (userFee < minAmount) {
			userFee = minAmount;
		}

		if (userFee > maxAmount) {
			userFee = maxAmount;
		}

		return userFee + amountToBePaid;
	}

	public static int TelelphoneTenpayIDStor(int amountToBePaid) {
		// Only the three exact amounts are changed; any other amount is returned unchanged.
		if (amountToBePaid == 3000) {
			return 2800;
		} else if (amountToBePaid == 5000) {
			return 4800;
		} else if (amountToBePaid == 10000) {
			return 9800;
		}
		return amountToBePaid;
	}

	public static int tenpayIDStore(int amountToBePaid, int fee, int minAmount,
			int maxAmount) {
		// Same fee as calculateFeeAmout with int arguments, but the amount is added, e.g. 10000
		// with a clamped fee of 100 returns 10100.
		fee = Util.doubleMultiply(amountToBePaid, Util.doubleDiv(fee, 10000.0, 3));

		if (fee < minAmount) {
			fee = minAmount;
		}

		if (fee > maxAmount) {
			fee = maxAmount;
		}

		return amountToBePaid + fee;
	}

	public static int TelephoneQbID(int amountToBePaid) {
		// The multiplication comes first and the integer division truncates, e.g. 1000 gives 930
		// and 999 gives 929.
		return amountToBePaid * 93 / 100;
	}

	public static int alipayIDStore(int amountToBePaid, int fee, int minAmount,
			int maxAmount) {
		// Same arithmetic as tenpayIDStore.
		fee = Util.doubleMultiply(amountToBePaid, Util.doubleDiv(fee, 10000.0, 3));

		if (fee < minAmount) {
			fee = minAmount;
		}

		if (fee > maxAmount) {
			fee = maxAmount;
		}

		return amountToBePaid + fee;
	}

}
