package com.jalvotor.android.openpos;

/**
 * How the card of the current payment was given: 2 when the user typed its number in, which the
 * pay request then marks as entered by hand.
 */
public class PaymentState {
	public static int cardEntryMode;
}
