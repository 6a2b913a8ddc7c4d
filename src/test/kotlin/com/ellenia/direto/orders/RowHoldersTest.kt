package com.ellenia.direto.orders

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.databinding.BrandHeaderViewHolderBinding
import com.ellenia.direto.holders.BrandHeaderViewHolder
import com.ellenia.direto.holders.BrandHeaderViewHolderSetUpLayoutTarget
import com.ellenia.direto.holders.LoyaltyViewHolder
import com.ellenia.direto.holders.viewmodel.BrandHeaderViewModel
import com.ellenia.direto.viewmodel.LoyaltyViewModel
import com.ellenia.direto.widgets.DeliveryCardView
import com.ellenia.direto.widgets.DoubleProgressBar
import com.ellenia.homeFood.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RowHoldersTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun loyaltyRowDrawsItsProgressOncePerUpdate() {
        val activity = Robolectric.buildActivity(DeliveryActivity::class.java, IntentsFactory.ordersIntent(app, false)).setup().get()
        val holder = LoyaltyViewHolder.create(FrameLayout(activity))
        val viewModel = LoyaltyViewModel()
        holder.bind(viewModel)
        viewModel.progressData.value = DoubleProgressBar.ProgressData(10, 3, 5)
        viewModel.progressData.value = DoubleProgressBar.ProgressData(10, 6, 9)
        val bar = holder.itemView.findViewById<DoubleProgressBar>(R.id.progressBar)
        assertEquals(listOf(6f, 3f), bar.progressViews.map { (it.layoutParams as LinearLayout.LayoutParams).weight })
        assertEquals(10f, bar.weightSum)
    }

    @Test
    fun brandHeaderImageGoesToCoverOrLogo() {
        val holder = BrandHeaderViewHolder(BrandHeaderViewHolderBinding.inflate(LayoutInflater.from(app), null, false))
        val image = ColorDrawable(0)
        BrandHeaderViewHolderSetUpLayoutTarget(BrandHeaderViewModel.LayoutInfo(false), holder).onResourceReady(image, null)
        assertSame(image, holder.binding.logoImage.drawable)
        assertNull(holder.binding.coverImage.drawable)
        BrandHeaderViewHolderSetUpLayoutTarget(BrandHeaderViewModel.LayoutInfo(false), holder).onLoadFailed(null)
        assertNotNull(holder.binding.coverImage.drawable)
    }

    @Test
    fun deliveryCardKeepsItsHorizontalMargins() {
        val card = DeliveryCardView(app, null)
        FrameLayout(app).addView(card, FrameLayout.LayoutParams(100, 50).apply { leftMargin = 3 })
        card.layout(0, 0, 100, 50)
        val margin = app.resources.getDimensionPixelOffset(R.dimen.card_margin_horizontal)
        assertEquals(listOf(margin, margin), (card.layoutParams as FrameLayout.LayoutParams).let { listOf(it.leftMargin, it.rightMargin) })
    }
}
