/*
 * Computes fees and commissions as whole numbers. A rate in 1/10000 units becomes a fraction
 * through CommonUtils, is multiplied by the amount, and the result is clamped between a minimum
 * and a maximum. Some methods return only the clamped fee and others add it to the base amount.
 * The two commission methods read the rate and bounds as strings from an AppFeeItem. The last two
 * methods lower fixed amounts without any rate.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.data.AppFeeItem;

public class FeeCalculator {
    // rateUnits is a rate in 1/10000; the fee is clamped to [minFee, maxFee] and added to the base amount
    public static int addBoundedFee(int baseAmount, int rateUnits, int minFee, int maxFee) {
        // The rate is divided by 10000 first, so rateUnits 60 gives 0.006 and a baseAmount of
        // 10000 gives a fee of 60 before the bounds.
        int computedFee = CommonUtils.multiplyDoublesToInt(baseAmount, CommonUtils.divideDoubles(rateUnits, 10000.0d, 3));
        if (computedFee < minFee) {
            computedFee = minFee;
        }
        // The maximum is applied after the minimum, so when minFee is above maxFee the result uses
        // maxFee; for example fee 60, minFee 100, maxFee 500 gives 100 + 10000 = 10100.
        return (computedFee <= maxFee ? computedFee : maxFee) + baseAmount;
    }

    /**
     * Does the same steps as addBoundedFee and returns the same value for the same arguments.
     */
    public static int addBoundedFeeSecond(int baseAmount, int rateUnits, int minFee, int maxFee) {
        int computedFee = CommonUtils.multiplyDoublesToInt(baseAmount, CommonUtils.divideDoubles(rateUnits, 10000.0d, 3));
        if (computedFee < minFee) {
            computedFee = minFee;
        }
        return (computedFee <= maxFee ? computedFee : maxFee) + baseAmount;
    }

    /**
     * Uses the same clamp as the two methods above but returns only the fee, without adding
     * baseAmount.
     */
    public static int boundedFee(int baseAmount, int rateUnits, int minFee, int maxFee) {
        int computedFee = CommonUtils.multiplyDoublesToInt(baseAmount, CommonUtils.divideDoubles(rateUnits, 10000.0d, 3));
        if (computedFee < minFee) {
            computedFee = minFee;
        }
        return computedFee <= maxFee ? computedFee : maxFee;
    }

    /**
     * The rate is in 1/10000 units. A bound that fails to parse keeps its default of 0 or 1000000;
     * the other is still read.
     */
    public static int userBoundedCommission(int amount, AppFeeItem feeItem) {
        // The rate string is divided by the string "10000", so rate "30" on amount 20000 gives a
        // commission of 60 before the bounds.
        int commission = CommonUtils.multiplyDoublesToInt(amount, CommonUtils.divideStrings(feeItem.getUser_commission_rate(), "10000", 3));
        int minCommission = 0;
        int maxCommission = 1000000;
        try {
            minCommission = Integer.parseInt(feeItem.getUser_min_commission());
        } catch (Exception e) {
        }
        try {
            maxCommission = Integer.parseInt(feeItem.getUser_max_commission());
        } catch (Exception e) {
        }
        if (commission < minCommission) {
            commission = minCommission;
        }
        // Returns maxCommission straight away, so a parsed maximum below the minimum wins over it.
        if (commission > maxCommission) {
            return maxCommission;
        }
        return commission;
    }

    /**
     * Parses and clamps exactly like userBoundedCommission but returns the amount plus the
     * commission; amount 20000 with commission 60 returns 20060.
     */
    public static int userBoundedCommissionPlus(int amount, AppFeeItem feeItem) {
        int commission = CommonUtils.multiplyDoublesToInt(amount, CommonUtils.divideStrings(feeItem.getUser_commission_rate(), "10000", 3));
        int minCommission = 0;
        int maxCommission = 1000000;
        try {
            minCommission = Integer.parseInt(feeItem.getUser_min_commission());
        } catch (Exception e) {
        }
        try {
            maxCommission = Integer.parseInt(feeItem.getUser_max_commission());
        } catch (Exception e) {
        }
        if (commission < minCommission) {
            commission = minCommission;
        }
        if (commission > maxCommission) {
            commission = maxCommission;
        }
        return amount + commission;
    }

    /**
     * Only 3000, 5000 and 10000 are each lowered by 200; every other amount comes back unchanged.
     */
    public static int adjustTierAmount(int baseAmount) {
        if (baseAmount == 3000) {
            return 2800;
        }
        if (baseAmount == 5000) {
            return 4800;
        }
        if (baseAmount == 10000) {
            return 9800;
        }
        return baseAmount;
    }

    public static int applyDiscount93(int baseAmount) {
        // Integer division truncates, so 150 gives 13950 / 100 = 139; the multiply is int
        // arithmetic and wraps for amounts above Integer.MAX_VALUE / 93.
        return ((baseAmount * 93) / 100) + 0;
    }
}
