/*
 * Parses the switch response and updates HomePageActivity: it stores the parsed object, sets the
 * credit card label text and, when the switch is open, points the credit card fragment at the
 * repayment URL.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.entity.CreditSwichResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.net.UrlConfig;
import com.jalvotor.android.reconstruct.util.AppLog;

    class CreditSwitchUpdater implements Runnable {
        final CreditSwitchResponseHandler handler;
        final byte[] body;

        CreditSwitchUpdater(CreditSwitchResponseHandler handler, byte[] body) {
            this.handler = handler;
            this.body = body;
        }

        @Override
        public void run() {
            // Runs on the main thread because it touches views; a null or non-success result skips
            // every update and only logs.
            GenericResult result = ApiRequests.parseTypedResponseWithToast(body, CreditSwichResponse.class, handler.activity.getApplicationContext(), false);
            if(result != null && result.success) {
                CreditSwichResponse creditSwichResponse = (CreditSwichResponse)result.data;
                // Stored before the null check, so a successful response with no data clears any
                // earlier value to null.
                handler.activity.creditSwitchResponse = creditSwichResponse;
                if(creditSwichResponse != null) {
                    if(creditSwichResponse.isOpen()) {
                        handler.activity.creditCardLabel.setText(handler.activity.getResources().getString(R.string.daihuan_credit));
                        // The fragment may not exist yet; in that case only the label changes.
                        if (null != handler.activity.creditCardFragment){
                            handler.activity.creditCardFragment.changePage(UrlConfig.repayCardTestUrl);
                        }
                    } else {
                        // A closed switch gets the plain credit card label and leaves the
                        // fragment's page untouched.
                        handler.activity.creditCardLabel.setText(handler.activity.getResources().getString(R.string.credit_card));
                    }
                    AppLog.debug(handler.activity.logTag, "Msg creditcardSaleSwitch isopen=" + creditSwichResponse.isOpen());
                } else {
                    AppLog.debug(handler.activity.logTag, "creditcardSaleSwitch response is null");
                }
            } else {
                AppLog.debug(handler.activity.logTag, "creditcardSaleSwitch response iss null");
            }

        }


    }
