/*
 * Launches the debug host screen, either in the caller's task or, through startAsNewTask, with
 * extra intent flags.
 */
package ru.belnolor.app.routing

import android.content.Context
import android.content.Intent
import ru.belnolor.debug.navigation.starter.DebugScreenFromShakeStarter
import ru.belnolor.debug.ui.DebugHostActivity
import ru.belnolor.drawer.navigation.starter.DebugScreenFromMainStarter

class DebugScreenStarter : DebugScreenFromMainStarter, DebugScreenFromShakeStarter {
    override fun start(context: Context) {
        context.startActivity(DebugHostActivity.createIntent(context))
    }

    /**
     * NEW_TASK allows starting from a non-activity context. REORDER_TO_FRONT moves an already
     * running debug screen to the front rather than adding another.
     */
    override fun startAsNewTask(context: Context) {
        context.startActivity(
            DebugHostActivity.createIntent(context)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        )
    }
}
