package ru.belnolor.address.presentation.select.data

import androidx.annotation.StyleRes
import ru.belnolor.util.android.data.CharSequenceString

/**
 * Render model for the selected address; loading and the lock flag are separate fields, so the
 * main button lock can be set on its own.
 */
data class AddressSelectResultUiData(
    val address: CharSequenceString,
    @StyleRes val addressStyle: Int,
    val loading: Boolean,
    /**
     * Запрет нажатия на main button во время загрузки
     */
    val isEnabledLockLoader: Boolean = false
)
