/*
 * Shows user types as a horizontal RecyclerView list and passes item clicks on to one replaceable
 * listener. Setting data hands the type list to the adapter, and null gives an empty list. The
 * adapter holds a reference to dispatchTypeClick instead of the listener itself. A listener set
 * later through setOnTypeClickListener therefore still receives clicks from the same adapter.
 */
package ru.belnolor.drawer.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.drawer.R
import ru.belnolor.drawer.databinding.ViewDrawerUserTypeBinding
import ru.belnolor.drawer.ui.adapter.DrawerUserTypeAdapter
import ru.belnolor.drawer.ui.data.DrawerUserTypeUiData
import ru.belnolor.util.android.extensions.inflateLayout

class DrawerUserTypeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val viewBinding by viewBinding(ViewDrawerUserTypeBinding::bind)

    /**
     * Defaults to a no-op, so clicks made before a listener is set are dropped.
     */
    private var listener: (DrawerUserTypeUiData.TypeId) -> Unit = {}

    private val adapter = DrawerUserTypeAdapter(::dispatchTypeClick)

    var data: DrawerUserTypeUiData? = null
        set(value) {
            field = value
            adapter.setItems(value?.types.orEmpty())
        }

    init {
        inflateLayout(R.layout.view_drawer_user_type)
        viewBinding.listView.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // The qualified this is needed here: inside run, a bare adapter would name the
            // RecyclerView's own property.
            adapter = this@DrawerUserTypeView.adapter
        }
    }

    fun setOnTypeClickListener(listener: (DrawerUserTypeUiData.TypeId) -> Unit) {
        this.listener = listener
    }

    private fun dispatchTypeClick(id: DrawerUserTypeUiData.TypeId) {
        listener.invoke(id)
    }
}
