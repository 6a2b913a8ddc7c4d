package com.ellenia.direto.fragments

import com.ellenia.direto.adapters.MenuAdapter
import com.ellenia.direto.databinding.MenuFragmentBinding
import com.ellenia.direto.viewmodel.MenuViewModel
import com.ellenia.homeFood.R

/**
 * The menu tab of the store screen. The menu is read again each time the screen comes back, so
 * items that became unavailable meanwhile are shown as they are now.
 */
class MenuFragment : BaseFragment<MenuViewModel, MenuFragmentBinding>() {

    override val viewModelClass = MenuViewModel::class.java
    override val layoutId = R.layout.menu_fragment

    internal val adapter by lazy { MenuAdapter(viewModel) }

    override fun observeViewModel() {
        binding.menuList.adapter = adapter
        viewModel.rows.observe(viewLifecycleOwner) { adapter.addItemsAndCategories(it) }
    }

    override fun onResume() {
        super.onResume()
        viewModel.load()
    }
}
