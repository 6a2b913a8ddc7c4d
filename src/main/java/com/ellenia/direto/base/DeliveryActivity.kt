package com.ellenia.direto.base

import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.ellenia.direto.fragments.BaseFragment
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.homeFood.R

/**
 * Hosts the fragment named by the "fragment_name" extra, with the intent's extras as its
 * arguments; without a name (a dropoff notification) it shows the cart. Back is offered to that
 * fragment first.
 */
open class DeliveryActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.container })
        if (savedInstanceState == null) {
            val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, intent.getStringExtra("fragment_name") ?: ReviewOrderFragment::class.java.name)
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().add(R.id.container, fragment).commitNow()
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val fragment = supportFragmentManager.findFragmentById(R.id.container)
                if ((fragment as? BaseFragment<*, *>)?.onBackPressed() == true) return
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        })
    }
}
