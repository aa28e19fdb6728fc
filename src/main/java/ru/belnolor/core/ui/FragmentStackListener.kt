/*
 * Tracks the fragments that registered managers currently have attached, and sends the callback a
 * fresh list after every attach or detach. Register and unregister must be given the same manager.
 * Registration passes false, so fragments attached to child managers are not reported. One set and
 * one callback object are created lazily and shared by every manager registered.
 */
package ru.belnolor.core.ui

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks

typealias OnFragmentStackChanged = (List<Fragment>) -> Unit

class FragmentStackListener(private val onStackChange: OnFragmentStackChanged) {

    private val fragments: MutableSet<Fragment> by lazy { createFragmentSet() }
    private val callback: FragmentLifecycleCallbacks by lazy { createCallback() }

    private fun notifyStackChanged() {
        // toList hands out a copy, ordered by attach time because mutableSetOf keeps insertion
        // order, and a fragment re-attached without a detach appears only once.
        onStackChange(fragments.toList())
    }

    fun register(fragmentManager: FragmentManager) =
        fragmentManager.registerFragmentLifecycleCallbacks(callback, false)

    fun unregister(fragmentManager: FragmentManager) =
        fragmentManager.unregisterFragmentLifecycleCallbacks(callback)

    private companion object {

        fun FragmentStackListener.createFragmentSet(): MutableSet<Fragment> = mutableSetOf()

        fun FragmentStackListener.createCallback() = object : FragmentLifecycleCallbacks() {
            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
                super.onFragmentAttached(fm, f, context)
                // The set is updated before notifying, so the list already includes the new
                // fragment.
                fragments += f
                notifyStackChanged()
            }

            override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
                super.onFragmentDetached(fm, f)
                fragments -= f
                notifyStackChanged()
            }
        }
    }
}
