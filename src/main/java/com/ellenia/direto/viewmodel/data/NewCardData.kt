package com.ellenia.direto.viewmodel.data

import android.graphics.drawable.Drawable
import com.ellenia.direto.viewmodel.NewCardViewModel

/**
 * What the new-card form shows: a step button's colour and icon, and a step's error.
 */
class NewCardData {
    class ViewPagerButton(val color: Int, val icon: Drawable?)

    class Error(val step: NewCardViewModel.Steps, val message: String)
}
