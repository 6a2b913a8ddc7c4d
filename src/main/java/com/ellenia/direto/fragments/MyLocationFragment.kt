/*
 * Address search screen driven by MyLocationPresenter. setupViews wires the search button and has
 * the presenter attach its map to the child fragment manager. search shows the progress bar and
 * passes the typed text to the presenter. showMessage, finishLoading and resetState only change
 * the view.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.databinding.FragmentMyLocationBinding
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.presenters.MyLocationPresenter

/**
 * Searches the typed address on the map; the address found is the screen's result
 * ("resultAddress").
 */
class MyLocationFragment : BasePresenterFragment() {

    lateinit var binding: FragmentMyLocationBinding

    private val myLocationPresenter: MyLocationPresenter
        get() = basePresenter as MyLocationPresenter

    /**
     * myLocationPresenter casts basePresenter to MyLocationPresenter, so it expects the presenter
     * made here.
     */
    override fun createPresenter(): BasePresenter = MyLocationPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMyLocationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun setupViews() {
        binding.searchButton.setOnClickListener { search() }
        myLocationPresenter.attachMap(childFragmentManager)
    }

    fun search() {
        // The not-found notice from an earlier search is hidden before a new search starts.
        if (myLocationPresenter.addressNotFound) binding.notFoundLayout.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE
        // The progress bar stays visible until finishLoading hides it.
        myLocationPresenter.search(binding.addressInput.text.toString())
    }

    fun showMessage(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }

    fun finishLoading() {
        binding.progressBar.visibility = View.GONE
    }

    /**
     * Back to an empty search.
     */
    fun resetState() {
        binding.addressInput.text.clear()
        binding.notFoundLayout.visibility = View.GONE
    }
}
