/*
 * Drives a card reader through an Audiocommunication link. Most command methods raise the media
 * volume, then transmit a command code with a payload. The methods that read a reply take it from
 * the link's password field as hex text once transmit returns 0. Replies are checked against a
 * nibble-wise CRC-16 in their last four characters, then cut into fields by fixed offsets and
 * length bytes. Parsed values go into inherited fields (card digits, track data, PIN block, serial
 * number, NFC data), and the getters return them, so a read must succeed before its getters hold
 * anything useful.
 */
package com.ixdevo.android.lepos.device;

import android.os.Handler;
import android.util.Log;

import com.ixdevo.android.device.Audiocommunication;
import com.ixdevo.android.device.CardReader2;

public class LeposCardDevice extends BaseDevice {
    /**
     * Sixteen-entry lookup table indexed by a 4-bit value; crc16Hex makes two lookups per input
     * byte.
     */
    private static final int[] crcTable = {0, 4129, 8258, 12387, 16516, 20645, 24774, 28903, 33032, 37161, 41290, 45419, 49548, 53677, 57806, 61935};

    /**
     * All commands go through this link, and each reading method takes the device reply from its
     * password field after transmit succeeds.
     */
    public LeposCardDevice(Audiocommunication devicecomm) {
        this.audioComm = devicecomm;
    }

    @Override // com.ixdevo.android.lepos.device.BaseDevice
    public int sendData(byte[] bytesData) throws Exception {
        // Bytes are decoded as GBK text before sending, so only sequences that are valid GBK
        // survive unchanged; the link's status is returned as is.
        return this.audioComm.transmit(new String(bytesData, "GBK"), 15);
    }

    @Override // com.ixdevo.android.lepos.device.BaseDevice
    public int downCommandDataCmd() throws Exception {
        setMaxMediaVolume();
        // Clears any PIN length left by an earlier read before the command goes out.
        this.cardPinLen = 0;
        int tCommandRet = this.audioComm.transmit(this.commandData, 13);
        return tCommandRet;
    }

    @Override // com.ixdevo.android.lepos.device.BaseDevice
    public int downKeyDataCmd() throws Exception {
        int tCommandRet;
        setMaxMediaVolume();
        this.cardPinLen = 0;
        int devType = getDeviceTypeCode();
        // Device types 3 and 4 get the key data followed by its extra data; other types get the
        // command with an empty payload.
        if (devType == 3 || devType == 4) {
            tCommandRet = this.audioComm.transmit(String.valueOf(this.keyData) + this.keyExtraData, 12);
        } else {
            tCommandRet = this.audioComm.transmit("", 12);
        }
        return tCommandRet;
    }

    @Override // com.ixdevo.android.lepos.device.BaseDevice
    public int downCancleCmd() throws Exception {
        setMaxMediaVolume();
        int tCommandRet = this.audioComm.transmit("", 11);
        return tCommandRet;
    }

    @Override // com.ixdevo.android.lepos.device.BaseDevice
    public int downReadEncryptCardPwdCmd() throws Exception {
        int tCommandRet;
        setMaxMediaVolume();
        this.cardPinLen = 0;
        int devType = getDeviceTypeCode();
        // The payload grows with device type: 3 and 4 send command, command extra, key and key
        // extra joined; 2 leaves out the key parts; any other type sends the command data alone.
        if (devType == 3 || devType == 4) {
            tCommandRet = this.audioComm.transmit(String.valueOf(this.commandData) + this.commandExtraData + this.keyData + this.keyExtraData, 9);
        } else if (devType == 2) {
            tCommandRet = this.audioComm.transmit(String.valueOf(this.commandData) + this.commandExtraData, 9);
        } else {
            tCommandRet = this.audioComm.transmit(this.commandData, 9);
        }
        return tCommandRet;
    }

    @Override // com.ixdevo.android.lepos.device.BaseDevice
    public int downReadEncryptCardIDComd() throws Exception {
        // Sends nothing and reports success.
        return 0;
    }

