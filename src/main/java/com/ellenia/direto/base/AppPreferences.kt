/*
 * Reads and writes strings in the private "app_preferences" store, and instance builds a new
 * wrapper on each access from the application context.
 */
package com.ellenia.direto.base

import android.content.Context

/**
 * Key-value settings kept on the device.
 */
class AppPreferences private constructor(context: Context) {

    private val preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)

    /**
     * apply writes to disk in the background and returns at once.
     */
    fun putString(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    fun getString(key: String): String? = preferences.getString(key, null)

    companion object {
        val instance: AppPreferences
            get() = AppPreferences(DeliveryApplication.context)
    }
}
