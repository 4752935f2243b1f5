package com.jalvotor.android.openpos;

/**
 * Background loop that reloads the coupon id into device every continueTime ms until the window's
 * bThread or bEixt flag stops it.
 */
class CouponDetail$CountThread extends Thread {
	final CouponDetail coupon;
	private volatile boolean exited = false;

	CouponDetail$CountThread(CouponDetail couponDetail) {
		coupon = couponDetail;
	}

	public void exit() {
		coupon.bEixt = true;
	}

	@Override
	public void run() {
		while (coupon.bThread && !coupon.bEixt) {
			if (System.currentTimeMillis() - coupon.currentTime >= coupon.continueTime) {
				coupon.currentTime = System.currentTimeMillis();
				coupon.device.nCouponID = Integer.valueOf(coupon.device.couponBean.getId());
			}
		}
		exited = true;
	}

	/**
	 * Polls every 1 ms until run() has finished its loop. Interrupts are ignored.
	 */
	public void waitExit() {
		while (!exited) {
			try {
				sleep(1);
			} catch (Exception e) {
			}

		}
	}
}
