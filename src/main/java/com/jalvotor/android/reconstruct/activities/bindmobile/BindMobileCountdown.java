/*
 * Runnable that drives the resend countdown for BindMobileActivity through that activity's
 * package-private fields. Each run recomputes the remaining seconds from wall-clock time since
 * lastSendTime, so late ticks do not drift. It then either reposts itself one interval later or
 * re-enables the send view.
 */
package com.jalvotor.android.reconstruct.activities.bindmobile;

import com.jalvotor.android.openpos.R;

/**
 * 倒计时的逻辑
 */
class BindMobileCountdown implements Runnable {
final BindMobileActivity owner;

BindMobileCountdown(BindMobileActivity owner) {
        this.owner = owner;
        }

@Override
public void run() {
        owner.lastTickTime = System.currentTimeMillis();
        // Integer division floors elapsed time: 2.9 s after sending gives 60 - 2 = 58, and from
        // 60.0 s on the result is 0 or less.
        long sec = owner.COUNTDOWN_SECONDS - (owner.lastTickTime - owner.lastSendTime) / 1000;
        if (sec > 0) {
                owner.sendCodeView.setText(String.format(owner.getString(R.string.many_second), "" + sec));
                owner.handler.postDelayed(this, owner.COUNTDOWN_INTERVAL_MILLIS);
                }
        else {
                owner.sendCodeView.setEnabled(true);
                owner.sendCodeView.setText(owner.getString(R.string.resend));
                }
        }

        }
