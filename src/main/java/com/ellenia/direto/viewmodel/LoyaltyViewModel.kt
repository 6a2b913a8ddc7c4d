package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.widgets.DoubleProgressBar

/**
 * The loyalty card: how far the customer is towards the next reward.
 */
class LoyaltyViewModel : BaseViewModel() {

    val progressData = MutableLiveData<DoubleProgressBar.ProgressData>()
}
