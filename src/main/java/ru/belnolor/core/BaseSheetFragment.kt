/*
 * Shows a subclass layout as a bottom sheet with a tappable scrim inside a shared host layout.
 * onCreateView inflates the host and keeps its container and scrim, then swaps the sheet layout
 * into the container. onBeforeViewRestore attaches the behavior and starts it hidden; once the
 * container's height is measured, it peeks at that height and collapses. Sliding fades the scrim.
 * Reaching the hidden state leads to dismissSheet, which runs a closed callback or removes the
 * fragment.
 */
package ru.belnolor.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.Insets
import com.google.android.material.bottomsheet.BottomSheetBehavior
import ru.belnolor.core.extensions.removeFragmentSafely
import ru.belnolor.core.ui.sheet.LockableBottomSheetBehavior
import ru.belnolor.core.ui.sheet.PeaksBottomSheetBehavior
import ru.belnolor.core.ui.sheet.SheetFragment
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.util.android.extensions.setInsetsListener
import ru.belnolor.util.android.extensions.doOnHeightMeasured

abstract class BaseSheetFragment(
    private val sheetLayoutId: Int,
    private val sheetShadowBg: Int? = null
) : BaseFragment(0), SheetFragment {

    private var container: ViewGroup? = null
    private var scrimView: View? = null

    private var closedCallback: (() -> Unit)? = null

    /**
     * True means reaching the hidden state removes the fragment. setClosedCallback clears it so
     * that closing only runs the callback, and both resetAndClose and onDestroyView set it back to
     * true.
     */
    private var dismissOnClose = true

    private val behaviorLazy = lazy {
        createBehavior()
    }

    private val callbackLazy = lazy {
        createCallback(this)
    }

    @Suppress("UNCHECKED_CAST")
    protected open val behavior: PeaksBottomSheetBehavior<ViewGroup>
        get() = behaviorLazy.value as PeaksBottomSheetBehavior<ViewGroup>

    private val callback: PeaksBottomSheetBehavior.BottomSheetCallback
        get() = callbackLazy.value

    open val layoutId: Int
        get() = R.layout.fragment_base_sheet

    open val containerId: Int
        get() = R.id.sheet_container

    open val scrimId: Int
        get() = R.id.sheet_shadow

    open val backHandler: (() -> Unit)? = null

    open val isScrimEnabled = true

    private fun createCallback(fragment: BaseSheetFragment): PeaksBottomSheetBehavior.BottomSheetCallback {
        return object : PeaksBottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) = fragment.onSlide(slideOffset)

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    fragment.onHidden()
                }
            }
        }
    }

    private fun createBehavior() = LockableBottomSheetBehavior<View>()

    private fun onSlide(offset: Float) {
        applyScrim(offset)
    }

    private fun onHidden() {
        dismissSheet()
    }

    private fun applyScrim(offset: Float) {
        if (isScrimEnabled) {
            // Alpha is the offset plus one: a hidden sheet at -1 gives 0, and halfway at -0.5
            // gives 0.5. NaN is treated as 0, which gives an opaque scrim at 1.
            scrimView?.alpha = (offset.takeUnless { it.isNaN() } ?: 0f) + 1
        }
    }

    private fun close() {
        // An already hidden sheet has no state change left to report to the callback, so dismissal
        // runs directly. Otherwise hiding reaches dismissSheet through the callback's STATE_HIDDEN
        // branch.
        if (behavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            dismissSheet()
        } else {
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN)
        }
    }

    private fun onSheetSizeChanged(height: Int) {
        val sheetBehavior = behavior
        // The measured height becomes the peek height, so collapsing shows the whole sheet; for
        // example, a 400 px container peeks at 400 px.
        sheetBehavior.setPeekHeight(height)
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
    }

    private fun applyInsets(insets: Insets) {
        container?.let { view ->
            view.setPadding(
                view.paddingLeft,
                insets.top,
                view.paddingRight,
                insets.bottom
            )
        }
    }

    private fun onScrimClick(v: View?) {
        resetAndClose()
    }

    private fun dismissSheet() {
        closedCallback?.invoke()
        if (dismissOnClose) dismiss()
    }

    open fun dismiss() {
        removeFragmentSafely()
    }

    open fun resetAndClose() {
        dismissOnClose = true
        closedCallback = null
        close()
    }

    override fun setClosedCallback(closed: () -> Unit) {
        dismissOnClose = false
        closedCallback = closed
        close()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        // Runs on every view restore. Back presses go to backHandler when a subclass sets one,
        // otherwise to resetAndClose.
        activity?.addBackPressedCallback(this) {
            backHandler?.invoke() ?: resetAndClose()
            true
        }
        val sheetBehavior = behavior
        (container?.layoutParams as CoordinatorLayout.LayoutParams).behavior = sheetBehavior
        sheetBehavior.setHideable(true)
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN)
        sheetBehavior.setBottomSheetCallback(callback)
        container?.doOnHeightMeasured(::onSheetSizeChanged)
        container?.setInsetsListener(::applyInsets)
        scrimView?.setOnClickListener(::onScrimClick)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return (inflater.inflate(layoutId, container, false) as ViewGroup).also { inflated ->
            this.container = inflated.findViewById(containerId)
            this.scrimView = inflated.findViewById(scrimId)
            sheetShadowBg?.let { scrimView?.setBackgroundResource(sheetShadowBg) }
            // The sheet layout is inflated against the container so that its layout params are
            // generated. Its height is then copied to the container, so a fixed or wrap-content
            // sheet height carries over.
            val stub = inflater.inflate(sheetLayoutId, this.container, false)
            this.container?.also { container ->
                container.layoutParams.height = stub.layoutParams.height
                container.removeAllViews()
                container.addView(stub)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The behavior lives with the fragment instance and outlives the view, so its callback is
        // detached and the view references are dropped. Without this the behavior could still
        // reach a destroyed view. The close mode also returns to dismissing.
        behavior.setBottomSheetCallback(null)
        dismissOnClose = true
        closedCallback = null
        container = null
        scrimView = null
    }
}
