/*
 * Holds eight integer values that are kept together as one value. Equality, hashing and the text
 * form are written out by hand rather than generated by a data class. All three cover the same
 * eight fields in the same order.
 */
package ru.belnolor.car.presentation.info.data

class FavoriteColors(
    val favoriteSelectBackground: Int,
    val favoriteSelectStroke: Int,
    val favoriteSelectText: Int,
    val favoriteAddBackground: Int,
    val favoriteAddStroke: Int,
    val favoriteAddText: Int,
    val favoriteAddIcon: Int,
    val favoriteBubbleText: Int
) {
    /**
     * Two instances are equal only when all eight fields match; the first field that differs ends
     * the check.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FavoriteColors) return false

        if (favoriteSelectBackground != other.favoriteSelectBackground) return false
        if (favoriteSelectStroke != other.favoriteSelectStroke) return false
        if (favoriteSelectText != other.favoriteSelectText) return false
        if (favoriteAddBackground != other.favoriteAddBackground) return false
        if (favoriteAddStroke != other.favoriteAddStroke) return false
        if (favoriteAddText != other.favoriteAddText) return false
        if (favoriteAddIcon != other.favoriteAddIcon) return false
        if (favoriteBubbleText != other.favoriteBubbleText) return false

        return true
    }

    /**
     * Folds the fields in declaration order with the multiplier 31, so swapping two values usually
     * changes the hash. For example, if only the first two fields were 1 and 2, the result would
     * be 31 * 1 + 2 = 33, and 1 and 2 swapped would give 31 * 2 + 1 = 63. Equal objects always get
     * equal hashes, since both methods read the same fields.
     */
    override fun hashCode(): Int {
        var result = favoriteSelectBackground.hashCode()
        result = 31 * result + favoriteSelectStroke.hashCode()
        result = 31 * result + favoriteSelectText.hashCode()
        result = 31 * result + favoriteAddBackground.hashCode()
        result = 31 * result + favoriteAddStroke.hashCode()
        result = 31 * result + favoriteAddText.hashCode()
        result = 31 * result + favoriteAddIcon.hashCode()
        result = 31 * result + favoriteBubbleText.hashCode()
        return result
    }

    /**
     * Lists every field by name, so a log line shows all eight values.
     */
    override fun toString(): String {
        return "FavoriteColors(" +
                "favoriteSelectBackground=$favoriteSelectBackground, " +
                "favoriteSelectStroke=$favoriteSelectStroke, " +
                "favoriteSelectText=$favoriteSelectText, " +
                "favoriteAddBackground=$favoriteAddBackground, " +
                "favoriteAddStroke=$favoriteAddStroke, " +
                "favoriteAddText=$favoriteAddText, " +
                "favoriteAddIcon=$favoriteAddIcon, " +
                "favoriteBubbleText=$favoriteBubbleText" +
                ")"
    }
}
