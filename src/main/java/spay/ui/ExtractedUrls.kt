package spay.ui

/**
 * Text with its web links found: the links and where each stands in the text.
 */
data class ExtractedUrls(
    val text: String,
    val urls: List<String>,
    val urlRanges: List<UrlRange>,
)