    @Override // com.ixdevo.android.lepos.device.BaseDevice
    public int ReadProductSN() throws Exception {
        int tCommandRet;
        setMaxMediaVolume();
        tCommandRet = this.audioComm.transmit("", 8);
        if (tCommandRet != 0) {
            return tCommandRet;
        }
        String strCommandRet = this.audioComm.password;
        // The reply must be exactly 80 hex characters, else -3; then the prefix must match (-7
        // otherwise) and the status at 6..8 must be 00 (-8 otherwise).
        if (strCommandRet.length() != 80) {
            tCommandRet = -3;
        } else if (strCommandRet.substring(0, 6).equalsIgnoreCase("02b331")) {
            if (strCommandRet.substring(6, 8).equalsIgnoreCase("00")) {
                // The CRC covers characters 2..76, leaving out the first byte and the trailing
                // 4-character checksum; a mismatch gives -9.
                String strCheck = strCommandRet.substring(2, 76);
                String strCheckSum = crc16Hex(strCheck);
                String strDeviceCheckSum = strCommandRet.substring(strCommandRet.length() - 4, strCommandRet.length());
                if (strDeviceCheckSum.equalsIgnoreCase(strCheckSum)) {
                    // The length comes from strCheck 4..8, i.e. reply characters 6..10, and must
                    // equal the byte count after it; with an 80-character reply that tail is 66
                    // characters, so only a length of 33 passes.
                    int datalen = Integer.parseInt(strCheck.substring(4, 8), 16);
                    if (datalen != strCheck.substring(8, strCheck.length()).length() / 2) {
                        tCommandRet = -3;
                    } else {
                        // The serial number is kept as text: the 16 hex characters at 12..28.
                        this.productSN = strCommandRet.substring(12, 28);
                        String tmp = strCommandRet.substring(68, 72);
                        Log.d("LEPOS", "strDeviceVersion=" + tmp);
                        deviceVersion = 0;
                        // A version field that is not valid hex leaves deviceVersion at 0 instead
                        // of failing the read.
                        try {
                            deviceVersion = Integer.parseInt(tmp, 16);
                        } catch (Exception e) {
                        }
                        Log.d("LEPOS", "deviceVersion=" + deviceVersion);
                        tCommandRet = 0;
                    }
                } else {
                    tCommandRet = -9;
                }
            } else {
                tCommandRet = -8;
            }
        } else {
            tCommandRet = -7;
        }
        return tCommandRet;
    }

