/*
 * Reads a socket one byte at a time until a fixed four-byte sequence appears, and compares a
 * four-byte header with known prefixes. waitForMagic always looks for magicSequence, while
 * waitForSequence picks sequenceOne or sequenceTwo through getSequence. Bytes before the match are
 * consumed and lost. Both wait methods block as long as the socket's read timeout allows.
 */
package com.jalvotor.android.reconstruct.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class SocketMagicMatcher {

    /**
     * Holds the same values as sequenceOne, but as ints 0–255, so each one is compared with the
     * unsigned value buf[0] & 0xff.
     */
    private static int[] magicSequence = {0x26, 0x98, 0x14, 0x37};

    private final static byte[] sequenceOne = { 0x26, (byte) 0x98, 0x14, 0x37};

    private final static byte[] sequenceTwo =
             { (byte) 0xff, 0x00, 0x43, 0x21};

    public final static byte[] headerPrefixA = {(byte) 0xf0, 0x00, 0x00, 0x20};
    public final static byte[] headerPrefixB = {(byte) 0xf0, 0x00, 0x00, 0x70};
    public final static byte[] headerPrefixC = {(byte) 0xf0, 0x00, 0x00, 0x30};

    public static final int SEQ_TYPE_1 = 1;
    public static final int SEQ_TYPE_2 = 2;

    /**
     * Returns true only after all four bytes arrive in order; end of stream or any exception
     * returns false.
     */
    public static boolean waitForMagic(Socket socket) {
        int count = 0;
        boolean status = true;
        try {
            InputStream in = socket.getInputStream();
            byte buf[] = new byte[1];

            int n = in.read(buf);

            while (n == 1) {

                if (magicSequence[count] == (buf[0] & 0xff)) {
                    count++;
                    if (count >= magicSequence.length) {
                        break ;
                    }
                }
                else {
                    // On a mismatch the current byte may begin a new match, so count restarts at 1
                    // if it equals the first sequence byte, otherwise at 0.
                    count = (magicSequence[0] == (buf[0] & 0xff)) ? 1 : 0;
                }

                n = in.read(buf);
            }

            // n is still 1 only when the loop ended through the break, so this check tells a match
            // from end of stream.
            if (n != 1) {
                status = false;
            }
        }
        catch (SocketTimeoutException ste) {
            ste.printStackTrace();
            status = false;
        } catch (IOException e) {
            e.printStackTrace();
            status = false;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            status = false;
        }

        return status;
    }

    /**
     * Unlike waitForMagic, status starts false and turns true only on a full match. A timeout
     * returns false without printing, and an unknown type returns false after one byte has already
     * been read.
     */
    public static boolean waitForSequence(Socket socket, int type) {
        int count = 0;
        boolean status = false;

        try {
            InputStream in = socket.getInputStream();
            byte buf[] = new byte[1];

            int n = in.read(buf);

            byte[] magicSequence = getSequence(type);

            if (magicSequence != null) {
                while (n == 1) {

                    if (magicSequence[count] == (byte) (buf[0] & 0xff)) {
                        count++;
                        if (count >= magicSequence.length) {
                            status = true;
                            break;
                        }
                    } else {
                        count = (magicSequence[0] == (byte) (buf[0] & 0xff)) ? 1 : 0;
                    }

                    n = in.read(buf);
                }
            }
        }
        catch (SocketTimeoutException ste) {
        } catch (IOException e) {
            e.printStackTrace();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return status;
    }

    public static byte[] getSequence(int type) {
        if (type == SEQ_TYPE_1) {
            return sequenceOne;
        }
        else if (type == SEQ_TYPE_2) {
            return sequenceTwo;
        }
        else {
            return null;
        }
    }

    /**
     * Compares only the first four bytes. Both arrays need at least four elements, or
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public static boolean matchesHeader(byte[] header, byte[] headerPrefixes) {
        boolean status = false;

        for (int i = 0; i < 4; i++) {
            if (header[i] != headerPrefixes[i]) {
                return status;
            }
        }

        status = true;
        return status;
    }
}
