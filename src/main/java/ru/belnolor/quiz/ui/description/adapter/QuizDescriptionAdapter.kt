/*
 * Builds the quiz description list adapter by handing a spacer delegate plus image, bold-text and
 * text delegates to RecyclerAdapterDelegated, which routes each item to one of them.
 */
package ru.belnolor.quiz.ui.description.adapter

import ru.belnolor.design_system.components.space.delegate.SpaceViewDelegate
import ru.belnolor.quiz.ui.description.view.BoldTextViewHolderDelegate
import ru.belnolor.quiz.ui.description.view.ImageViewHolderDelegate
import ru.belnolor.quiz.ui.description.view.TextViewHolderDelegate
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

class QuizDescriptionAdapter : RecyclerAdapterDelegated(
    SpaceViewDelegate(),
    ImageViewHolderDelegate(),
    BoldTextViewHolderDelegate(),
    TextViewHolderDelegate(),
)
