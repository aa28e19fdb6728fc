/*
 * Domain form of the copyable header line, with every field non-null.
 */
package ru.belnolor.common.domain.entity.header

data class HeaderAdditionalData(
    val title: String,
    val subTitle: String,
    val iconUrl: String,
    val textToCopy: String,
    val copySuccessText: String,
    val labels: List<Label>,
) {
    /**
     * A label holding only its title.
     */
    data class Label(val title: String)
}
