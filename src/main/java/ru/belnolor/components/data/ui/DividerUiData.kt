/*
 * Singleton divider item that carries no data and keeps the default key.
 */
package ru.belnolor.components.data.ui

import ru.belnolor.util.android.utils.recycler.UiData

object DividerUiData : UiData
