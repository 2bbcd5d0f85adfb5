/*
 * Reuses the whole Livmic screen and replaces only the mic button's touch handling. A press turns
 * the relay on and a lift or cancel turns it off, both through Livmic's onrecord toggle, with
 * AudioLive.isrecord telling which state is current.
 */
package com.selteren.livemicrophone.Activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.selteren.livemicrophone.R;

/**
 * Push to talk: the live microphone screen, relaying only while the mic is held.
 */
public class Tapandspeak extends Livmic {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.imageButton).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getActionMasked();
                boolean released = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
                // onrecord toggles, so it is called only when the state differs from what the
                // gesture wants: a down while idle, or an up or cancel while live. A repeated down
                // or a stray up does nothing, and && binds tighter than ||, so the halves group as
                // written.
                if (action == MotionEvent.ACTION_DOWN && !AudioLive.isrecord || released && AudioLive.isrecord) {
                    onrecord();
                }
                // Consuming the down is what keeps the matching up or cancel coming to this
                // listener.
                return true;
            }
        });
    }
}
