/*
 * Lists offline payment methods in a RecyclerView, optionally headed by a loading row and always
 * ending with an add-document row once methods are set. mMethods is the single backing list, and
 * each entry's Type value doubles as its view type, which onCreateViewHolder maps back to a Type
 * to choose the holder. showLoading, hideLoading, setMethods and selectPaymentMethod change
 * mMethods and then report the change through updateAdapter. Selection lives both on each
 * OfflinePaymentItem and on the PaymentMethod it wraps, and the item's selected property links the
 * two.
 */
package com.ellenia.direto.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ellenia.direto.databinding.ItemLoadingBinding
import com.ellenia.direto.databinding.ItemPaymentMethodBinding
import com.ellenia.direto.fragments.OfflinePaymentFragment
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.holders.GenericLoadingViewHolder
import com.ellenia.direto.holders.OfflinePaymentMethodViewHolder
import com.ellenia.direto.holders.PaymentAddDocumentViewHolder
import com.ellenia.direto.model.PaymentMethod
import com.ellenia.homeFood.R

internal class OfflinePaymentAdapter(
    val mFragment: OfflinePaymentFragment,
    override var recyclerView: RecyclerView?
) : DeliveryAdapter() {

    val mMethods: ArrayList<OfflinePaymentMethodItem> = arrayListOf()
    /**
     * price is read when a payment holder is created, so holders already built keep the value they
     * were given.
     */
    var price: Double = 0.0
    /**
     * Copied into each item's color by setMethods; changing it later leaves existing items
     * unchanged.
     */
    var defaultColor = Color.BLACK

    override fun getItemViewType(position: Int) = mMethods[position].type.value

    override fun getItemCount() = mMethods.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder).bind(mMethods[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (Type.values().firstOrNull { it.value == viewType } ?: Type.Unknown) {
            Type.Loading -> ItemLoadingBinding.inflate(LayoutInflater.from(parent.context), parent, false).let { GenericLoadingViewHolder<OfflinePaymentMethodItem>(it) }
            Type.Payment -> {
                OfflinePaymentMethodViewHolder(
                    ItemPaymentMethodBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.item_payment_method, parent, false)),
                    mFragment,
                    price
                )
            }
            Type.AddDocument -> {
                PaymentAddDocumentViewHolder.create(parent)
            }
            else -> ItemLoadingBinding.inflate(LayoutInflater.from(parent.context), parent, false).let { GenericLoadingViewHolder<OfflinePaymentMethodItem>(it) }
        }

    /**
     * value is what getItemViewType returns; no item class here uses Unknown, which serves as the
     * fallback for an unmatched view type.
     */
    enum class Type(val value: Int) {
        Loading(0),
        Payment(1),
        AddDocument(2),
        Unknown(-1)
    }

    internal abstract class OfflinePaymentMethodItem {
        open val type = Type.Loading

        class OfflinePaymentLoading : OfflinePaymentMethodItem() {
            override val type = Type.Loading
        }

        class OfflinePaymentItem : OfflinePaymentMethodItem() {
            var paymentMethodId: String? = null
            var name: String? = null
            var subtitle: String? = null
            var available = false
            // The item is selected either if its property selected is true, or if its payment method is selected
            var selected = false
                get() {
                    // Reading requires paymentMethod to be set, or it throws; once the wrapped
                    // method reports selected, the backing field is latched to true until the
                    // setter writes false, which also clears the method's flag.
                    if (paymentMethod!!.selected) {
                        field = true
                    }
                    return field
                }
                set(value) {
                    field = value
                    // Writes through to the PaymentMethod, so setting also requires paymentMethod
                    // to be non-null.
                    paymentMethod!!.selected = value
                }
            var color = 0
            var paymentMethod: PaymentMethod? = null
            override val type = Type.Payment
        }

        class OfflinePaymentAddDocument : OfflinePaymentMethodItem() {
            override val type = Type.AddDocument
        }
    }

    fun showLoading() {
        // A second call while a loading row already heads the list inserts nothing.
        if (mMethods.size < 1 || mMethods[0].type != Type.Loading) {
            mMethods.add(0, OfflinePaymentMethodItem.OfflinePaymentLoading())
            updateAdapter {
                notifyItemInserted(0)
            }
        }
    }

    fun hideLoading() {
        // Only a Loading row at position 0 is removed, so calling this with no loading row shown
        // does nothing.
        if (mMethods.size >= 1 && mMethods[0].type == Type.Loading) {
            mMethods.removeAt(0)
            updateAdapter {
                notifyItemRemoved(0)
            }
        }
    }

    fun selectPaymentMethod(transactionId: Long?) {
        mMethods.forEachIndexed { index, abstractItem ->
            if (abstractItem is OfflinePaymentMethodItem.OfflinePaymentItem) {
                abstractItem.apply {
                    // transactionId is compared as text, and a null id becomes the string "null".
                    // Example: id 42 selects the item whose paymentMethodId is "42" and deselects
                    // any other selected item.
                    if (paymentMethodId == transactionId.toString()) {
                        // Only rows whose state actually changes are notified.
                        if (!selected) {
                            selected = true
                            updateAdapter {
                                notifyItemChanged(index)
                            }
                        }
                    } else {
                        if (selected) {
                            selected = false
                            updateAdapter {
                                notifyItemChanged(index)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes the loading row first, so oldSize counts only the remaining rows. Example: empty list and
     * 3 methods gives range inserted (0, 4). Throws if any method has a null available.
     */
    fun setMethods(methods: List<PaymentMethod>) {
        hideLoading()
        val oldSize = mMethods.size
        mMethods.addAll(methods.map { m ->
            OfflinePaymentMethodItem.OfflinePaymentItem().apply {
                paymentMethodId = m.id
                name = m.name
                subtitle = m.subtitle
                available = m.available!!
                color = defaultColor
                paymentMethod = m
            }
        })
        // The add-document row is appended after each batch of methods, which is why the inserted
        // count is methods.size + 1.
        mMethods.add(OfflinePaymentMethodItem.OfflinePaymentAddDocument())
        updateAdapter {
            notifyItemRangeInserted(oldSize, methods.size + 1)
        }
    }

}
