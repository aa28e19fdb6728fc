/*
 * Text with optional spans and an HTML flag. By default it is empty, has no spans and allows HTML.
 */
package ru.belnolor.design_system.data.text

data class ComponentText(
    val value: String = "",
    val spans: List<TextSpan> = emptyList(),
    val allowHtml: Boolean = true,
)
