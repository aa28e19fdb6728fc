/*
 * Singleton list item that the mapper below adds while a calculation is in progress.
 */
package ru.belnolor.fix.presentation.old.data

import ru.belnolor.util.android.utils.recycler.UiData

@Deprecated("")
object FixAddressSelectLoaderUiData : UiData
