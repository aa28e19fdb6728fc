package ru.belnolor.design_system.compose.segment_control

import androidx.compose.runtime.Immutable

/**
 * @param buttons список кнопок сегмент контрола
 * @param initialSelectedIndex индекс по дефолту выбранной кнопки
 * */
@Immutable
data class SegmentControlUiData(
    val initialSelectedIndex: Int,
    val buttons: List<SegmentControlButtonUiData>
)