    @Override // com.ixdevo.android.lepos.device.BaseDevice
    public int ReadEncryptCardPwd() throws Exception {
        int tCommandRet;
        // Reset so that a failed read does not keep the flag from a previous card.
        this.icCard = false;
        setMaxMediaVolume();
        int tCommandRet2 = this.audioComm.transmit("", 10);
        if (tCommandRet2 != 0) {
            tCommandRet = tCommandRet2;
        } else {
            String strDeviceCmdRet = this.audioComm.password;
            // Replies shorter than 22 characters carry no card data: 00 or 01 map to -22, anything
            // else to -6.
            if (strDeviceCmdRet.length() < 22) {
                if (strDeviceCmdRet.equals("00") || strDeviceCmdRet.equals("01")) {
                    tCommandRet = -22;
                } else {
                    tCommandRet = -6;
                }
            } else {
                // The checksum is the last 4 characters and covers everything before them; a
                // mismatch returns -9.
                String strCheckSum = crc16Hex(strDeviceCmdRet.substring(0, strDeviceCmdRet.length() - 4));
                String strDeviceCheckSum = strDeviceCmdRet.substring(strDeviceCmdRet.length() - 4, strDeviceCmdRet.length());
                if (strDeviceCheckSum.equalsIgnoreCase(strCheckSum)) {
                    // A 22- or 24-character reply carries only a status; its first two characters
                    // map 04 to -15, 0b to -16, 0d to -23, and anything else, 00 included, to -8.
                    if (strDeviceCmdRet.length() == 22) {
                        String tmzt = strDeviceCmdRet.substring(strDeviceCmdRet.length() - 22, strDeviceCmdRet.length() - 20);
                        if (tmzt.equalsIgnoreCase("00")) {
                            tCommandRet = -8;
                        } else if (tmzt.equalsIgnoreCase("04")) {
                            tCommandRet = -15;
                        } else if (tmzt.equalsIgnoreCase("0b")) {
                            tCommandRet = -16;
                        } else if (tmzt.equalsIgnoreCase("0d")) {
                            tCommandRet = -23;
                        } else {
                            tCommandRet = -8;
                        }
                    } else if (strDeviceCmdRet.length() == 24) {
                        String tmzt2 = strDeviceCmdRet.substring(strDeviceCmdRet.length() - 24, strDeviceCmdRet.length() - 22);
                        if (tmzt2.equalsIgnoreCase("00")) {
                            tCommandRet = -8;
                        } else if (tmzt2.equalsIgnoreCase("04")) {
                            tCommandRet = -15;
                        } else if (tmzt2.equalsIgnoreCase("0b")) {
                            tCommandRet = -16;
                        } else if (tmzt2.equalsIgnoreCase("0d")) {
                            tCommandRet = -23;
                        } else {
                            tCommandRet = -8;
                        }
                    } else {
                        // Layout: byte 0 is the card number length in digits, characters 2..22
                        // hold the unmasked digits, 22..24 the track 2 length in bytes, and the
                        // track data follows.
                        String strCardNo = strDeviceCmdRet.substring(2, 22);
                        int datalen = Integer.parseInt(strDeviceCmdRet.substring(0, 2), 16);
                        this.cardNumData = new byte[datalen];
                        int index = 1;
                        int i = 0;
                        // the middle digits of the card number are masked with '*'
                        while (i < datalen) {
                            // Only the first six and last four digits are read, each from the
                            // second character of a two-character hex pair, so index moves by 2
                            // only for them. For length 16, digits 0..5 come from characters
                            // 1,3,...,11, digits 6..11 are masked, and digits 12..15 come from
                            // 13..19. Digits are stored as values, e.g. "35" gives '5'-48 = 5.
                            if (i <= 5 || i >= datalen - 4) {
                                this.cardNumData[i] = (byte) strCardNo.charAt(index);
                                byte[] bArr = this.cardNumData;
                                bArr[i] = (byte) (bArr[i] - 48);
                                index += 2;
                            } else {
                                // Masked positions hold '*' minus '0', i.e. 42-48 = -6, with the
                                // same offset as the digits.
                                this.cardNumData[i] = 42;
                                byte[] bArr2 = this.cardNumData;
                                bArr2[i] = (byte) (bArr2[i] - 48);
                            }
                            i++;
                        }
                        int CardTrack2len = Integer.parseInt(strDeviceCmdRet.substring(22, 24), 16);
                        // Track 2 bytes are preceded by 40 zero bytes (80 zero hex characters);
                        // with a track length of 19, characters 24..62 are read and track2Data is
                        // 59 bytes long.
                        this.track2Data = CardReader2.hexToBytes("00000000000000000000000000000000000000000000000000000000000000000000000000000000" + strDeviceCmdRet.substring(24, (CardTrack2len * 2) + 24));
                        // This reply carries no track 3 data, so the field is built from empty
                        // hex.
                        this.track3Data = CardReader2.hexToBytes("");
                        // The track ends at 24 + 2*length; when more than 18 + 2 characters follow
                        // it before the CRC, IC and NFC data are present.
                        if ((strDeviceCmdRet.length() - 4) - ((CardTrack2len * 2) + 24) - 18 - 2 > 0) {
                            // The two characters just before the CRC are compared with
                            // icCardMarker to flag an IC card.
                            if (strDeviceCmdRet.substring(strDeviceCmdRet.length() - 6, strDeviceCmdRet.length() - 4).equalsIgnoreCase(this.icCardMarker)) {
                                this.icCard = true;
                            } else {
                                this.icCard = false;
                            }
                            // The NFC block starts after the 2-character PIN status and the
                            // 16-character PIN block, and runs up to the CRC.
                            String strNFCInfo = strDeviceCmdRet.substring(((CardTrack2len * 2) + 24) + 2 + 16, strDeviceCmdRet.length() - 4);
                            if (strNFCInfo.length() < 5) {
                                return -6;
                            }
                            // Block layout: a length byte, that many data bytes, a 4-character tag
                            // that must equal 5F34, then 2 characters for panSeqLength and 2 for
                            // panSeqNumber. A wrong tag, or a block under 5 characters, returns -6
                            // with the card number and track already stored.
                            int datalen2 = Integer.parseInt(strNFCInfo.substring(0, 2), 16);
                            this.nfcCardData = strNFCInfo.substring(2, (datalen2 * 2) + 2);
                            this.nfcTag = strNFCInfo.substring((datalen2 * 2) + 2, (datalen2 * 2) + 2 + 4);
                            if (!"5F34".equalsIgnoreCase(this.nfcTag)) {
                                return -6;
                            }
                            this.panSeqLength = strNFCInfo.substring((datalen2 * 2) + 2 + 4, (datalen2 * 2) + 2 + 4 + 2);
                            this.panSeqNumber = strNFCInfo.substring((datalen2 * 2) + 2 + 4 + 2, (datalen2 * 2) + 2 + 4 + 2 + 2);
                        }
                        // At least 18 characters after the track mean a PIN status and block are
                        // present. 00 stores the 8-byte block from the next 16 characters and
                        // succeeds; 04, 0b and 0d give -15, -16 and -23; anything else gives -8.
                        if ((strDeviceCmdRet.length() - 4) - ((CardTrack2len * 2) + 24) >= 18) {
                            String tmpPinLen = strDeviceCmdRet.substring((CardTrack2len * 2) + 24, (CardTrack2len * 2) + 24 + 2);
                            if (tmpPinLen.equalsIgnoreCase("00")) {
                                this.cardPinData = CardReader2.hexToBytes(strDeviceCmdRet.substring((CardTrack2len * 2) + 24 + 2, (CardTrack2len * 2) + 24 + 2 + 16));
                                tCommandRet = 0;
                            } else if (tmpPinLen.equalsIgnoreCase("04")) {
                                tCommandRet = -15;
                            } else if (tmpPinLen.equalsIgnoreCase("0b")) {
                                tCommandRet = -16;
                            } else if (tmpPinLen.equalsIgnoreCase("0d")) {
                                tCommandRet = -23;
                            } else {
                                tCommandRet = -8;
                            }
                        } else if ((strDeviceCmdRet.length() - 4) - ((CardTrack2len * 2) + 24) != 2) {
                            tCommandRet = 0;
                        } else if (strDeviceCmdRet.substring(strDeviceCmdRet.length() - 6, strDeviceCmdRet.length() - 4).equalsIgnoreCase(this.icCardMarker)) {
                            this.icCard = true;
                            tCommandRet = 0;
                        } else {
                            this.icCard = false;
                            tCommandRet = 0;
                        }
                    }
                } else {
                    tCommandRet = -9;
                }
            }
        }
        return tCommandRet;
    }

