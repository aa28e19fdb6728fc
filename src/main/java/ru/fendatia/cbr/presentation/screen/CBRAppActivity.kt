package ru.fendatia.cbr.presentation.screen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import ru.fendatia.cbr.R
import ru.fendatia.cbr.core.CBRMobileSDK
import ru.fendatia.cbr.core.data.model.CBRLivenessReason

/**
 * The screen a launched check runs in. The face scan itself needs the device's camera and the
 * SDK's scan engine, which this build does not carry: the screen says so and lets the user leave,
 * asking the host (its cancel handler) first.
 */
class CBRAppActivity : ComponentActivity() {

    private val sdk: CBRMobileSDK.SDK? get() = CBRMobileSDK.current

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sdk = sdk
        if (sdk == null) {
            // Nothing launched this screen (e.g. restored after the process died).
            finish()
            return
        }
        setContentView(R.layout.cbr_activity_app)
        sdk.closeScreen = { finish() }
        findViewById<Button>(R.id.cbr_close).setOnClickListener { close() }
        onBackPressedDispatcher.addCallback(this) { close() }
    }

    private fun close() {
        val sdk = sdk
        if (sdk == null || sdk.cancel(CBRLivenessReason.UserCancelled)) finish()
    }

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, CBRAppActivity::class.java)
    }
}
