/*
 * One-off commands sent to the problems view; of these, only ShowDialog carries data.
 */
package ru.belnolor.review_problems.presentation

sealed class ReviewProblemsViewCommand {

    /**
     * The items and the callback argument are untyped, so the sender and the view must agree on
     * their real types.
     */
    data class ShowDialog(
        val uiData: List<*>,
        val clickAction: (Any?) -> Unit
    ) : ReviewProblemsViewCommand()

    object ScrollToTop : ReviewProblemsViewCommand()

    object ClearInput : ReviewProblemsViewCommand()

    object ClearFocus : ReviewProblemsViewCommand()

    object CollapseSheet : ReviewProblemsViewCommand()

    object Exit : ReviewProblemsViewCommand()

}
