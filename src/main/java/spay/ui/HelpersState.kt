/*
 * Screen state that carries a single HelpersSet and builds on BaseState.
 */
package spay.ui

data class HelpersState(
    val helpers: HelpersSet
) : BaseState()
