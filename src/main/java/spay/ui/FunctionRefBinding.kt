/*
 * Holds a three-argument function; subclasses decide which items match, what their index is, and
 * how to bind them.
 */
package spay.ui

import androidx.viewbinding.ViewBinding

abstract class FunctionRefBinding<K : Function3<*, *, *, *>>(val function: K) {
    abstract fun matches(item: Any?): Boolean
    abstract fun getIndex(item: Any?): Int?
    abstract fun bind(viewBinding: ViewBinding, item: Any?)
}
