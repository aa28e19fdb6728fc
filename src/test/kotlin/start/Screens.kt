/*
 * Lets a started activity work for a while, then prints and saves what it shows. show prints the
 * activity's class, its fragment tree and the visible texts of its views and Compose semantics,
 * and saves a PNG of its decor view. It then does the same for each dialog still shown over that
 * activity. A counter shared by every call numbers the files, so the PNGs sort in the order the
 * screens were shown.
 */
package start

import android.app.Activity
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import java.io.File
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * What a start shows: each screen's activity, its fragments and texts, the texts of the dialogs
 * over it, and a PNG of the screen and of each dialog under target/start/.
 */
object Screens {

    /**
     * A relative path, resolved against the directory the tests run in.
     */
    private val out = File("target/start")
    /**
     * Never reset, so each screen shown in the process gets its own prefix.
     */
    private var count = 0

    /** Runs the main looper for [seconds] of the screen's time, letting the app's threads post to it. */
    fun run(seconds: Long) = repeat((seconds * 10).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }

    fun show(activity: Activity) {
        // For example, the third screen shown, of class MainActivity_, is named 03-MainActivity_.
        val name = "%02d-%s".format(++count, activity.javaClass.simpleName)
        println("=== screen $count: ${activity.javaClass.name}")
        (activity as? FragmentActivity)?.supportFragmentManager?.let { fragments(it, "  ") }
        texts(activity.window.decorView).forEach { println("  text: $it") }
        save(activity.window.decorView, name)
        // Keeps only dialogs still showing whose context chain, unwrapped through ContextWrapper
        // base contexts, reaches this activity, so dialogs of other activities are left out.
        val dialogs = ShadowDialog.getShownDialogs().filter { dialog ->
            dialog.isShowing && generateSequence(dialog.context) { (it as? ContextWrapper)?.baseContext }.any { it === activity }
        }
        dialogs.forEachIndexed { i, dialog ->
            println("  dialog: ${dialog.javaClass.name}")
            val root = dialog.window!!.decorView
            texts(root).forEach { println("    text: $it") }
            save(root, "$name-dialog-$i")
        }
    }

    private fun fragments(manager: FragmentManager, indent: String) {
        manager.fragments.forEach {
            println("${indent}fragment: ${it.javaClass.name}")
            fragments(it.childFragmentManager, "$indent  ")
        }
    }

    private fun texts(view: View): List<String> {
        // Hidden views and their whole subtrees add no text.
        if (!view.isShown) return emptyList()
        // Password fields print one asterisk per character, and a blank field prints its hint.
        // Compose roots are read through their semantics tree instead.
        val own = when (view) {
            is TextView -> listOf(
                if (view.transformationMethod is PasswordTransformationMethod) "*".repeat(view.text.length)
                else view.text.toString().ifBlank { view.hint?.toString().orEmpty() }
            )
            is RootForTest -> semantics(view.semanticsOwner.unmergedRootSemanticsNode)
            else -> emptyList()
        }
        val children = (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { texts(group.getChildAt(it)) } }
        // Blank entries are dropped, so a blank field with no hint prints nothing.
        return (own + children.orEmpty()).filter { it.isNotBlank() }
    }

    /**
     * Takes a node's text values and editable text, then its children's, depth first. The unmerged
     * tree is read, so each node's own text appears.
     */
    private fun semantics(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text) +
            node.children.flatMap { semantics(it) }

    private fun save(root: View, name: String) {
        // A view that was never laid out has zero size, and Bitmap.createBitmap throws for zero
        // dimensions, so nothing is saved.
        if (root.width == 0 || root.height == 0) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        out.mkdirs()
        val file = File(out, "$name.png")
        // PNG is lossless, so the quality argument of 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  png: $file")
    }
}
