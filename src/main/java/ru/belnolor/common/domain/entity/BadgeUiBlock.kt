/*
 * A UI block for a badge made of text, a colour string and an icon URL, compared by value across
 * all three fields.
 */
package ru.belnolor.common.domain.entity

/**
 * Пример:
 * │⭐ 4,91│
 */
class BadgeUiBlock : UiBlock() {
    lateinit var text: String
    lateinit var color: String
    lateinit var iconUrl: String

    /**
     * Fields are compared in order and the method returns early on the first mismatch, so later
     * fields are read only when the earlier ones match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BadgeUiBlock) return false
        if (text != other.text) return false
        if (color != other.color) return false
        return iconUrl == other.iconUrl
    }

    /**
     * Combines the three hashes with multiplier 31, consistent with equals; all three lateinit
     * fields must be set first or this throws.
     */
    override fun hashCode(): Int = (text.hashCode() * 31 + color.hashCode()) * 31 + iconUrl.hashCode()

    override fun toString(): String = "BadgeUiBlock(text=$text, color=$color, iconUrl=$iconUrl)"
}
