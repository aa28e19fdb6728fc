/*
 * Turns a pager position and offset into a pair of dots to animate, and resets the dots that a
 * jump skips over. Subclasses supply the dot count, the animation and the reset of a single dot.
 * The last pair seen is kept between calls so that jumps can be detected.
 */
package ru.belnolor.design_system.components.dots_indicator

/**
 * Класс для работы с внутренним состоянием PageChangeListener DotsIndicator'а
 */
abstract class OnPageChangeListenerHelper {

    abstract val pageCount: Int
    abstract fun resetDot(position: Int)
    abstract fun onDotsScrolled(selectedPosition: Int, nextPosition: Int, positionOffset: Float)

    private var lastSelected = -1
    private var lastNext = -1

    fun onPageScrolled(position: Int, positionOffset: Float) {
        var selectedDot = position + positionOffset
        // At the last page the sum would leave no next dot, so it is nudged just below: with 4
        // pages, 3.0 becomes 2.9999, which animates dots 2 and 3 at an offset near 1.
        if (selectedDot == pageCount - 1F) {
            selectedDot = pageCount - 1F - 0.0001F
        }

        val selectedPosition = selectedDot.toInt()
        val nextPosition = selectedPosition + 1

        if (nextPosition > pageCount - 1 || selectedPosition < 0) return

        onDotsScrolled(selectedPosition, nextPosition, (selectedDot % 1))

        if (lastSelected != -1) {
            // активация страницы на несколько позиций вперед
            if (selectedPosition > lastSelected) {
                // A jump from dot 1 to dot 4 resets dots 1, 2 and 3.
                for (i in lastSelected until selectedPosition) {
                    resetDot(i)
                }
            }

            // возврат на несколько позиций назад
            if (nextPosition < lastNext) {
                if (lastNext < pageCount) resetDot(lastNext)

                // Moving back from the pair 4–5 to the pair 1–2 resets dot 5, then dots 3 through
                // 5.
                for (i in selectedPosition + 2..minOf(lastNext, pageCount - 1)) {
                    resetDot(i)
                }
            }
        }

        lastSelected = selectedPosition
        lastNext = nextPosition
    }

    private companion object
}
