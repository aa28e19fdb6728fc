/*
 * Host activity on the shared host layout that closes itself once its fragment stack holds no
 * BaseFragment. A FragmentStackListener on the support fragment manager is registered only between
 * onStart and onStop. finish always ends with a custom exit animation.
 */
package ru.belnolor.belnolor_core.ui

import androidx.fragment.app.Fragment
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.ui.FragmentStackListener
import ru.belnolor.belnolor_core.R
import ru.belnolor.belnolor_core.databinding.ActivityBaseHostBinding

abstract class DeliHostActivity : DeliBaseActivity(R.layout.a) {

    private val viewBinding by viewBinding(ActivityBaseHostBinding::bind)

    private val fragmentStackListener = FragmentStackListener(::finishIfNoFragments)

    // Closes the host once no BaseFragment is left on the stack
    private fun finishIfNoFragments(fragments: List<Fragment?>) {
        // Nulls and fragments of other types are ignored, so a stack holding only such entries
        // counts as empty.
        val baseFragments = fragments.filter { fragment -> fragment is BaseFragment }
        if (baseFragments.isEmpty()) {
            finish()
        }
    }

    @Suppress("DEPRECATION")
    override fun finish() {
        super.finish()
        // An enter animation of 0 means none, so only the exit animation plays.
        overridePendingTransition(0, R.anim.a)
    }

    override fun onStart() {
        fragmentStackListener.register(supportFragmentManager)
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        fragmentStackListener.unregister(supportFragmentManager)
    }
}
