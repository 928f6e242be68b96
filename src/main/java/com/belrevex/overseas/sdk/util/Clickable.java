package com.belrevex.overseas.sdk.util;

import android.app.Activity;
import android.text.style.ClickableSpan;
import android.view.View;

/** A link span that hands its click to the listener. */
public class Clickable extends ClickableSpan {
    private final View.OnClickListener listener;

    public Clickable(View.OnClickListener listener, Activity activity) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onClick(v);
    }
}
