/*
 * Stateless singleton list item, so every use shares the same instance.
 */
package ru.belnolor.confirmation.presentation.data

import ru.belnolor.util.android.utils.recycler.UiData

object ConfirmationLoaderUiData : UiData
