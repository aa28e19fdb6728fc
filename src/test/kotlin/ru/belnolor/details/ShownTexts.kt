package ru.belnolor.details

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import org.robolectric.Shadows.shadowOf
import ru.belnolor.payments.PaymentsFixtures
import java.time.Duration

// What a screen shows and taps on it, for the job tests of the rent and inspection screens.

/** The texts shown (PaymentsFixtures.shownTexts), once Compose has drawn its frames. */
fun Activity.shownTexts(): List<String> {
    composeFrames()
    return PaymentsFixtures.shownTexts(this as FragmentActivity)
}

/** Taps the shown view or Compose node that reads [text] (or its nearest clickable parent). */
fun Activity.tap(text: String) {
    clickWindow()
    val views = shownViews()
    var view: View? = views.firstOrNull { it is TextView && it.isShown && it.text.toString() == text }
    if (view == null) {
        var node: SemanticsNode? = views.filterIsInstance<ViewRootForTest>()
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) }
            .first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        checkNotNull(node) { "nothing to tap on $text" }.config[SemanticsActions.OnClick].action!!.invoke()
        return
    }
    while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
    checkNotNull(view) { "nothing to tap on $text" }.performClick()
}

/** Lets the app's click throttle (one shared last-click time, ~0.5 s) pass, as a user's pause would. */
fun clickWindow() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

private fun composeFrames() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

private fun Activity.shownViews(): List<View> {
    val sheets = (this as? FragmentActivity)?.supportFragmentManager?.all().orEmpty()
        .filterIsInstance<DialogFragment>().mapNotNull { it.dialog?.window?.decorView }
    return (listOf(window.decorView) + sheets).flatMap { it.tree() }
}

private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

private fun View.tree(): List<View> =
    listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).tree() } }.orEmpty())
