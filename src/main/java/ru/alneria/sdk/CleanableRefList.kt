/*
 * Synchronized doubly linked list of CleanableRef nodes: add pushes at the head, and remove
 * unlinks a node in constant time.
 */
package ru.alneria.sdk

internal class CleanableRefList {
    private var head: ru.alneria.sdk.CleanableRef? = null

    @Synchronized
    fun add(ref: ru.alneria.sdk.CleanableRef) {
        ref.next = head
        head?.let { it.prev = ref }
        head = ref
    }

    @Synchronized
    fun remove(ref: ru.alneria.sdk.CleanableRef): Boolean {
        val next = ref.next
        val prev = ref.prev

        // A sole node that is still head also has both links null, so the head check is what tells
        // it apart from an already-removed node.
        if (next == null && prev == null && ref != head) {
            // already unlinked
            return false
        }

        ref.next = null
        ref.prev = null

        if (prev != null) {
            prev.next = next
        } else {
            head = next
        }

        if (next != null) {
            next.prev = prev
        }

        return true
    }
}
