package com.ellenia.direto.holders;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row that shows one item given to bind.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(Object item);

    public void unbind() {
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
