package ru.belnolor.common.domain.entity.action_button

import kotlinx.serialization.Serializable

/**
 * Класс, соответствующий параметрам в json формате
 */
@JvmInline
@Serializable
value class JsonParameters(val value: String)
