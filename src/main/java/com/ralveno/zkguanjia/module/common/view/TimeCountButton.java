/*
 * Turns a text view into a 60-second countdown button. start cancels any running timer, disables
 * the view and starts a new timer that writes the whole seconds left on each tick. When the timer
 * finishes, the view is enabled again and its text goes back to the verification-code label.
 */
package com.ralveno.zkguanjia.module.common.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;

public class TimeCountButton extends TextView{
    private Context mContext;
    private CountDownTimer mCount;

    public TimeCountButton(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
    }

    public void start() {
        // Stopping the previous timer first keeps two timers from writing to the same text at
        // once.
        cancel();
        setEnabled(false);
        mCount = new MyTimeCounter(60000, 1000); //60秒
        mCount.start();
    }

    public void cancel() {
        cancelTimeCounter(mCount);
    }

    private void cancelTimeCounter(CountDownTimer counter) {
        if (counter != null) {
            counter.cancel();
        }
    }

    class MyTimeCounter extends CountDownTimer {
        public MyTimeCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            setEnabled(true);
            setText(mContext.getResources().getString(R.string.forget_label_getverificationcode));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, e.g. 59400 ms left gives 59 and the view shows
            // 59S.
            int timeRemain = (int) (millisUntilFinished / 1000);
            setText(timeRemain + "S");
        }
    }

}
