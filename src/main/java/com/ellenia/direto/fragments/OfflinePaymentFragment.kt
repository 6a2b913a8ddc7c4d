package com.ellenia.direto.fragments

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.ellenia.direto.adapters.OfflinePaymentAdapter
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.behaviors.NonSwipeAbleSnackBar
import com.ellenia.direto.databinding.OfflinePaymentFragmentBinding
import com.ellenia.direto.extensions.toCollection
import com.ellenia.direto.interfaces.CheckoutDialogMakerInterface
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.model.wrapper.MissingField
import com.ellenia.direto.presenters.OfflinePaymentPresenter
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.ColorUtil
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.direto.utils.GenericBottomsheetBuilder
import com.ellenia.direto.viewmodel.AddDocumentToInvoiceViewModel
import com.ellenia.direto.viewmodel.FinishOrderWithDetailsViewModel
import com.ellenia.homeFood.R
import com.google.android.material.snackbar.Snackbar
import icepick.State

class OfflinePaymentFragment : BasePresenterFragment(), CheckoutDialogMakerInterface {

    lateinit var binding: OfflinePaymentFragmentBinding
    /**
     * Null until initUI runs, so the ?. calls in pauseAdapter, resumeAdapter and the options
     * observer do nothing before then.
     */
    internal var adapter: OfflinePaymentAdapter? = null
    /**
     * hideProgressDialog dismisses and clears this, both when the view is destroyed and in
     * resetPaymentUi.
     */
    var progressDialog: ProgressDialog? = null
    /**
     * viewModels scopes both view models to this fragment and creates each lazily on first use
     * through the getters below.
     */
    private val finishOrderViewModelLazy by viewModels<FinishOrderWithDetailsViewModel>()
    private val addDocumentViewModelLazy by viewModels<AddDocumentToInvoiceViewModel>()

    @JvmField
    @State
    var mToolbarColor: String = ""

    @JvmField
    @State
    var mVoucherCode: String? = ""

    companion object {
        const val REQUEST_CODE = 0
    }

