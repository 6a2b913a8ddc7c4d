/*
 * The shared base for adapters whose holders are plain RecyclerView ViewHolders.
 */
package com.ellenia.direto.adapters

import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>()
