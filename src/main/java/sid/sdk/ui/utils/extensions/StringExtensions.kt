/*
 * Derives initials from a name and, in Compose, optionally replaces newlines in nullable text with
 * a symbol.
 */
package sid.sdk.ui.utils.extensions

import androidx.compose.runtime.Composable

fun String.getFirstLettersFromName(): String {
    val firstWordLetter = firstOrNull() ?: ""
    val secondWordLetter = substringAfter(" ").firstOrNull() ?: ""
    // With no space, substringAfter returns the whole string, so "Anna" gives "A"; equal letters
    // also collapse, so "Ann Adams" gives "A" but "Ann Lee" gives "AL".
    val firstLastNameInitials =
        if (firstWordLetter == secondWordLetter) firstWordLetter.toString().trim()
        else "$firstWordLetter$secondWordLetter".trim()

    return firstLastNameInitials
}

@Composable
fun String?.replaceCarriageTransfer(replace: Boolean, symbol: String = " ") =
    if (replace) this?.replace("\n", newValue = symbol) else this
