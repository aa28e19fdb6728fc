/*
 * Shows a two-wheel duration picker: an hour list holding 0 to 8 and a minute list holding 0 to 55
 * in steps of 5. Each list is a RecyclerView that snaps its centered item. Both adapters report
 * Int.MAX_VALUE items and wrap positions onto their values, so the lists scroll as endless wheels.
 * pickedTime reads both snapped items as minutes, and a scroll listener on each list calls
 * onTimePicked when either snapped item changes.
 */
package ru.belnolor.radar.ui.duration.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import dev.androidbroadcast.vbpd.ViewBindingProperty
import ru.belnolor.components.decoration.GridPaddingItemDecoration
import ru.belnolor.radar.R
import ru.belnolor.radar.databinding.ViewRadarDurationPickerBinding
import ru.belnolor.radar.databinding.ViewRadarDurationPickerItemBinding
import ru.belnolor.util.android.extensions.dpToPxInt
import ru.belnolor.util.android.extensions.inflate

class RadarDurationPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * In the layout editor the binding is made at once. Otherwise it is made on first access of
     * viewBinding, which comes after the inflate in init, so the child views exist by then.
     */
    private val viewBindingProperty: ViewBindingProperty<RadarDurationPickerView, ViewRadarDurationPickerBinding> =
        if (isInEditMode) {
            EagerViewBindingProperty(ViewRadarDurationPickerBinding.bind(this))
        } else {
            LazyViewBindingProperty<RadarDurationPickerView, ViewRadarDurationPickerBinding> { view ->
                ViewRadarDurationPickerBinding.bind(
                    view
                )
            }
        }
    private val viewBinding: ViewRadarDurationPickerBinding by viewBindingProperty

    private val hourAdapter = ItemAdapter()
    private val minuteAdapter = ItemAdapter()

    /**
     * A LinearSnapHelper attaches to a single RecyclerView, so each list has its own helper.
     */
    private val hourSnapHelper = LinearSnapHelper()
    private val minuteSnapHelper = LinearSnapHelper()

    var pickedTime: Long
        get() {
            // Both lists need a snapped view here, because a NO_POSITION of -1 becomes index -1 in
            // valueAt, which throws; notifyTimePicked checks this first. Example: hour 2 and
            // minute 30 give 150.
            val hourItemPosition = hourSnapHelper.getSnappedPosition(viewBinding.durationList)
            val minuteItemPosition = minuteSnapHelper.getSnappedPosition(viewBinding.unitList)

            val hour = hourAdapter.valueAt(hourItemPosition)
            val minute = minuteAdapter.valueAt(minuteItemPosition)
            return hour * 60L + minute
        }
        set(value) {
            // 150 splits into hour 2 and minute 30. A minute missing from the list, such as 7, has
            // index -1, so that list scrolls one before the middle start. The scroll runs later
            // from the view's message queue.
            viewBinding.durationList.postScrollToItem(hourAdapter, (value / 60).toInt())
            viewBinding.unitList.postScrollToItem(minuteAdapter, (value % 60).toInt())
        }

    /**
     * Receives minutes from notifyTimePicked; by default it does nothing.
     */
    var onTimePicked: (time: Long) -> Unit = ::ignoreTimePicked

    init {
        inflate(R.layout.view_radar_duration_picker)

        hourAdapter.setValues((0..8).toList())
        minuteAdapter.setValues((0..55 step 5).toList())

        viewBinding.run {
            initRecycler(
                durationList,
                titleText,
                hourAdapter,
                hourSnapHelper,
                2f / 3
            )
            initRecycler(
                unitList,
                hintText,
                minuteAdapter,
                minuteSnapHelper,
                1f / 3
            )
        }
    }

    /**
     * Returns a position near the middle of the Int.MAX_VALUE items that is one past a multiple of
     * the value count. For 9 values: 2147483647 / 9 / 2 = 119304647, times 9 is 1073741823, plus 1
     * gives 1073741824. It divides by the count, so the adapter needs at least one value.
     */
    private fun middleItemStartPosition(adapter: ItemAdapter): Int {
        val valueCount = adapter.valueCount()
        return valueCount * (adapter.itemCount / valueCount / 2) + 1
    }

    private fun initRecycler(
        recycler: RecyclerView,
        title: View,
        adapter: ItemAdapter,
        snapHelper: LinearSnapHelper,
        weight: Float
    ) {
        recycler.adapter = adapter
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.setOnTouchListener(this::dispatchRecyclerTouch)

        snapHelper.attachToRecyclerView(recycler)
        recycler.addOnScrollListener(SnapOnScrollListener(snapHelper) { onSnapPositionChanged(it) })

        // This waits until the recycler has a width. With a width of 300 px and a weight of 2/3,
        // spaceRight is 100 px. The title's start margin becomes 300 - (100 - 5 dp), which is 5 dp
        // past where that right-hand space begins.
        recycler.doOnLayout {
            val width = it.width
            val spaceRight = (width * (1 - weight)).toInt()

            val layoutParams = title.layoutParams as MarginLayoutParams
            layoutParams.marginStart = width - (spaceRight - context.dpToPxInt(5))
            title.layoutParams = layoutParams

            val padding = context.dpToPxInt(50)
            recycler.addItemDecoration(
                GridPaddingItemDecoration(
                    columnsCount = 1,
                    eachHorizontal = spaceRight,
                    firstRowTop = padding,
                    lastRowBottom = padding,
                    firstColumnLeft = 0,
                )
            )
        }
    }

    /**
     * The parent may not intercept until the finger lifts, so an enclosing scroll container does
     * not take the drag. A true result from this picker's own onTouchEvent consumes the event
     * before the recycler sees it.
     */
    private fun dispatchRecyclerTouch(view: View, event: MotionEvent): Boolean {
        view.parent.requestDisallowInterceptTouchEvent(event.action != MotionEvent.ACTION_UP)
        return super.onTouchEvent(event)
    }

    /**
     * The position is ignored: a change in either list triggers a new read of both lists.
     */
    private fun onSnapPositionChanged(position: Int) {
        notifyTimePicked()
    }

    private fun notifyTimePicked() {
        // The callback is skipped while either list has no centered view, such as before its first
        // layout, because pickedTime could not read it then.
        if (hourSnapHelper.getSnappedPosition(viewBinding.durationList) == RecyclerView.NO_POSITION ||
            minuteSnapHelper.getSnappedPosition(viewBinding.unitList) == RecyclerView.NO_POSITION
        ) {
            return
        }
        onTimePicked(pickedTime)
    }

    private fun RecyclerView.postScrollToItem(adapter: ItemAdapter, item: Int) {
        post { scrollToItem(adapter, item) }
    }

    private fun RecyclerView.scrollToItem(adapter: ItemAdapter, item: Int) {
        val startOffset = middleItemStartPosition(adapter) + adapter.indexOfValue(item)
        scrollToPosition(startOffset)
    }

    companion object {
        private fun ignoreTimePicked(time: Long) {}
    }

    inner class ItemAdapter : RecyclerView.Adapter<ItemAdapter.ViewHolder>() {

        private val values = mutableListOf<Int>()

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.setTitle(valueAt(position).toString())
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_radar_duration_picker_item, parent, false)
            )

        /**
         * valueAt folds each position back with modulo. For example, position 20 with 9 values
         * shows values[2].
         */
        override fun getItemCount(): Int = Int.MAX_VALUE

        fun valueAt(position: Int): Int = values[position % values.size]

        fun setValues(newData: List<Int>) {
            values.clear()
            values.addAll(newData)
            notifyDataSetChanged()
        }

        /**
         * Returns -1 when item is absent.
         */
        fun indexOfValue(item: Int): Int = values.indexOf(item)

        fun valueCount() = values.size

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            private val viewBindingProperty =
                LazyViewBindingProperty<ViewHolder, ViewRadarDurationPickerItemBinding> { holder ->
                    ViewRadarDurationPickerItemBinding.bind(holder.itemView)
                }
            private val viewBinding: ViewRadarDurationPickerItemBinding by viewBindingProperty

            fun setTitle(title: String) {
                viewBinding.text.text = title
            }
        }
    }
}
