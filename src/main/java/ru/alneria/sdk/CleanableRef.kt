/*
 * Phantom reference that runs a cleanup action at most once. It is held in a shared list so it
 * stays reachable until cleaned.
 */
package ru.alneria.sdk

import java.lang.ref.PhantomReference
import java.lang.ref.ReferenceQueue

internal class CleanableRef(
    referent: Any,
    queue: ReferenceQueue<Any>,
    private val action: () -> Unit,
    private val list: ru.alneria.sdk.CleanableRefList,
) : PhantomReference<Any>(referent, queue), Cleanable {
    var next: CleanableRef? = null
    var prev: CleanableRef? = null

    init {
        list.add(this)
    }

    override fun clean() {
        // Only the call that actually unlinks the node runs the action, so repeated clean calls do
        // nothing.
        if (list.remove(this)) {
            clear()
            action()
        }
    }
}
