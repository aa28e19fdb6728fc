/*
 * Shows a bottom-sheet dialog whose list is drawn by the given adapter delegates inside a layout
 * that a subclass supplies. Construction inflates that layout, makes it the content, applies
 * cancelability and peek type, and pads its bottom by the inset. onCreate then connects the
 * subclass's RecyclerView to a lazily built adapter and the decorations. setItems, showWithItems
 * and updateItem all feed that one adapter. A separate lifecycle owner is moved to CREATED on each
 * start and to DESTROYED on each stop.
 */
package ru.belnolor.deli_components.dialog

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.core.graphics.Insets
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemDecoration
import com.google.android.material.bottomsheet.BottomSheetDialog
import ru.belnolor.util.android.data.DialogPeekType
import ru.belnolor.util.android.extensions.setInsetsListener
import ru.belnolor.util.android.extensions.setPeekType
import ru.belnolor.util.android.extensions.setViewClickable
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Базовый диалог на основе [BottomSheetDialog] со списком элементов.
 */
abstract class DeliBaseDialog(
    context: Context,
    isCancelable: Boolean,
    private val delegates: List<AdapterDelegate>,
    private val decorators: List<ItemDecoration>,
    peekType: DialogPeekType,
    @StyleRes theme: Int,
) : BottomSheetDialog(context, theme) {

    @get:LayoutRes
    abstract val contentLayoutRes: Int

    abstract val recyclerView: RecyclerView

    open val clickableView: View?
        get() = null

    /**
     * Declared above the init block, so it is already inflated when setContentView runs there.
     */
    val contentView = View.inflate(context, contentLayoutRes, null)

    /**
     * One instance per dialog; its registry inside is rebuilt after every stop, so observers must
     * attach again after each start.
     */
    val lifecycleOwner by lazy(::createLifecycleOwner)

    /**
     * Lazy, so whichever comes first, setItems or onCreate, builds it; items set before the first
     * show are kept and shown once the RecyclerView gets this adapter.
     */
    private val adapter by lazy { createAdapter() }

    init {
        setContentView(contentView)
        setCancelable(isCancelable)
        setPeekType(peekType)
        // Only the bottom inset is applied; left, top and right padding are reset to 0 on every
        // inset change.
        contentView.setInsetsListener { it.applyBottomInset() }
    }

    fun setItems(data: List<UiData>) {
        adapter.updateItems(data)
    }

    fun setContentClickable(clickable: Boolean) {
        clickableView?.setViewClickable(clickable)
    }

    fun showWithItems(items: List<UiData>) {
        setItems(items)
        show()
    }

    fun updateItem(item: UiData) {
        adapter.updateItem(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Done here rather than in init because the subclass's recyclerView is read only after the
        // dialog is created.
        with(recyclerView) {
            layoutManager = LinearLayoutManager(context)
            adapter = this@DeliBaseDialog.adapter
            decorators.forEach(::addItemDecoration)
        }
        // Does nothing when the subclass keeps clickableView as null.
        setContentClickable(true)
    }

    override fun onStart() {
        super.onStart()
        // Pairs with dispatchDestroy in onStop: a show, dismiss and show sequence gives CREATED,
        // DESTROYED, then CREATED on a new registry.
        lifecycleOwner.dispatchCreate()
    }

    override fun onStop() {
        super.onStop()
        lifecycleOwner.dispatchDestroy()
    }

    override fun show() {
        // Showing is skipped when the host activity is finishing; a context with no `Activity`
        // behind it always shows.
        if (context.findActivity()?.isFinishing == true) return
        super.show()
    }

    private fun Insets.applyBottomInset() {
        contentView.setPadding(0, 0, 0, bottom)
    }

    /**
     * Unwraps base contexts until it reaches an Activity; a plain Context that is not a
     * ContextWrapper ends the loop with null.
     */
    private fun Context.findActivity(): Activity? {
        var current: Context? = this
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    private fun createAdapter(): DeliDialogAdapter {
        return DeliDialogAdapter(delegates)
    }

    private fun createLifecycleOwner(): DeliDialogLifecycleOwner {
        return DeliDialogLifecycleOwner()
    }
}
