package com.jalvotor.android.openpos;

/**
 * The command ids and result code the order-submit window uses, under its own names; the ids are
 * those of HandleCommand that CommunicationThread runs.
 */
public class Constants {
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int QUERY_DELIVERY_ADDRESS = HandleCommand.QUERY_DELIVERY_ADDRESS;
    public static final int SUBMIT_ORDER = HandleCommand.SUBMIT_ORDER;
    public static final int QUERY_ORDER_DETAIL = HandleCommand.QUERY_ORDER_DETAIL;
    public static final int QUERY_ORDER_TR = HandleCommand.QUERY_ORDER_TRACKING;
    public static final int QUERY_PREORDAIN_ORDER_DETAIL = HandleCommand.QUERY_NET_PREORDAIN_ORDER_COMMAND;
    public static final int QMERCHANT_ENVELOP_CMD = HandleCommand.QUERY_PERSON_ENVELOP_LIST;
}
