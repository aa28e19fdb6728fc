package spay.ui

import androidx.recyclerview.widget.DiffUtil

/**
 * Diff callback over untyped list items; each subclass casts to its own item type.
 */
abstract class DiffItemCallback : DiffUtil.ItemCallback<Any>()
