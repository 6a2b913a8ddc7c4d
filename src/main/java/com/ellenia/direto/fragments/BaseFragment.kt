/*
 * Base for data-binding fragments whose view model may be a BaseViewModel. onCreateView inflates
 * the layout. When the model is a BaseViewModel, onViewCreated then observes its requests to start
 * an activity for result, to finish with data, or to finish with a plain result. It next hands the
 * model the activity and arguments, and only after that calls the subclass's observeViewModel.
 * Activity results and back presses are forwarded to the same model.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ellenia.direto.viewmodel.BaseViewModel

/**
 * A fragment with a data-binding layout and a view model. A `BaseViewModel` gets the screen's
 * activity results, back presses and its requests to start or finish activities.
 */
abstract class BaseFragment<VM : ViewModel, B : ViewDataBinding> : Fragment() {

    abstract val viewModelClass: Class<VM>
    abstract val layoutId: Int

    lateinit var binding: B

    val viewModel: VM by lazy { ViewModelProvider(this).get(viewModelClass) }

    abstract fun observeViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (viewModel as? BaseViewModel)?.let { model ->
            model.intentForResultLiveData.observe(viewLifecycleOwner) { it: BaseViewModel.IntentForResult? ->
                it ?: return@observe
                // The request is cleared before acting, so it is not replayed when an observer is
                // attached again, such as after the view is recreated.
                model.intentForResultLiveData.value = null
                startActivityForResult(it.intent, it.requestCode, it.options)
            }
            model.finishActivityLiveData.observe(viewLifecycleOwner) { it: Intent? ->
                it ?: return@observe
                // Cleared for the same reason, so a recreated view does not set the result and
                // finish again.
                model.finishActivityLiveData.value = null
                activity?.setResult(Activity.RESULT_OK, it)
                activity?.finish()
            }
            // true finishes with RESULT_OK and false with RESULT_CANCELED.
            model.resultLiveData.observe(viewLifecycleOwner) {
                activity?.setResult(if (it) Activity.RESULT_OK else Activity.RESULT_CANCELED)
                activity?.finish()
            }
            // Runs once the observers are in place and before observeViewModel, so the subclass
            // sees whatever state the model set up from the arguments.
            model.onViewCreated(activity, arguments)
        }
        observeViewModel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        (viewModel as? BaseViewModel)?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * True when the back press was handled here and the screen stays.
     */
    open fun onBackPressed(): Boolean = (viewModel as? BaseViewModel)?.onBackPressed() ?: false
}
