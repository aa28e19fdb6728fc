package ru.belnolor.search_car.data.dto

import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.core_entity.entity.deli_kit.SheetHeader
import ru.belnolor.core_entity.entity.sdui.SduiModule

/**
 * The problems sheet of a car: its header, its rows (SDUI modules) and buttons (read by
 * [ru.belnolor.search_car.data.serializer.SearchCarProblemsDeserializer]).
 */
data class SearchCarProblemsResponse(
    val header: SheetHeader,
    val modules: List<SduiModule>,
    val buttons: List<ActionButtonUiBlock>,
)
