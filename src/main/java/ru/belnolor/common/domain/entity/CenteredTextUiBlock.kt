/*
 * A UI block holding a single centred text string, with equality, hashing and toString written by
 * hand over text alone.
 */
package ru.belnolor.common.domain.entity

/**
 * Пример:
 *                            ___
 *                   │ Вы на машине │
 */
class CenteredTextUiBlock : UiBlock() {
    /**
     * Must be set before equals, hashCode or toString is called, since reading an unset lateinit
     * property throws UninitializedPropertyAccessException.
     */
    lateinit var text: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CenteredTextUiBlock) return false
        return text == other.text
    }

    override fun hashCode(): Int = text.hashCode()

    override fun toString(): String = "CenteredTextUiBlock(text=$text)"
}
