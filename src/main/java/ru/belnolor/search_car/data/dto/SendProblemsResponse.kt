package ru.belnolor.search_car.data.dto

import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.deli_kit.components.Toast

/**
 * The answer to a sent problem: the toast to show, if any.
 */
@Serializable
data class SendProblemsResponse(
    val toast: Toast? = null,
)
