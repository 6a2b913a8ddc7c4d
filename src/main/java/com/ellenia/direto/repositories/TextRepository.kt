package com.ellenia.direto.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import backend.Backend
import com.ellenia.direto.model.entity.Text

class TextRepository
{
    /**
     * The brand's texts for these keys, by `Text.Keys.key`; keys the brand has not set are absent.
     */
    fun slice(keys: List<Text.Keys>): LiveData<Map<String, String>> = MutableLiveData(Backend.findTexts(keys.map { it.key }))
}
