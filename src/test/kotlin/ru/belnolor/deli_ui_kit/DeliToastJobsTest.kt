package ru.belnolor.deli_ui_kit

import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.cars.di.CarsFeatureModule
import ru.belnolor.gas_stations.GasStationJobsTest
import ru.belnolor.support.tap

/**
 * The UI kit's toast as the app shows it: the gas station card (built as the cars screen builds it)
 * copies the station's coordinates and says so in the kit's toast, at the bottom, for a short time.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class DeliToastJobsTest {

    // the cars screen, which opens the card, has its module loaded (the route and car marker holders)
    @get:Rule val job = AppJobRule {
        includes(CarsFeatureModule.createCarsFeatureModule({ error("no cars screen") }, { 0 }, { 0 }, { 0 }))
    }

    @Test
    fun `copying a station's coordinates shows the kit's toast`() {
        val host = GasStationJobsTest.showRefuelCard(job)

        host.tap("Tverskaya, 1")

        val toast = ShadowToast.getLatestToast()
        assertEquals(Toast.LENGTH_SHORT to Gravity.BOTTOM, toast.duration to toast.gravity)
        val message = toast.view!!.findViewById<TextView>(R.id.toast_message).text.toString()
        assertEquals(host.getString(ru.belnolor.gas_stations.R.string.coordinates_copied), message)
    }
}
