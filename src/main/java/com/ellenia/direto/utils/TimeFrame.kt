package com.ellenia.direto.utils

/**
 * A wait in minutes: "30-45 min", or "45 min" when both ends are the same.
 */
class TimeFrame(private val min: Int, private val max: Int) {
    fun format(): String = if (min == max) "$max min" else "$min-$max min"
}
