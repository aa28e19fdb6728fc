package ru.belnolor.core.ui.sheet

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The bottom sheet behavior of the app's sheets: the sheet rests at its peek height, the measured
 * height of its content.
 */
open class PeaksBottomSheetBehavior<V : View> : BottomSheetBehavior<V>() {

    abstract class BottomSheetCallback : BottomSheetBehavior.BottomSheetCallback()
}
