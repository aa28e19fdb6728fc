/*
 * Shows a horizontal list of items on a rounded background and passes item clicks to one
 * replaceable listener. setData sends the items to the adapter and sets the view's visibility from
 * whether the list has any items. setOnClickListener stores the callback that the adapter's click
 * lambda reads when a click happens, so the listener can be set before or after data arrives.
 */
package ru.belnolor.camera.ui.view.zoom

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.camera.R
import ru.belnolor.design_system.Corner
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.setupView
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.android.utils.drawable.buildDrawableForView
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class CameraZoomSwitcher @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

    private val dataAdapter by lazy {
        // The lambda reads clickListener on each click, not when the adapter is built, so a later
        // setOnClickListener call still takes effect. While no listener is set, clicks are
        // dropped.
        CameraZoomSwitcherAdapter { data -> clickListener?.invoke(data) }
    }
    private var clickListener: ((ClickData) -> Unit)? = null

    init {
        clipChildren = false
        clipToPadding = false

        adapter = dataAdapter
        layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        isNestedScrollingEnabled = false

        val backgroundParams = DrawableParams(
            R.color.k,
            corners = DrawableCorners(Corner.buttonRadius),
        )

        background = buildDrawableForView(backgroundParams)
        setupView()
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun setData(uiItems: List<UiData>) {
        dataAdapter.updateItems(uiItems)
        setVisible(uiItems.isNotEmpty())
    }

    /**
     * Only one listener is kept, and each call replaces the previous one.
     */
    fun setOnClickListener(clickAction: (ClickData) -> Unit) {
        clickListener = clickAction
    }
}
