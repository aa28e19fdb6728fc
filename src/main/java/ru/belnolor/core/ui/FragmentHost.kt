package ru.belnolor.core.ui

import androidx.fragment.app.Fragment
import ru.belnolor.core.extensions.removeFragmentSafely
import ru.belnolor.util.android.extensions.addFragment
import ru.belnolor.util.android.extensions.popFragment
import ru.belnolor.util.android.extensions.replaceFragment

/**
 * Navigation helpers that operate on the child fragment manager of getFragment(), always targeting
 * the container from getContainerId().
 */
interface FragmentHost {

    fun getFragment(): Fragment

    fun getContainerId(): Int

    fun pop() {
        getFragment().childFragmentManager.popFragment(getContainerId())
    }

    fun addFragment(fragment: Fragment) {
        getFragment().childFragmentManager.addFragment(getContainerId(), fragment)
    }

    fun replaceFragment(fragment: Fragment) {
        getFragment().childFragmentManager.replaceFragment(getContainerId(), fragment)
    }

    /**
     * Removes the host fragment itself rather than a child.
     */
    fun finish() {
        getFragment().removeFragmentSafely()
    }
}
