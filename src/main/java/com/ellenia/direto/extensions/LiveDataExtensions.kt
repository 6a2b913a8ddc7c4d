package com.ellenia.direto.extensions

import androidx.lifecycle.LiveData

/**
 * Follows the data for as long as it lives, outside any lifecycle.
 */
fun <T> observe(data: LiveData<T>, block: (T?) -> Unit) {
    data.observeForever { block(it) }
}

fun <T> LiveData<T>.observeChanges(block: (T?) -> Unit) = observe(this, block)

/**
 * Like observeChanges, but skips null values.
 */
fun <T> LiveData<T>.observeNonNull(observer: (T) -> Unit) = observe(this) { it?.let(observer) }
