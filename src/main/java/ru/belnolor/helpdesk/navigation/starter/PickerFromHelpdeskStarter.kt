package ru.belnolor.helpdesk.navigation.starter

import android.content.Context
import ru.belnolor.picker.navigation.PickerStartParams

/**
 * Opens the picker with the params' title and MIME type.
 */
interface PickerFromHelpdeskStarter {
  fun start(context: Context, params: PickerStartParams)
}
