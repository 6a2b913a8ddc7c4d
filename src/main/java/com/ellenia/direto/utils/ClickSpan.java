package com.ellenia.direto.utils;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A span that runs its listener when the spanned text is tapped.
 */
public class ClickSpan extends ClickableSpan {

    public interface OnClickListener {
        void onClick();
    }

    private final OnClickListener listener;

    public ClickSpan(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        listener.onClick();
    }
}
