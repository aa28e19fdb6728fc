package ru.belnolor.core_entity.entity.sdui

import ru.belnolor.core_entity.entity.common.Dp

/**
 * The constructor is private, so instances come only from members not declared here.
 */
data class Space private constructor(
    val height: Dp,
) : SduiModule