    @Override // com.ixdevo.android.lepos.device.BaseDevice
    public int ReadEncryptCardID() throws Exception {
        return 0;
    }

    @Override // com.ixdevo.android.lepos.device.BaseDevice
    public int readCardInfo() throws Exception {
        String strDeviceCmdRet;
        // Sends cardInfoRequest without first raising the media volume.
        int tCommandRet = this.audioComm.transmit(this.cardInfoRequest, 16);
        if (tCommandRet == 0) {
            strDeviceCmdRet = this.audioComm.password;
            // The reply starts with a 2-character status that must be 00 (-24 otherwise); replies
            // too short for the status or the checksum give -6.
            if (strDeviceCmdRet.length() < 2) {
                tCommandRet = -6;
            } else if (!strDeviceCmdRet.substring(0, 2).equals("00")) {
                tCommandRet = -24;
            } else if (strDeviceCmdRet.length() < 4) {
                tCommandRet = -6;
            } else {
                String strCheckSum = crc16Hex(strDeviceCmdRet.substring(0, strDeviceCmdRet.length() - 4));
                if (!strDeviceCmdRet.substring(strDeviceCmdRet.length() - 4, strDeviceCmdRet.length()).equalsIgnoreCase(strCheckSum)) {
                    tCommandRet = -9;
                } else {
                    // The length byte at 2..4 gives the byte count of cardInfoData, which starts
                    // at 4; e.g. 0A takes characters 4..24.
                    int datalen = Integer.parseInt(strDeviceCmdRet.substring(2, 4), 16);
                    this.cardInfoData = strDeviceCmdRet.substring(4, (datalen * 2) + 4);
                    // Anything between the data and the CRC is a trailer whose characters 6..8
                    // become panSeqNumber. A trailer under 8 characters gives -6; with no trailer,
                    // panSeqNumber is set to empty.
                    if (strDeviceCmdRet.length() - 4 > (datalen * 2) + 4) {
                        String str = strDeviceCmdRet.substring((datalen * 2) + 4, strDeviceCmdRet.length() - 4);
                        if (str.length() >= 8) {
                            this.panSeqNumber = str.substring(6, 8);
                        } else {
                            tCommandRet = -6;
                        }
                    } else {
                        this.panSeqNumber = "";
                    }
                }
            }
        }
        return tCommandRet;
    }

    @Override // com.ixdevo.android.lepos.device.BaseDevice
    public int startTransaction(Handler cardDetected, int cardTypeFilter, int amount, String cashBack, int timeout) {
        setMaxMediaVolume();
        // The handler, card type filter, amount, cash back and timeout are passed through
        // unchanged.
        return this.audioComm.startSession(cardDetected, cardTypeFilter, amount, cashBack, timeout);
    }

