/*
 * Pulls one-time codes out of text messages by two routes that feed a single handler. onReceive
 * decodes the PDUs of an SMS broadcast. SmsObserver, registered by the two-argument constructor,
 * re-reads the newest unread message whenever the SMS provider changes. Each route matches the
 * body against the keyword rules, stores the hit in matchedRuleIndex and posts the body to
 * SmsCodeHandler, which reads that index to choose the code length and then calls the listener.
 */
package com.jalvotor.android.openpos.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;

import com.jalvotor.android.data.SmsFillRuleItem;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSCodeBroadcast extends BroadcastReceiver {

    /**
     * Keyword rules are checked in list order; the first rule whose keyword appears in a body
     * wins, and its check-code length sets how many digits extractCode looks for.
     */
    static List<SmsFillRuleItem> rules = new ArrayList<SmsFillRuleItem>();

    static {
        // Two built-in rules, each expecting a six-digit code; a body holding both keywords
        // matches the first.
        SmsFillRuleItem rule = new SmsFillRuleItem();
        rule.setCheck_code_len("6");
        rule.setKeywords("财付通");
        rules.add(rule);
        SmsFillRuleItem rule1 = new SmsFillRuleItem();
        rule1.setCheck_code_len("6");
        rule1.setKeywords("乐刷");
        rules.add(rule1);
    }

    int receivedCount = 0;

    /**
     * Returns the first run of exactly length digits anywhere in content, or null if there is
     * none. The pattern has no boundaries, so with length "6" the body "code 12345678" yields
     * "123456", and "no result!" yields null.
     */
    static String extractCode(String content, String length) {

        Pattern pattern = Pattern.compile("\\d{" + length + "}");
        Matcher matcher = pattern.matcher(content);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

    /**
     * Index into rules of the last match, written by onReceive and queryLatestSms before the body
     * is posted and read back by SmsCodeHandler.
     */
    int matchedRuleIndex = 0;
    CodeListener listener;
    private SmsObserver observer;
    private Context context;
    /**
     * Created during field initialisation, so it binds to the Looper of the thread that constructs
     * the receiver, and codes are delivered on that thread.
     */
    private Handler handler = new SmsCodeHandler(this);

    public SMSCodeBroadcast() {
    }

    public SMSCodeBroadcast(Context ctx, CodeListener listener) {
        this.listener = listener;
        // The observer gets its own Handler, so onChange runs on the constructing thread; the true
        // flag also reports changes under the SMS root URI.
        observer = new SmsObserver(ctx, new Handler());
        this.context = ctx;
        ctx.getContentResolver().registerContentObserver(
                Uri.parse("content://sms/"), true, observer);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        Object[] pdus = (Object[]) bundle.get("pdus");

        if (pdus == null) {
            return;
        }
        // Each PDU is decoded and checked on its own, so a message split over several PDUs is
        // matched part by part, and the break limits posting to one per part.
        SmsMessage[] msgs = new SmsMessage[pdus.length];
        for (int i = 0; i < pdus.length; i++) {
            msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
            String body = msgs[i].getMessageBody();
            for (int j = 0; j < rules.size(); j++) {
                if (body != null && body.contains(rules.get(j).getKeywords())) {
                    matchedRuleIndex = j;
                    Message msg = new Message();
                    msg.obj = body;
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                    break;
                }
            }

            if (msgs[i] != null) {
                System.out.println(msgs[i].getMessageBody());
            }
        }
    }

    public interface CodeListener {
        void onCodeFound(String code);
    }

    public class SmsObserver extends ContentObserver {

        private Context context;

        public SmsObserver(Context context, Handler handler) {
            super(handler);
            this.context = context;
        }

        /**
         * Posts on every provider change, even when nothing matched; the handler drops an empty
         * body, and "no result!" holds no digits, so neither reaches the listener.
         */
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            Message msg = new Message();
            msg.obj = queryLatestSms();

            handler.sendMessage(msg);
        }

        /**
         * Returns the newest unread body if it contains a rule keyword, an empty string if it
         * doesn't or if anything throws (a null cursor included), and "no result!" when no unread
         * message exists.
         */
        public String queryLatestSms() {
            StringBuilder sb = new StringBuilder();
            try {
                ContentResolver cr = context.getContentResolver();
                String[] projection = new String[]{"_id", "address", "person",
                        "body", "date", "type"};
                String where = "read = ?";
                Cursor curSmsInbox = cr.query(Uri.parse("content://sms/"),
                        projection, where, new String[]{"0"}, "date desc");
                try {
                if (curSmsInbox.moveToFirst()) {
                    int nameColumnNo = curSmsInbox.getColumnIndex("person");
                    int phoneNumberColumnNo = curSmsInbox.getColumnIndex("address");
                    int smsBodyColumnNo = curSmsInbox.getColumnIndex("body");
                    int dateColumnNo = curSmsInbox.getColumnIndex("date");
                    int typeColumnNo = curSmsInbox.getColumnIndex("type");
                    String name = curSmsInbox.getString(nameColumnNo);
                    String number = curSmsInbox.getString(phoneNumberColumnNo);
                    String body = curSmsInbox.getString(smsBodyColumnNo);
                    for (int j = 0; j < rules.size(); j++) {
                        if (body != null && body.contains(rules.get(j).getKeywords())) {
                            matchedRuleIndex = j;
                            sb.append(body);
                            break;
                        }
                    }

                } else {
                    sb.append("no result!");
                }
                } finally {
                    if (curSmsInbox != null) {
                        curSmsInbox.close();
                    }
                }
            } catch (Exception e) {

            }

            return sb.toString();
        }
    }
}
