/*
 * Holds an integer badge value, encoded by the generated serializer as one named field.
 */
package ru.belnolor.common.domain.entity.sdui.common

import kotlinx.serialization.Serializable

@Deprecated("")
@Serializable
data class BadgeNotification(val value: Int)
