/*
 * Fills the store list from BrandViewModel: its rows feed BrandAdapter, and the intents it posts
 * are started once each.
 */
package com.ellenia.direto.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.adapters.BrandAdapter
import com.ellenia.direto.viewmodel.BrandViewModel
import com.ellenia.homeFood.R

/**
 * The launcher: the brand's stores. A notification may name a store ("store_id") to open at once
 * and the campaign that brought the user ("campaign").
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = ViewModelProvider(this)[BrandViewModel::class.java]
        val adapter = BrandAdapter()
        setContentView(R.layout.activity_main)
        findViewById<RecyclerView>(R.id.storeList)!!.adapter = adapter
        viewModel.rows.observe(this) { adapter.rows = it }
        viewModel.intentForResultLiveData.observe(this) {
            // Clearing the value before starting keeps the same intent from starting again when
            // this observer gets the stored value anew, such as after a rotation.
            it ?: return@observe
            viewModel.intentForResultLiveData.value = null
            startActivity(it.intent)
        }
        // The list is requested on every creation, including recreations.
        viewModel.load()
        // Runs only on a fresh start, so a recreated activity neither tracks the campaign twice
        // nor reopens the store.
        if (savedInstanceState == null) {
            intent.getStringExtra("campaign")?.let { viewModel.analytics().track("campaign", it) }
            // A store_id that is not a number, such as "abc", is ignored.
            intent.getStringExtra("store_id")?.toLongOrNull()?.let(viewModel::openStore)
        }
    }
}
