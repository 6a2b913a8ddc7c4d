package com.ellenia.direto.databinding

import android.widget.TextView
import androidx.cardview.widget.CardView
import com.ellenia.direto.widgets.RoundCornersImageView

/**
 * The back of the card, shown while the CVV is entered.
 */
class CardPreviewBackBinding(root: CardView, val cardBackBackground: RoundCornersImageView, val cardCvv: TextView) : LayoutBinding(root)
