package ru.belnolor.settings

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ru.belnolor.payments.PaymentsFixtures
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.belnolor.app.AppJobRule
import kotlin.coroutines.ContinuationInterceptor

/** What a job's screen shows: for the account and offline jobs' tests (P07, P23). */
internal fun View.shownTexts(): List<String> = PaymentsFixtures.shownTexts(this)

private fun SemanticsNode.tapOn(text: String): Boolean? =
    if (config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } && SemanticsActions.OnClick in config) {
        config[SemanticsActions.OnClick].action?.invoke()
    } else {
        children.firstNotNullOfOrNull { it.tapOn(text) }
    }

/** Taps where the screen shows [text]: the view that shows it, or the nearest one around it that takes taps. */
internal fun View.tap(text: String) {
    check(tapped(text)) { "no \"$text\" to tap in ${shownTexts()}" }
    shadowOf(Looper.getMainLooper()).idle()
}

private fun View.tapped(text: String): Boolean = when {
    !isShown -> false
    this is RootForTest -> semanticsOwner.rootSemanticsNode.tapOn(text) != null
    this is TextView && this.text.toString() == text -> {
        var around: View? = this
        while (around != null && around.firstClickable() == null) around = around.parent as? View
        (around?.firstClickable() ?: this).performClick()
        true
    }
    this is ViewGroup -> (0 until childCount).any { getChildAt(it).tapped(text) }
    else -> false
}

private fun View.firstClickable(): View? = when {
    isClickable && isShown -> this
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).firstClickable() }
    else -> null
}

/** Lets the main looper and the server work until [done], for up to 10 s. */
internal fun AppJobRule.until(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < deadline) idle(1)
    val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.shownTexts()
    assertTrue("not reached in time; the server got ${paths()}, the dialog shows $dialog", done())
}

/**
 * Robolectric runs many test classes in one sandbox, and Compose's main-thread dispatcher is a
 * static there. A test that ended with a dispatch pending (Robolectric drops the looper's
 * messages after each test) leaves it marked as scheduled, and then no effect of a later
 * screen runs (the settings screen starts loading from one). Clear what that test left.
 */
internal fun releaseComposeDispatcher() {
    val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
    fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }
    synchronized(field("lock").get(dispatcher)!!) {
        (field("toRunTrampolined").get(dispatcher) as MutableCollection<*>).clear()
        (field("toRunOnFrame").get(dispatcher) as MutableCollection<*>).clear()
        field("scheduledTrampolineDispatch").setBoolean(dispatcher, false)
        field("scheduledFrameDispatch").setBoolean(dispatcher, false)
    }
}
