/*
 * Sheet input limit: either Limited, with only an upper bound max, or Unlimited. Both are
 * serializable so they can travel inside start params.
 */
package ru.belnolor.input_field.navigation

import java.io.Serializable

sealed class InputLimit : Serializable {
    /** Ограничено только сверху */
    data class Limited(val max: Int) : InputLimit()
    object Unlimited : InputLimit()
}
