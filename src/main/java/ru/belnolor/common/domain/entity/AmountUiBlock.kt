/*
 * A UI block holding a single amount string, with equality, hashing and toString written by hand
 * over text alone.
 */
package ru.belnolor.common.domain.entity

/**
 * Пример:
 * │760 ₽ │
 */
class AmountUiBlock : UiBlock() {
    /**
     * Assign this before equals, hashCode or toString runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var text: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AmountUiBlock) return false
        return text == other.text
    }

    override fun hashCode(): Int = text.hashCode()

    override fun toString(): String = "AmountUiBlock(text=$text)"
}