    /**
     * Every cast to OfflinePaymentPresenter in this class relies on this type, and a different
     * presenter would throw ClassCastException.
     */
    override fun createPresenter(): BasePresenter = OfflinePaymentPresenter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = OfflinePaymentFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        // Dismisses any open progress dialog before the view goes, so it does not outlive the
        // layout it covers.
        hideProgressDialog()
        super.onDestroyView()
    }

    override fun openOrderDetails(orderId: Long) {
        // When the fragment is detached, context is null and no navigation happens.
        context?.let {
            val intent = IntentsFactory.newOrderDetailsIntent(it, orderId, AppSettings.storeId)
            startActivity(intent)
        }
    }

    override fun showSnackBar(message: String?) {
        // A null message becomes an empty snackbar rather than an error.
        val snackbar = Snackbar.make(binding.offlinePaymentLayout, message ?: "", Snackbar.LENGTH_LONG)
        snackbar.behavior = NonSwipeAbleSnackBar()
        snackbar.show()
    }

    override fun initUI() {
        binding.toolbar.title =
            safeContext().getString(R.string.pay_on_delivery)
        binding.toolbar.setBackgroundColor(ColorUtil.parseColor(mToolbarColor))
        appCompatActivity.setSupportActionBar(binding.toolbar)
        appCompatActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        adapter = OfflinePaymentAdapter(this, recyclerView = binding.recyclerView)
        binding.recyclerView.layoutManager = LinearLayoutManager(appCompatActivity)
        binding.recyclerView.adapter = adapter
        val finishOrderLabel = safeContext().getString(R.string.finish_order)
        // The shared page title is set to the finish-order label.
        getFinishOrderViewModel().pageTitle.value = finishOrderLabel
        // The single value the view model passes is written to both forwardingPayment.save and
        // persistPayment, so the two presenter flags always match.
        getFinishOrderViewModel().setSavePayment = {
            val offlinePaymentPresenter = (presenter as OfflinePaymentPresenter)
            offlinePaymentPresenter.forwardingPayment.save = it
            offlinePaymentPresenter.persistPayment = it
        }
        getAddDocumentViewModel().retrieveHowMuchIWillPay()
        getAddDocumentViewModel().isEnabledChangeClicked()
        // Bound to viewLifecycleOwner, so the observer stops at onDestroyView, and every emission
        // redraws the whole list.
        getAddDocumentViewModel().addHowMuchIWillPayFormOptions.observe(viewLifecycleOwner) {
            adapter?.notifyDataSetChanged()
        }

        val composeView = binding.composeView
        composeView.setContent {
            MaterialTheme(colors = AppSettings.schemeColor) {
                OfflinePaymentContent(this)
            }
        }
    }

    /**
     * Clearing the reference makes repeat calls harmless: a second call finds null and does
     * nothing.
     */
    private fun hideProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun pauseAdapter() {
        adapter?.hideLoading()
    }

    override fun resumeAdapter() {
        adapter?.showLoading()
    }

    override fun getSnackbarAnchor(): View = binding.offlinePaymentLayout

    fun getAddDocumentViewModel() = addDocumentViewModelLazy

    fun getFinishOrderViewModel() = finishOrderViewModelLazy

    /**
     * The listener reads editTextChange when it fires, not when it is registered, so it always
     * sends the latest text. If text is already present, it is sent at once. For example, "20"
     * calls updatePaymentForm("20") immediately, while "" or "  " waits for the listener.
     */
    fun openChangeForm() {
        getFinishOrderViewModel().isEnabledChangeClicked.value = true

        getFinishOrderViewModel().setListener = {
            val amount = getFinishOrderViewModel().editTextChange.value
            (presenter as OfflinePaymentPresenter).updatePaymentForm(amount)
        }

        if (getFinishOrderViewModel().editTextChange.value.isBlank().not()) {
            val amount = getFinishOrderViewModel().editTextChange.value
            (presenter as OfflinePaymentPresenter).updatePaymentForm(amount)
        }
    }

    /**
     * Only the field names are passed, stored under "param_missing_fields". The sheet is built
     * through the activity's fragmentFactory, and requireActivity throws if the fragment is
     * detached.
     */
    override fun showMissingFields(missingFields: List<MissingField>) {
        val bundle = Bundle().apply {
            val fields = missingFields.map {
                it.name
            }
            putSerializable("param_missing_fields", fields.toCollection())
        }
        val fragment = requireActivity()
            .supportFragmentManager
            .fragmentFactory.instantiate(
                requireActivity().classLoader,
                FillAdditionalUserInfoBottomsheetFragment::class.java.name
            )
        fragment.arguments = bundle
        (fragment as? FillAdditionalUserInfoBottomsheetFragment)?.let {
            it.show(requireActivity().supportFragmentManager, it.tag)
        }
    }

    override fun showFeeMismatchError(errorMap: Map<String, CharSequence>) {
        // A description from the error map wins, and the generic fee-changed text is used only
        // when the key is missing.
        val description = errorMap["description"]
            ?: getString(R.string.generic_delivery_fee_has_changed_description)

        GenericBottomsheetBuilder(parentFragmentManager).apply {
            title = getString(R.string.delivery_fee_has_changed)
            this.description = description.toString()
            positiveButtonText = getString(R.string.apply_fee)
            negativeButtonText = getString(R.string.cancel)
            // The callback is stored in a shared map keyed by this builder's id. When it runs, the
            // presenter places the order again.
            GenericBottomsheetBuilder.listeners[id] = {
                (presenter as OfflinePaymentPresenter).triggerPlaceOrder()
            }
        }.show()

    }

    override fun showErrorDialog(errorMap: Map<String, CharSequence>) {
        // A detached fragment shows nothing. Missing "title" or "description" keys fall back to
        // the generic strings.
        val context = this.context ?: return
        val title = errorMap["title"] ?: getString(R.string.order_not_finished)
        val description = errorMap["description"] ?: getString(R.string.generic_error)

        val builderDialog = DialogBuilder(context, false)
        builderDialog.apply {
            setTitle(title)
            setMessage(description)
            addPositiveButton(R.string.ok) { _, _ ->
            }
        }.show()
    }

    /**
     * Undoes the busy state: the list and the click action are enabled again, and both the
     * progress bar and the dialog are hidden.
     */
    fun resetPaymentUi() {
        binding.recyclerView.isEnabled = true
        getFinishOrderViewModel().isEnabledClick.value = true
        getFinishOrderViewModel().showProgressBar.value = false
        hideProgressDialog()
    }
}

@Composable
fun OfflinePaymentContent(fragment: OfflinePaymentFragment) {

}
