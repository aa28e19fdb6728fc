package ru.belnolor.components.recycler

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Vertical [LinearLayoutManager] that subclasses extend to watch its layout passes (for example by
 * overriding onLayoutCompleted).
 */
open class ObservableLinearLayoutManager(context: Context) : LinearLayoutManager(context)
