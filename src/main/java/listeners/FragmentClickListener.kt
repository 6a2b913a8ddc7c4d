package listeners

import android.view.View
import com.ellenia.direto.fragments.MyLocationFragment

/**
 * Clicks on the address search screen; code 2 searches the typed address again.
 */
class FragmentClickListener(private val fragment: MyLocationFragment, private val code: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (code) {
            2 -> fragment.search()
        }
    }
}
