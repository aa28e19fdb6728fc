package ru.belnolor.core_entity.entity.sdui

import ru.belnolor.core_entity.entity.common.Dp

/**
 * The constructor is private, so instances come only from the companion.
 */
data class Space private constructor(
    val height: Dp,
) : SduiModule {

    companion object {

        operator fun invoke(height: Dp): Space = Space(height)
    }
}
