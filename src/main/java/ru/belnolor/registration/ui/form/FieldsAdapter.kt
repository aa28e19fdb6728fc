/*
 * Shows a form as a list of FieldItem rows, mapping each of the six subtypes to a view type code,
 * a layout and a holder class. Callbacks live in fields that default to no-ops and are handed to
 * holders when the holders are created. Setters therefore only affect holders created afterwards.
 * updateItems replaces the content and lets DiffCallback decide which positions to notify.
 */
package ru.belnolor.registration.ui.form

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.registration.R
import ru.belnolor.registration.domain.entity.FieldItem
import ru.belnolor.registration.ui.form.holders.ChoiceFieldHolder
import ru.belnolor.registration.ui.form.holders.EdittextHolder
import ru.belnolor.registration.ui.form.holders.EdittextWithCounterHolder
import ru.belnolor.registration.ui.form.holders.LinkFieldHolder
import ru.belnolor.registration.ui.form.holders.SwitchFieldHolder
import ru.belnolor.registration.ui.form.holders.TextHolder

internal class FieldsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are the view type codes shared by getItemViewType and onCreateViewHolder, and each
     * must stay unique.
     */
    companion object {

        private const val EDIT_TEXT = 1
        const val CHOICE = 2
        private const val LINK = 3
        private const val SWITCH = 4
        private const val TEXT = 5
        private const val COUNTER = 6
    }

    /**
     * Several of these callbacks are passed to more than one holder type in onCreateViewHolder, so
     * one handler can be called from different kinds of row.
     */
    private var onEditTextChanged: (id: String, newValue: Any?) -> Unit = { id, newValue ->
    }

    private var onCounterTextChanged: (id: String, newValue: Any?) -> Unit = { id, newValue ->

    }

    private var onChoiceSelected: (id: String, newValue: Any?) -> Unit = { id, newValue ->

    }

    private var onSwitchChanged: (id: String, newValue: Boolean) -> Unit = { _, _ ->

    }

    private var onTextClicked: (id: String) -> Unit = { id ->

    }

    private var onLinkClicked: () -> Unit = {

    }

    private var onItemClicked: (id: String) -> Unit = { id ->

    }

    private val items = mutableListOf<FieldItem>()

    override fun getItemCount(): Int = items.size

    /**
     * There is no else branch, so this compiles only while every FieldItem subtype is covered, and
     * a new subtype also needs branches in onCreateViewHolder and onBindViewHolder.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is FieldItem.EditTextItem -> EDIT_TEXT
        is FieldItem.ChoiceItem -> CHOICE
        is FieldItem.LinkItem -> LINK
        is FieldItem.SwitchItem -> SWITCH
        is FieldItem.TextItem -> TEXT
        is FieldItem.EditTextWithCounterItem -> COUNTER
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // A holder and item that don't match fall through every branch, and the row is left
        // unbound without any error.
        when {
            holder is EdittextHolder && item is FieldItem.EditTextItem -> holder.bind(item)
            holder is ChoiceFieldHolder && item is FieldItem.ChoiceItem -> holder.bind(item)
            holder is LinkFieldHolder && item is FieldItem.LinkItem -> holder.bind(item)
            holder is SwitchFieldHolder && item is FieldItem.SwitchItem -> holder.bind(item)
            holder is TextHolder && item is FieldItem.TextItem -> holder.bind(item)
            holder is EdittextWithCounterHolder && item is FieldItem.EditTextWithCounterItem -> holder.bind(
                item
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the view itself, while passing
        // parent still supplies the layout params.
        val createView = { layoutId: Int -> inflater.inflate(layoutId, parent, false) }

        return when (viewType) {
            // onCounterTextChanged also feeds COUNTER rows. onChoiceSelected feeds CHOICE, LINK
            // and SWITCH rows, and onItemClicked feeds CHOICE, SWITCH and TEXT rows.
            EDIT_TEXT -> EdittextHolder(
                itemView = createView(R.layout.b),
                onChangeFocus = onEditTextChanged,
                onChangeValue = onCounterTextChanged,
                onCloseKeyboard = onLinkClicked
            )
            CHOICE -> ChoiceFieldHolder(createView(R.layout.e), onChoiceSelected, onItemClicked)
            LINK -> LinkFieldHolder(createView(R.layout.d), onChoiceSelected)

            SWITCH -> SwitchFieldHolder(
                itemView = createView(R.layout.f),
                onSwitch = onSwitchChanged,
                onOpenHelpInfo = onItemClicked,
                onOpenClick = onChoiceSelected
            )

            TEXT -> TextHolder(createView(R.layout.g), onTextClicked, onItemClicked)
            COUNTER -> EdittextWithCounterHolder(createView(R.layout.c), onCounterTextChanged)
            else -> throw UnsupportedOperationException("ViewType $viewType doesn't exist")
        }
    }

    fun setOnChoiceSelected(onChoiceSelected: (id: String, newValue: Any?) -> Unit) {
        this.onChoiceSelected = onChoiceSelected
    }

    /**
     * A function taking a nullable Boolean fits the non-null field because function types are
     * contravariant in their parameters.
     */
    fun setOnSwitchChanged(onSwitchChanged: (id: String, newValue: Boolean?) -> Unit) {
        this.onSwitchChanged = onSwitchChanged
    }

    fun updateItems(newData: List<FieldItem>) {
        // DiffCallback holds a reference to items itself, so the diff must be calculated before
        // items is cleared, or its old side would be lost.
        val diffCallback = DiffCallback(items, newData)
        val diffRes = DiffUtil.calculateDiff(diffCallback)
        items.clear()
        items.addAll(newData)
        // Updates are dispatched after the swap so that rebinding reads new data. For example, old
        // ids [a, b] and new ids [b, c] remove a and insert c, and b is rebound only if its
        // content differs or it is a switch.
        diffRes.dispatchUpdatesTo(this)
    }

    fun setOnEditTextChanged(onEditTextChanged: (id: String, newValue: Any?) -> Unit) {
        this.onEditTextChanged = onEditTextChanged
    }

    fun setOnCounterTextChanged(onCounterTextChanged: (id: String, newValue: Any?) -> Unit) {
        this.onCounterTextChanged = onCounterTextChanged
    }

    fun setOnLinkClicked(onLinkClicked: () -> Unit) {
        this.onLinkClicked = onLinkClicked
    }
}
