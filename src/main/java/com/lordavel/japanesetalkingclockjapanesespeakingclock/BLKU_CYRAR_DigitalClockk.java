package com.lordavel.japanesetalkingclockjapanesespeakingclock;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The home screen's digital clock: a text view that shows the current time as "hh:mm" and moves
 * on to the next minute by itself while it is on screen. The AM/PM marker is left out, as the
 * home screen shows it apart.
 */
public class BLKU_CYRAR_DigitalClockk extends TextView {

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            setText(DateFormat.format("hh:mm", now));
            // Runs again at the start of the next minute.
            postDelayed(this, 60000 - now % 60000);
        }
    };

    public BLKU_CYRAR_DigitalClockk(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ticker.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(ticker);
    }
}
