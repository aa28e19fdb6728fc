/*
 * Empty open base type whose internal constructor limits creation and subclassing to this module.
 */
package ru.belnolor.common.data.dto

import androidx.annotation.Keep

@Keep
open class TypedErrorDto internal constructor()
