/*
 * Describes a server-driven UI module with an optional title, subtitle and button list, read and
 * written by kotlinx.serialization as one kind of SduiModule.
 */
package ru.belnolor.loyalty.domain.entity.sdui

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.sdui.SduiButton
import ru.belnolor.core_entity.entity.sdui.SduiModule

/**
 * The serial name "PaidProblems" picks this class when an SduiModule is decoded polymorphically; a
 * missing buttons key gives null.
 */
@Serializable
@SerialName("PaidProblems")
data class PaidProblemsModule(
    val title: String?,
    val subtitle: String?,
    val buttons: List<SduiButton>? = null
) : SduiModule