    @Override // com.ixdevo.android.lepos.device.BaseDevice
    public int downSequenceCmd() throws Exception {
        setMaxMediaVolume();
        // Same payload as downSequenceExtCmd; only the command code differs (0 here, 14 there).
        int tCommandRet = this.audioComm.transmit("0C0d0e0f1011", 0);
        return tCommandRet;
    }

    @Override // com.ixdevo.android.lepos.device.BaseDevice
    public int downSequenceExtCmd() throws Exception {
        setMaxMediaVolume();
        int tCommandRet = this.audioComm.transmit("0C0d0e0f1011", 14);
        return tCommandRet;
    }

    @Override // com.ixdevo.android.lepos.device.BaseDevice
    public byte[] getCardNumBytes() {
        // Returns the stored array itself, the same one GetCardNumData returns, holding digit
        // values with masked positions at -6.
        return this.cardNumData;
    }

    @Override // com.ixdevo.android.lepos.device.BaseDevice
    public byte[] GetCardNumData() {
        return this.cardNumData;
    }

    @Override // com.ixdevo.android.lepos.device.BaseDevice
    public byte[] GetTrack2Data() {
        return this.track2Data;
    }

    @Override // com.ixdevo.android.lepos.device.BaseDevice
    public byte[] GetTrack3Data() {
        return this.track3Data;
    }

    @Override // com.ixdevo.android.lepos.device.BaseDevice
    public int GetCardNumLength() {
        // Reads the length of the array stored by ReadEncryptCardPwd.
        return this.cardNumData.length;
    }

    @Override // com.ixdevo.android.lepos.device.BaseDevice
    public int GetCardPinLen() {
        return this.cardPinLen;
    }

    @Override // com.ixdevo.android.lepos.device.BaseDevice
    public int[] GetCardPinData() {
        // Copies the PIN block as unsigned values 0..255; with no block yet, returns an empty
        // array.
        if (this.cardPinData != null) {
            int[] tmp = new int[this.cardPinData.length];
            for (int i = 0; i < this.cardPinData.length; i++) {
                tmp[i] = this.cardPinData[i] & 0xff;
            }
            return tmp;
        }
        return new int[0];
    }

    @Override // com.ixdevo.android.lepos.device.BaseDevice
    public String GetProductSNData() {
        return this.productSN;
    }

    @Override // com.ixdevo.android.lepos.device.BaseDevice
    public int[] GetEncryptTrack() {
        // The same unsigned copy for track 2, including its 40 leading zero bytes.
        if (this.track2Data != null) {
            int[] tmp = new int[this.track2Data.length];
            for (int i = 0; i < this.track2Data.length; i++) {
                tmp[i] = this.track2Data[i] & 0xff;
            }
            return tmp;
        }
        return new int[0];
    }

    // CRC-16 (polynomial 0x1021, initial value 0) over the hex-encoded data, one nibble at a time; result as hex
    private String crc16Hex(String strText) {
        // Empty input leaves crc at 0, which gives two zero bytes.
        byte[] tmpDatas = CardReader2.hexToBytes(strText);
        int[] tmp = toUnsignedInts(tmpDatas);
        int len = tmp.length;
        byte[] out = new byte[2];
        int i = 0;
        int crc = 0;
        while (true) {
            int len2 = len - 1;
            if (len == 0) {
                long unsignedCrc = crc & 0xffffffffL;
                // Takes bits 8..15 and 0..7 of crc as two bytes, high byte first, for a 2-byte hex
                // result.
                out[0] = (byte) (int) (unsignedCrc / 256L);
                out[1] = (byte) (int) (unsignedCrc % 256L);
                return CardReader2.bytesToHex(out);
            }
            // Each byte is processed high nibble, then low nibble: the top 4 bits of the 16-bit
            // CRC XOR the nibble pick a table entry, which is XORed with the CRC shifted left by
            // 4. Bits above 16 build up from the shifts but never reach the table index or the
            // output.
            int halfCrc = crcTable[(byte) (((byte) (crc >> 8) & 0xff) >> 4) ^ tmp[i] / 16] ^ crc << 4;
            crc = crcTable[(byte) (((byte) (halfCrc >> 8) & 0xff) >> 4) ^ tmp[i] & 0xf] ^ halfCrc << 4;
            i++;
            len = len2;
        }
    }

    /**
     * Maps signed bytes to 0..255, e.g. -1 to 255.
     */
    public static int[] toUnsignedInts(byte[] data) {
        int[] tmp = new int[data.length];
        for (int i = 0; i < data.length; i++) {
            tmp[i] = data[i] & 255;
        }
        return tmp;
    }
}
