/*
 * A FrameLayout base class that keeps its list of dot views in step with the page count of a
 * PageMediator. Calling refresh, which also runs when the view is attached to a window, first
 * makes subclasses add or remove dots to match the count. It then resets every dot to the inactive
 * width, registers a fresh page listener and replays the current position. Nothing happens until
 * setPagerMediator has supplied a mediator.
 */
package ru.belnolor.design_system.components.dots_indicator

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import ru.belnolor.design_system.extensions.setWidthMode

/**
 * Базовый класс индикатора страниц в виде точек.
 * Attachers, в свою очередь, подстраивают привязанный индикатор под один из пейджеров с помощью PageMediator'а.
 */
abstract class DotsIndicator(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
) : FrameLayout(context, attrs, defStyleAttr) {

    private var pageMediator: PageMediator? = null
    protected val dots = arrayListOf<View>()
    protected abstract val style: DotsViewStyle

    protected val dotCount: Int
        get() = pageMediator?.count ?: 0

    protected val currentPosition: Int
        get() = pageMediator?.currentPosition ?: 0

    abstract fun addDot()

    abstract fun removeDot()

    abstract fun createPageListener(): OnPageChangeListenerHelper

    fun refresh() {
        if (pageMediator == null) return

        adjustDotCount()
        applyDotStyles()
        attachPageListener()
    }

    private fun adjustDotCount() {
        when {
            // With 3 dots and 5 pages, two dots are added; with 5 dots and 2 pages, three dots are
            // removed from the end.
            dots.size < dotCount -> addDots(dotCount - dots.size)
            dots.size > dotCount -> removeDots(dots.size - dotCount)
        }
    }

    private fun applyDotStyles() {
        dots.forEach { dot ->
            dot.setWidthMode(style.inactiveWidth)
        }
    }

    private fun attachPageListener() {
        // With no pages there is nothing to select, so the earlier listener stays registered.
        if (dotCount == 0) return

        pageMediator?.unregisterListener()
        createPageListener().also {
            pageMediator?.registerListener(it)
            // This replays the current page at zero offset so the selected dot gets its active
            // width at once, because applyDotStyles has just reset every dot.
            it.onPageScrolled(currentPosition, 0f)
        }
    }

    private fun removeDots(dotCount: Int) {
        repeat(dotCount) { removeDot() }
    }

    protected fun addDots(dotCount: Int) {
        repeat(dotCount) { addDot() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        refresh()
    }

    fun setPagerMediator(pager: PageMediator) {
        pageMediator = pager
    }
}
