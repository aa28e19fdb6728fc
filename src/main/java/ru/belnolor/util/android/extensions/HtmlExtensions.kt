/*
 * Helpers for HTML text: finding link texts, keeping them unbroken, turning line breaks into br
 * tags and closing tags left open.
 */
package ru.belnolor.util.android.extensions

import kotlin.text.MatchResult

internal fun String.extractLinks(): List<String> {
    // Group 1 is the text between <a ...> and </a>; because the regex has no DOT_MATCHES_ALL, a
    // link whose text spans a newline is not found.
    val pattern = "<a\\s+[^>]*>(.*?)</a>"
    return pattern.toRegex().findAll(this).map { it.getLinkText() }.toList()
}

internal fun String.replaceSpacesInLinks(): String {
    if (!this.contains("</a>")) return this

    var newString = this
    // Every occurrence of each link text in the string, including any outside the anchor, is
    // replaced with a copy that uses U+00A0 non-breaking spaces.
    extractLinks().forEach { link ->
        newString = newString.replace("$link", link.replace(" ", "\u00A0"), false)
    }
    return newString
}

internal fun String.newlinesToBr(): String = this.replace("\n", "<br>")

/** Link texts keep their spaces unbroken and line breaks become <br>. */
internal fun String.normalizeHtml(): String = replaceSpacesInLinks().newlinesToBr()

/** Appends closing tags, innermost first, for the tags the text opens and leaves open. */
internal fun String.closeHtmlTags(): String {
    val openTags = ArrayDeque<String>()
    // Example: "<b><i>x" leaves b and i open and gets "</i></b>". In "<b><i>x</b>" the </b> also
    // pops i, so nothing is added. Void and self-closing tags are skipped.
    Regex("<(/?)([a-zA-Z][a-zA-Z0-9]*)[^>]*?(/?)>").findAll(this).forEach { match ->
        val (closing, name, selfClosing) = match.destructured
        val tag = name.lowercase()
        when {
            selfClosing.isNotEmpty() || tag in Constants.VOID_TAGS -> Unit
            closing.isEmpty() -> openTags.addLast(tag)
            else -> openTags.lastIndexOf(tag).takeIf { it >= 0 }?.let { index ->
                while (openTags.size > index) openTags.removeLast()
            }
        }
    }
    return this + openTags.reversed().joinToString("") { "</$it>" }
}

private fun MatchResult.getLinkText(): String {
    return groupValues[Constants.LINK_POSITION_INDEX_IN_LOCATOR]
}

private object Constants {

    const val LINK_POSITION_INDEX_IN_LOCATOR = 1

    val VOID_TAGS = setOf("br", "img", "hr")
}
