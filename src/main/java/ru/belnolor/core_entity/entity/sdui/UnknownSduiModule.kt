/*
 * Carries a module's JSON as an unparsed string and has no @Serializable annotation.
 */
package ru.belnolor.core_entity.entity.sdui

data class UnknownSduiModule(
    val rawJson: String
) : SduiModule
