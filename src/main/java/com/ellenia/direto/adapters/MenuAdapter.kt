/*
 * Drives a menu RecyclerView from MenuData rows, keeping two lists in step by index: menuData
 * holds the rows and viewModels holds one BaseViewModel, or null, per row. getItemViewType picks
 * an integer for each row subtype, and onCreateViewHolder inflates the matching binding for that
 * integer. onBindViewHolder then hands the view model at the same position to the holder.
 * addItemsAndCategories refreshes the list: it drops and disposes the current item and category
 * rows, appends the new rows and their models at the end, and reports both ranges.
 */
package com.ellenia.direto.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.ellenia.direto.databinding.MenuCategoryViewHolderBinding
import com.ellenia.direto.databinding.MenuEmptyViewViewHolderBinding
import com.ellenia.direto.databinding.MenuHeaderViewHolderBinding
import com.ellenia.direto.databinding.MenuItemViewHolderBinding
import com.ellenia.direto.databinding.MenuSessionTitleViewHolderBinding
import com.ellenia.direto.databinding.MenuUserMessageViewHolderBinding
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.holders.DummyViewHolder
import com.ellenia.direto.holders.MenuCategoryViewHolder
import com.ellenia.direto.holders.MenuEmptyViewViewHolder
import com.ellenia.direto.holders.MenuHeaderViewHolder
import com.ellenia.direto.holders.MenuItemViewHolder
import com.ellenia.direto.holders.MenuSessionTitleViewHolder
import com.ellenia.direto.holders.MenuUserMessageViewHolder
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.MenuCategoryViewModel
import com.ellenia.direto.viewmodel.MenuEmptyViewViewModel
import com.ellenia.direto.viewmodel.MenuHeaderViewModel
import com.ellenia.direto.viewmodel.MenuItemViewModel
import com.ellenia.direto.viewmodel.MenuSessionTitleViewModel
import com.ellenia.direto.viewmodel.MenuUserMessageViewModel
import com.ellenia.direto.viewmodel.MenuViewModel
import com.ellenia.direto.viewmodel.data.MenuData
import com.ellenia.homeFood.R

internal class MenuAdapter(
    val viewModel: MenuViewModel
) : BaseAdapter() {

    /**
     * menuData and viewModels must keep the same length and order, because the view type comes
     * from menuData and the bound model from viewModels at the same position; allItems only grows
     * here, collecting every batch passed in, including rows later removed.
     */
    var allItems = arrayListOf<MenuData>(); var menuData = mutableListOf<MenuData>(); private var viewModels = arrayListOf<BaseViewModel?>()

    /**
     * These codes must match the branches of onCreateViewHolder; a position past the end or an
     * unlisted subtype gives -1, which yields a DummyViewHolder.
     */
    override fun getItemViewType(position: Int) = when (menuData.getOrNull(position)) {
        is MenuData.MenuItem -> 1
        is MenuData.Header -> 2
        is MenuData.MenuUserMessage -> 3
        is MenuData.Category -> 0
        is MenuData.SessionTitle -> 4
        is MenuData.EmptyView -> 5
        else -> -1
    }

    override fun getItemCount() = menuData.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder).bind(viewModels[position])
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        1 -> DataBindingUtil.inflate<MenuItemViewHolderBinding>(LayoutInflater.from(viewGroup.context), R.layout.menu_item_view_holder, viewGroup, false).let(::MenuItemViewHolder)
        2 -> DataBindingUtil.inflate<MenuHeaderViewHolderBinding>(LayoutInflater.from(viewGroup.context), R.layout.menu_header_view_holder, viewGroup, false).let(::MenuHeaderViewHolder)
        3 -> DataBindingUtil.inflate<MenuUserMessageViewHolderBinding>(LayoutInflater.from(viewGroup.context), R.layout.menu_user_message_view_holder, viewGroup, false).let(::MenuUserMessageViewHolder)
        0 -> DataBindingUtil.inflate<MenuCategoryViewHolderBinding>(LayoutInflater.from(viewGroup.context), R.layout.menu_category_view_holder, viewGroup, false).let(::MenuCategoryViewHolder)
        4 -> DataBindingUtil.inflate<MenuSessionTitleViewHolderBinding>(LayoutInflater.from(viewGroup.context), R.layout.menu_session_title_view_holder, viewGroup, false).let(::MenuSessionTitleViewHolder)
        5 -> DataBindingUtil.inflate<MenuEmptyViewViewHolderBinding>(LayoutInflater.from(viewGroup.context), R.layout.menu_empty_view_view_holder, viewGroup, false).let(::MenuEmptyViewViewHolder)
        else -> DummyViewHolder.create(viewGroup)
    }

    fun addItemsAndCategories(menuItemsAndCategories: List<MenuData>) {

        // Remove the item and category rows already shown before appending the new data
        val firstOfMenuItemOrCategory = viewModels.indexOfFirst { it is MenuItemViewModel || it is MenuCategoryViewModel }
        val oldItemsToRemoveViewModels = arrayListOf<BaseViewModel?>()
        val oldItemsToRemoveData = arrayListOf<MenuData>()
        // menuData is read at the same index as viewModels because the two lists are parallel, and
        // both are collected before anything is removed, so indexes still line up during the scan.
        viewModels.forEachIndexed { index, baseViewModel ->
            if (baseViewModel is MenuItemViewModel || baseViewModel is MenuCategoryViewModel) {
                viewModels.getOrNull(index)?.let { oldItemsToRemoveViewModels.add(it) }
                val data = menuData.getOrNull(index)
                if (data != null) oldItemsToRemoveData.add(data)
            }
        }
        // Example: viewModels of Header, SessionTitle, Item, Item, Category gives first index 2
        // and three models, so range (2, 3) is reported removed and two rows remain; a new batch
        // of four is then reported inserted at (2, 4). The removal is reported as one block
        // starting at the first match.
        if (firstOfMenuItemOrCategory != -1) {
            // dispose is called on each replaced model before it leaves the list.
            oldItemsToRemoveViewModels.forEach { it?.dispose() }
            viewModels.removeAll(oldItemsToRemoveViewModels)
            menuData.removeAll(oldItemsToRemoveData)
            notifyItemRangeRemoved(
                firstOfMenuItemOrCategory,
                oldItemsToRemoveViewModels.size
            )
        }

        // The positionStart depends on viewModels.size
        val viewModelsOldSize = viewModels.size
        viewModels.addAll(menuItemsAndCategories.toViewModels())
        allItems.addAll(menuItemsAndCategories)

        menuData.addAll(menuItemsAndCategories)
        notifyItemRangeInserted(viewModelsOldSize, menuItemsAndCategories.count())
    }

    /**
     * Yields exactly one entry per input row, null for unhandled subtypes, so the models appended
     * to viewModels stay aligned with the rows appended to menuData; EmptyView gets only the
     * shared MenuViewModel, SessionTitle and MenuUserMessage only their row.
     */
    private fun List<MenuData>.toViewModels() = map {
        when (it) {
            is MenuData.MenuItem -> MenuItemViewModel(it, viewModel)
            is MenuData.Category -> MenuCategoryViewModel(it, viewModel)
            is MenuData.Header -> MenuHeaderViewModel(it, viewModel)
            is MenuData.SessionTitle -> MenuSessionTitleViewModel(it)
            is MenuData.MenuUserMessage -> MenuUserMessageViewModel(it)
            is MenuData.EmptyView -> MenuEmptyViewViewModel(viewModel)
            else -> null
        }
    }.toList()
}
