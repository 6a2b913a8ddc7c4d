package com.ellenia.direto.viewmodel

import androidx.lifecycle.LiveData

/**
 * The installment part of the new-card form: the text of the installment chosen for the card.
 */
class SelectInstallmentViewModel(model: NewCardViewModel) {
    val text: LiveData<CharSequence?> = model.installmentTextLiveData
}
