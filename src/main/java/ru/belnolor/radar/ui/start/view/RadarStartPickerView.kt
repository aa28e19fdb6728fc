/*
 * Lets the user pick a day, hour and minute no earlier than a start moment, using three
 * NumberPickers whose values are indexes into string label arrays. setStartDate must run first: it
 * builds the hour, minute and day labels and fills all pickers, after which setPickedDate can move
 * the selection. Each wheel change rebuilds currentDate from the picker index, clamps it to the
 * start, reports it through onDateAndTimePicked, and refreshes the wheels below it. Those wheels
 * are refreshed because the start day offers only hours from the start hour, and the start hour
 * only minutes from the start minute.
 */
package ru.belnolor.radar.ui.start.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.NumberPicker
import dev.androidbroadcast.vbpd.viewBinding
import java.util.Calendar
import ru.belnolor.radar.R
import ru.belnolor.radar.databinding.ViewRadarStartPickerBinding
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.extensions.dayOfMonth
import ru.belnolor.util.extensions.dayOfWeek
import ru.belnolor.util.extensions.dayOfYear
import ru.belnolor.util.extensions.hourOfDay
import ru.belnolor.util.extensions.isSameDay
import ru.belnolor.util.extensions.isSameHour
import ru.belnolor.util.extensions.minute
import ru.belnolor.util.extensions.month
import ru.belnolor.util.extensions.year

class RadarStartPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * First used in init, only after the layout has been inflated.
     */
    private val viewBinding by viewBinding(ViewRadarStartPickerBinding::bind, R.id.radar_start_picker_root)

    /**
     * The moment being edited; reassigned by setStartDate and setPickedDate, and changed in place
     * by the pick handlers.
     */
    lateinit var currentDate: Calendar
    private lateinit var startDate: Calendar

    private lateinit var hourValues: Array<String>
    private lateinit var startHourValues: Array<String>
    private lateinit var minuteValues: Array<String>
    private lateinit var startMinuteValues: Array<String>
    private lateinit var dayValues: Array<String>

    /**
     * Number of days after the start day to offer, so the day wheel gets daysLimit + 1 entries; it
     * is read only in setStartDate, so set it before that call.
     */
    var daysLimit: Int = 0
    /**
     * Receives currentDate after every wheel change and on each setPickedDate call.
     */
    var onDateAndTimePicked: (Calendar) -> Unit = {}

    init {
        inflateLayout(R.layout.view_radar_start_picker)

        viewBinding.firstPicker.setOnValueChangedListener { _, _, newValue -> onDayPicked(newValue) }
        viewBinding.secondPicker.setOnValueChangedListener { _, _, newValue -> onHourPicked(newValue) }
        viewBinding.thirdPicker.setOnValueChangedListener { _, _, newValue -> onMinutePicked(newValue) }
    }

    private fun onDayPicked(newValue: Int) {
        // Rebuilds the date as the start day plus the wheel index (index 0 is the start day, index
        // 2 two days later) while keeping the time of day.
        currentDate.set(startDate.year, startDate.month, startDate.dayOfMonth)
        currentDate.add(Calendar.DAY_OF_YEAR, newValue)
        clampCurrentDate()
        // Both lower wheels are rebuilt because moving onto or off the start day changes which
        // hours and minutes they offer.
        updateHourPicker(currentDate)
        updateMinutePicker(currentDate)
    }

    private fun onHourPicked(newValue: Int) {
        // The wheel value is an index, so the hour is the first label plus that index: with labels
        // from 14, index 3 gives hour 17.
        currentDate.set(Calendar.HOUR_OF_DAY, viewBinding.secondPicker.displayedValues[0].toInt() + newValue)
        clampCurrentDate()
        updateMinutePicker(currentDate)
    }

    private fun onMinutePicked(newValue: Int) {
        // Same index-to-value step as for hours: with labels from 30, index 5 gives minute 35.
        currentDate.set(Calendar.MINUTE, viewBinding.thirdPicker.displayedValues[0].toInt() + newValue)
        clampCurrentDate()
    }

    private fun padWithZeros(value: String): String = value.padStart(2, '0')

    private fun clampCurrentDate() {
        // Times before the start date are raised to it; when the hour is raised the minute is
        // raised to the start minute as needed.
        if (currentDate.isSameDay(startDate) && currentDate.hourOfDay < startDate.hourOfDay) {
            currentDate.hourOfDay = startDate.hourOfDay
            if (currentDate.minute < startDate.minute) {
                currentDate.minute = startDate.minute
            }
            onDateAndTimePicked(currentDate)
            return
        }
        if (currentDate.isSameHour(startDate) && currentDate.minute < startDate.minute) {
            currentDate.minute = startDate.minute
        }
        onDateAndTimePicked(currentDate)
    }

    private fun setupPicker(picker: NumberPicker, values: Array<String>, value: Int) {
        // Displayed values are cleared before the range changes so NumberPicker never checks the
        // old array against the new bounds.
        picker.displayedValues = null
        picker.minValue = 0
        picker.maxValue = values.size - 1
        picker.wrapSelectorWheel = false
        picker.displayedValues = values
        picker.value = value
    }

    private fun updateDayPicker(date: Calendar) {
        // A date past the new year counts the start year's days as well.
        val value = date.dayOfYear - startDate.dayOfYear +
            if (date.year > startDate.year) startDate.getActualMaximum(Calendar.DAY_OF_YEAR) else 0
        // Example: a start on day 364 of a 365-day year and a date on day 2 of the next year give
        // 2 - 364 + 365 = index 3.
        setupPicker(viewBinding.firstPicker, dayValues, value)
    }

    private fun updateHourPicker(date: Calendar) {
        // On the start day the labels begin at the start hour, so the index is the hour minus the
        // first label.
        val values = if (date.isSameDay(startDate)) startHourValues else hourValues
        val value = date.hourOfDay - values[0].toInt()
        setupPicker(viewBinding.secondPicker, values, value)
    }

    private fun updateMinutePicker(date: Calendar) {
        val values = if (date.isSameHour(startDate)) startMinuteValues else minuteValues
        val value = date.minute - values[0].toInt()
        setupPicker(viewBinding.thirdPicker, values, value)
    }

    private fun updatePickers(date: Calendar) {
        updateDayPicker(date)
        updateHourPicker(date)
        updateMinutePicker(date)
    }

    fun setPickedDate(date: Calendar) {
        currentDate = date
        onDateAndTimePicked(currentDate)
        updatePickers(date)
    }

    fun setStartDate(date: Calendar) {
        startDate = date
        currentDate = date

        // One buffer is reused for every list; toTypedArray copies it, so clearing it after each
        // copy leaves the arrays intact.
        var arrayList = ArrayList<String>()
        // Full lists from 00 up to the calendar maximum, used away from the start day or start
        // hour.
        val hours = (0..startDate.getMaximum(Calendar.HOUR_OF_DAY)).map { padWithZeros(it.toString()) }
        arrayList.addAll(hours)
        hourValues = arrayList.toTypedArray()
        arrayList.clear()

        val minutes = (0..startDate.getMaximum(Calendar.MINUTE)).map { padWithZeros(it.toString()) }
        arrayList.addAll(minutes)
        minuteValues = arrayList.toTypedArray()
        arrayList.clear()

        // Lists trimmed to begin at the start hour and the start minute, used on the start day and
        // in the start hour.
        val startHourValues = (startDate.hourOfDay..startDate.getMaximum(Calendar.HOUR_OF_DAY)).map { padWithZeros(it.toString()) }
        arrayList.addAll(startHourValues)
        this.startHourValues = arrayList.toTypedArray()
        arrayList.clear()

        val startMinuteValues = (startDate.minute..date.getMaximum(Calendar.MINUTE)).map { padWithZeros(it.toString()) }
        arrayList.addAll(startMinuteValues)
        this.startMinuteValues = arrayList.toTypedArray()
        arrayList.clear()

        val daysOfWeek = resources.getStringArray(R.array.days_of_week)
        val month = resources.getStringArray(R.array.months)
        val tempCalendar = Calendar.getInstance()
        tempCalendar.set(startDate.year, startDate.month, startDate.dayOfMonth, startDate.hourOfDay, startDate.minute)
        (0..daysLimit).forEach {
            // Each pass resets to the start day before adding the offset, so offsets don't pile
            // up.
            tempCalendar.set(startDate.year, startDate.month, startDate.dayOfMonth)
            tempCalendar.add(Calendar.DAY_OF_YEAR, it)
            // The label is weekday, day of month and month name; the weekday value is taken as
            // 1-based and the month as 0-based when indexing the resource arrays.
            arrayList.add("${daysOfWeek[tempCalendar.dayOfWeek - 1]} ${tempCalendar.dayOfMonth} ${month[tempCalendar.month]}")
        }
        dayValues = arrayList.toTypedArray()
        arrayList.clear()

        updatePickers(date)
    }

    companion object
}
