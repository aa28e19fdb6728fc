package ru.belnolor.util.android.extensions

import androidx.cardview.widget.CardView

/**
 * The card draws its own shadow and clips to its corners without insetting its content, so the
 * content keeps its place while the corner radius, width and elevation change.
 */
fun CardView.setupCardView() {
    useCompatPadding = false
    preventCornerOverlap = false
}
