/*
 * Tells the overlay publisher whether any of three child frames of the host fragment holds a
 * fragment. registerNestedCallback publishes the current state at once and again on each attach or
 * detach of a direct child. unregisterNestedCallback stops this and relies on receiving the same
 * callback instance.
 */
package ru.belnolor.cars.presentation.worker

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import ru.belnolor.cars.R
import ru.belnolor.cars.domain.interactor.CarsMapOverlayPublisher

internal class OverlayFragmentManager(
    private val fragmentProvider: () -> Fragment,
    private val overlayPublisher: CarsMapOverlayPublisher
) {

    /**
     * Resolved on every access, so it always uses the child manager of the fragment the provider
     * currently returns.
     */
    private val fragmentManager: FragmentManager
        get() = fragmentProvider().childFragmentManager

    /**
     * Lazy, so register and unregister pass the same object.
     */
    private val nestedFragmentsLifecycleCallback by lazy {
        object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
                super.onFragmentAttached(fm, f, context)
                overlayPublisher.publishOverlay(containsOverlayFragment())
            }

            override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
                super.onFragmentDetached(fm, f)
                overlayPublisher.publishOverlay(containsOverlayFragment())
            }
        }
    }

    private fun containsOverlayFragment(): Boolean {
        return fragmentManager.findFragmentById(R.id.second_frame) != null ||
                fragmentManager.findFragmentById(R.id.third_frame) != null ||
                fragmentManager.findFragmentById(R.id.fourth_frame) != null
    }

    fun unregisterNestedCallback() {
        fragmentManager.unregisterFragmentLifecycleCallbacks(nestedFragmentsLifecycleCallback)
    }

    fun registerNestedCallback() {
        // Passing false limits the callbacks to fragments directly under this manager, not their
        // nested children.
        fragmentManager.registerFragmentLifecycleCallbacks(nestedFragmentsLifecycleCallback, false)
        // Publishes once right away, so subscribers get the state without waiting for the next
        // attach or detach.
        overlayPublisher.publishOverlay(containsOverlayFragment())
    }
}
