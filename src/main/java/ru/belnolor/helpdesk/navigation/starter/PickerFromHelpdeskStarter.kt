package ru.belnolor.helpdesk.navigation.starter

import android.content.Context
import ru.belnolor.picker.navigation.PickerStartParams

/**
 * Opens the picker; its result comes back under params.resultKey.
 */
interface PickerFromHelpdeskStarter {
  fun start(context: Context, params: PickerStartParams)
}
