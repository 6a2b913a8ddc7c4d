/*
 * Card view that always uses compat padding and, on every layout pass, applies the
 * card_margin_horizontal dimension as its left and right margins before laying out its children.
 */
package com.ellenia.direto.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.ellenia.homeFood.R;

public class DeliveryCardView extends CardView {

  public DeliveryCardView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    // Compat padding reserves room for the card shadow on all API levels.
    setUseCompatPadding(true);
  }

  @Override
  public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // The cast requires the parent to supply MarginLayoutParams.
    ViewGroup.MarginLayoutParams cardViewParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
    cardViewParams.leftMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.card_margin_horizontal);
    cardViewParams.rightMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.card_margin_horizontal);
    setLayoutParams(cardViewParams);
    super.onLayout(changed, left, top, right, bottom);
  }
}
