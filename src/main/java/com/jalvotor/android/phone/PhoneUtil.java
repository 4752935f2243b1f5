package com.jalvotor.android.phone;

/** The phone helpers under the name openpos callers import; reconstruct.util.PhoneUtil does the work. */
public class PhoneUtil extends com.jalvotor.android.reconstruct.util.PhoneUtil {
}
