/*
 * Serializable base class of UI blocks, each of which carries an id string.
 */
package ru.belnolor.common.domain.entity

import kotlinx.serialization.Serializable

@Deprecated("")
@Serializable
abstract class UiBlock(
    open val id: String = ""
) {

    data class Unknown(override val id: String) : UiBlock(id)
}
