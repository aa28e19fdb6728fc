/*
 * Gives the implementing class navigation on its own fragment's child fragment manager, where pop,
 * add and replace act on containerId, while finish passes the host fragment itself to
 * removeFragmentSafely rather than acting on a child.
 */
package ru.belnolor.core.ui

import androidx.fragment.app.Fragment
import ru.belnolor.core.extensions.removeFragmentSafely
import ru.belnolor.util.android.extensions.addFragment
import ru.belnolor.util.android.extensions.popFragment
import ru.belnolor.util.android.extensions.replaceFragment

/**
 * Navigation helpers that operate on the child fragment manager of fragment, always targeting
 * the container containerId.
 */
interface FragmentHost {

    val fragment: Fragment

    val containerId: Int

    fun pop() {
        fragment.childFragmentManager.popFragment(containerId)
    }

    /**
     * The parameter shadows the property, so this.fragment is needed to reach the host's child
     * manager.
     */
    fun addFragment(fragment: Fragment) {
        this.fragment.childFragmentManager.addFragment(containerId, fragment)
    }

    fun replaceFragment(fragment: Fragment) {
        this.fragment.childFragmentManager.replaceFragment(containerId, fragment)
    }

    fun finish() {
        fragment.removeFragmentSafely()
    }
}
