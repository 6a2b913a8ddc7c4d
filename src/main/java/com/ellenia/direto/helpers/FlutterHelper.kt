/*
 * Starts DeliveryActivity naming the rewards fragment's class and carrying the info map packed
 * into a Bundle. The private constructor leaves the companion's instance as the only one.
 */
package com.ellenia.direto.helpers

import android.content.Intent
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.ellenia.direto.base.DeliveryActivity
import flutter.RedeemRewardsFragment

/**
 * Opens the screens of the Flutter module, handing them their arguments.
 */
class FlutterHelper private constructor() {

    fun openRedeemRewards(activity: FragmentActivity, info: Map<String, Any?>) {
        // bundleOf throws on a value type a Bundle cannot hold.
        activity.startActivity(Intent(activity, DeliveryActivity::class.java)
            .putExtra("fragment_name", RedeemRewardsFragment::class.java.name)
            .putExtra("info", bundleOf(*info.toList().toTypedArray())))
    }

    companion object {
        val instance = FlutterHelper()
    }
}
