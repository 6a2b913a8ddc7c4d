package com.ellenia.direto.presenters

import com.ellenia.direto.helpers.EventTracker
import com.ellenia.direto.viewmodel.CardRepositoryImpl
import com.ellenia.direto.viewmodel.SetUpInfoListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * What the payment screens share: their analytics events, and the payment set-up (the card brands
 * taken online) handed to each listener added.
 */
class PaymentPresenterComponent(private val scope: CoroutineScope) {

    private val cardRepository by lazy {
        CardRepositoryImpl()
    }

    fun addListener(listener: SetUpInfoListener) {
        scope.launch {
            listener(cardRepository.getCardBrands())
        }
    }

    fun trackEvent(event: String, params: Map<String, String>) {
        EventTracker.logEvent(event, params)
    }

    fun trackEvent(category: String, event: String, params: Map<String, String>) {
        EventTracker.logEvent(event, params + ("category" to category))
    }
}
