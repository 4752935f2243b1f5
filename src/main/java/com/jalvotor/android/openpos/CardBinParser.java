package com.jalvotor.android.openpos;

/**
 * Card BIN lookup on CardTypeBank's table: {card type, matched prefix, bank code} for the longest
 * known prefix of the card number, or null when none is known.
 */
public class CardBinParser {

    public static String[] parseCardBin(String cardNo) {
        return CardTypeBank.getCardBankAndType(cardNo);
    }

    public static String[] parseBin(String cardNo) {
        return parseCardBin(cardNo);
    }
}
