/*
 * Selects the Long second element from each Boolean and Long pair.
 */
package ru.fendatia.cbr.presentation.screen

private object ProgressValueSelector : Function1<Pair<Boolean, Long>, Long> {
    override fun invoke(p1: Pair<Boolean, Long>): Long {
        return p1.second
    }
}
