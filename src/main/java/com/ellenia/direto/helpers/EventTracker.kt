package com.ellenia.direto.helpers

import timber.log.Timber

/**
 * Analytics events of the app; they are written to the log.
 */
object EventTracker {
    fun track(category: String, action: String) {
        Timber.i("event %s/%s", category, action)
    }

    fun logEvent(name: String, params: Map<String, Any?>) {
        Timber.i("event %s %s", name, params)
    }
}
