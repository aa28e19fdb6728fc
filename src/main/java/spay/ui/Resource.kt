/*
 * Pairs a string resource id with its format arguments for display.
 */
package spay.ui

data class Resource(
    val resId: Int,
    val args: List<Any>
) : BnplInfo
