package spay.ui

import spay.sdk.domain.model.response.listOfCards.ListOfCardsResponseBody

class SelectToolSuspend(private val viewModel: CardsViewModel) {

    /**
     * Selects the payment tool and stores it in [CardsViewModel.toolStateHolder].
     *
     * The steps are:
     * 1. If [CardsViewModel.useFirstTool] is set, the first item in the tool list is taken.
     * 2. Otherwise the tool already held in the state is kept.
     * 3. If no tool is held, the tool list is searched for the item marked as 'priorityCard'.
     * 4. If no priority card is found, the first tool in the list is taken.
     *
     * A found tool is saved in the state holder, and the list items are rebuilt.
     *
     * @return The selected [ListOfCardsResponseBody.PaymentToolInfo.Tool], or null.
     */

    fun selectTool(): ListOfCardsResponseBody.PaymentToolInfo.Tool? {
        val selected: ListOfCardsResponseBody.PaymentToolInfo.Tool? = when {
            viewModel.useFirstTool -> {
                // null is returned when the response or list is null, or the list is empty.
                viewModel.cardsResponse.value
                    ?.paymentToolInfo
                    ?.toolList
                    ?.firstOrNull()
            }

            else -> {
                val fromState = viewModel.toolStateHolder.currentState().tool

                // The held tool wins, then the priority card, then the first item in the list.
                fromState
                    ?: viewModel.cardsResponse.value
                        ?.paymentToolInfo
                        ?.toolList
                        ?.firstOrNull { it.priorityCard }
                    ?: viewModel.cardsResponse.value
                        ?.paymentToolInfo
                        ?.toolList
                        ?.firstOrNull()
            }
        }

        if (selected != null) {
            // The cast fails when the holder is any other type.
            val sh = viewModel.toolStateHolder as CardsStateHolder
            sh.state.value = sh.state.value.copy(tool = selected)
        }

        // The list items are rebuilt even when no tool was found.
        viewModel.listItems.value = viewModel.itemsSource.items()
            .map { ListItem2(it.id, it.title) }
            .toList()

        return selected
    }
}
