package ru.belnolor.util.android.utils.recycler

/**
 * Callback type that receives the clicked item and optional click details, both nullable.
 */
typealias ClickAction<UiData> = (data: UiData?, clickData: ClickData?) -> Unit
