/*
 * A text view subclass built with null arguments through a protected constructor.
 */
package ru.fendatia.cbr.core.widget

open class CBRRecorderTextView protected constructor() : CBRTextView(null, null)
