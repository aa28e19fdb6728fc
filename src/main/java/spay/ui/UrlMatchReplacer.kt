package spay.ui

import kotlin.jvm.internal.Ref

/**
 * Wraps each matched link in the markers StringUtils.extractUrls looks for and records the link.
 */
internal class UrlMatchReplacer(
    private val current: Ref.ObjectRef<ExtractedUrls>,
) : (MatchResult) -> CharSequence {

    override fun invoke(match: MatchResult): CharSequence {
        current.element = current.element.copy(urls = current.element.urls + match.value)
        return "<url=>${match.value}</url>"
    }
}
