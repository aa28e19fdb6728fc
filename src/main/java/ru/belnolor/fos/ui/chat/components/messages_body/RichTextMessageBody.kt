/*
 * Renders a chat message body as Markdown. The public composable picks the app's medium body style
 * and primary text color, and the private one applies them through a rich-text theme before
 * parsing the text.
 */
package ru.belnolor.fos.ui.chat.components.messages_body

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import com.halilibo.richtext.commonmark.Markdown
import com.halilibo.richtext.ui.BasicRichText
import com.halilibo.richtext.ui.LinkClickHandler
import com.halilibo.richtext.ui.RichTextThemeProvider
import ru.belnolor.design_system.compose.theme.AppTheme

@Composable
fun RichTextMessageBody(
    text: String,
    modifier: Modifier = Modifier,
    onLinkClick: (String) -> Unit = { /* ignore link clicks */ },
) {
    // Passes bodyMedium explicitly, so the private function's default body style is never used on
    // this path.
    RichTextMarkdown(
        text,
        modifier,
        AppTheme.typography.bodyMedium,
        AppTheme.color.textPrimary,
        onLinkClick
    )
}

@Composable
@Suppress("LongParameterList")
private fun RichTextMarkdown(
    text: String,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = AppTheme.typography.body,
    textColor: Color = AppTheme.color.textPrimary,
    onLinkClick: (String) -> Unit = { /* ignore link clicks */ },
) {
    // Style and color reach the rendered Markdown only through this provider, because
    // BasicRichText takes neither directly.
    RichTextThemeProvider(
        textStyleProvider = { textStyle },
        contentColorProvider = { textColor },
    ) {
        // The clicked link's string goes to onLinkClick, and with the default callback a click
        // does nothing.
        BasicRichText(modifier = modifier, linkClickHandler = LinkClickHandler(onLinkClick)) {
            Markdown(text)
        }
    }
}
