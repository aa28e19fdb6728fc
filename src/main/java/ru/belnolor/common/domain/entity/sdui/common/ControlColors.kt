/*
 * Pairs an integer value with a ControlState, both encoded as named fields by generated code.
 */
package ru.belnolor.common.domain.entity.sdui.common

import kotlinx.serialization.Serializable

@Deprecated("")
@Serializable
data class ControlColors(val value: Int, val state: ControlState)
