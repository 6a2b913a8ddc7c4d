// Stands in for the Flutter module's "redeem rewards" screen: a plain screen that lists what the
// app handed it (the "info" argument).
package flutter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

class RedeemRewardsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val info = arguments?.getBundle("info") ?: Bundle()
        return TextView(inflater.context).apply {
            setPadding(32, 32, 32, 32)
            text = info.keySet().sorted().joinToString("\n") { "$it: ${info.get(it)}" }
        }
    }
}
