package ru.belnolor.app.routing

import android.content.Context
import ru.belnolor.fos.FosHostActivity

internal class FosStarterImpl : FosStarter {

    /**
     * The context starts the host activity directly.
     */
    override fun start(context: Context) {
        val intent = FosHostActivity.newIntent(context)
        context.startActivity(intent)
    }
}
