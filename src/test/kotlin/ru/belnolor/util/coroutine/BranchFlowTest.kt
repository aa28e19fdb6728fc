/*
 * Checks that chaining two branch calls with the same key selector gives each branch every change
 * of key: from 1, 1, 2 both record 1 and 2, the repeated 1 being dropped.
 */
package ru.belnolor.util.coroutine

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class BranchFlowTest {

    @Test
    fun `a second branch on the same key gets each changed value too, not only the first`() = runBlocking {
        val byValue: (Int) -> Any? = { it }
        val first = mutableListOf<Int>()
        val second = mutableListOf<Int>()
        flowOf(1, 1, 2).branch(byValue) { first += it }.branch(byValue) { second += it }.collect()
        assertEquals(listOf(1, 2), first)
        assertEquals(listOf(1, 2), second)
    }
}
