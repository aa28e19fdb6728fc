/*
 * Provides a single fieldless UiData instance that equals only itself.
 */
package ru.belnolor.car.presentation.info.data

import ru.belnolor.util.android.utils.recycler.UiData

object CarTariffsLoaderUiData : UiData
