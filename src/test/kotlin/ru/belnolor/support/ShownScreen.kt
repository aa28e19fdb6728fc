package ru.belnolor.support

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.koin.core.module.Module
import ru.belnolor.app.providers.network.ApiUrlProviderImpl
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.feature_toggle.DefaultToggleDependencyProvider
import ru.belnolor.feature_toggle.FeatureToggleDependencies
import ru.belnolor.network.di.NetworkDependencies
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/*
 * What a started screen shows, for the job tests of the support, after-rent and long-term rent
 * features: texts of its views and of its Compose nodes, in its own window and its open dialogs
 * and sheets; taps and typing the way a user would.
 */

/** The windows the screen draws in: its own and those of its open dialogs and sheets. */
fun Activity.windows(): List<View> =
    listOf(window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }

fun Activity.shownTexts(): List<String> = windows().flatMap { it.texts() }

/** Lets the screen work (server answers, frames, delays) until it shows [text]. */
@OptIn(ExperimentalComposeUiApi::class)
fun Activity.waitFor(text: String) {
    // six seconds of the screen's time, and up to ten of the machine's for the server's answers to arrive
    val deadline = System.currentTimeMillis() + 10_000
    var step = 0
    while (System.currentTimeMillis() < deadline) {
        // Robolectric draws no frames: Compose content that changed after the first layout is measured here
        windows().flatMap { it.all() }.filterIsInstance<RootForTest>().forEach { it.measureAndLayoutForTest() }
        if (shownTexts().any { text in it }) return
        if (step++ < 60) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) else shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    assertTrue("'$text' is not shown; shown: ${shownTexts()} in ${windows().flatMap { it.all() }.map { it.javaClass.simpleName }}", shownTexts().any { text in it })
}

/**
 * Waits for [text], then taps what shows it (its nearest clickable holder), past the click throttle,
 * and lets the screen work for 300 ms unless not to [settle].
 */
fun Activity.tap(text: String, settle: Boolean = true) {
    waitFor(text)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    val compose = composeNodes().firstOrNull { node -> node.texts().any { text in it } }
    if (compose != null) {
        generateSequence(compose) { it.parent }.first { SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
    } else {
        val view = windows().firstNotNullOfOrNull { it.find { v -> v is TextView && text in v.text.toString() } }
            ?: error("'$text' is not shown; shown: ${shownTexts()}")
        generateSequence(view) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() }?.performClick()
            ?: composeHolderOf(view).config[SemanticsActions.OnClick].action!!.invoke()
    }
    if (settle) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
}

/** Taps the view [id] of the screen, past the click throttle. */
fun Activity.tapView(id: Int) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    findViewById<View>(id).performClick()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
}

/** Types [text] into the first input field shown. */
fun Activity.type(text: String) {
    val field = composeNodes().firstOrNull { SemanticsActions.SetText in it.config }
    if (field != null) field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    else (windows().firstNotNullOf { it.find { v -> v is EditText } } as EditText).setText(text)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
}

/** The smallest clickable Compose node around [view], a view inside Compose that Compose makes clickable. */
private fun Activity.composeHolderOf(view: View): SemanticsNode {
    val at = IntArray(2).also(view::getLocationInWindow).let { (x, y) -> Offset(x + view.width / 2f, y + view.height / 2f) }
    return composeNodes().filter { SemanticsActions.OnClick in it.config && it.boundsInWindow.contains(at) }
        .minBy { it.boundsInWindow.width * it.boundsInWindow.height }
}

private fun Activity.composeNodes(): List<SemanticsNode> = windows().flatMap { root ->
    root.all().filterIsInstance<RootForTest>().flatMap { it.semanticsOwner.getAllSemanticsNodes(false) }
}

private fun SemanticsNode.texts(): List<String> =
    config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text)

private fun View.all(): List<View> = if (!isShown) emptyList()
else listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } }).orEmpty()

private fun View.find(match: (View) -> Boolean): View? = all().firstOrNull(match)

private fun View.texts(): List<String> = all().flatMap { view ->
    when (view) {
        is RootForTest -> view.semanticsOwner.getAllSemanticsNodes(false).flatMap { it.texts() }
        is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }
}
