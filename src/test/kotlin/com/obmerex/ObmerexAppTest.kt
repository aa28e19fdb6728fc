/*
 * Robolectric tests that drive the app's screens end to end against a local server whose reply
 * each test sets per route, then check what the app sent. A test fills replies by route, opens a
 * screen through signIn, mainScreen or registerStep1, taps views and waits with until, which idles
 * the main looper in 50 ms steps so background requests can post their results, for up to 10 s.
 * Each recorded request is a string of the route, a space and the parameters, so sent and the
 * startsWith filters pick one route's calls by prefix. Helpers build on each other: carsMap,
 * reserveRio, rateRio and dayRentControls each take the rental one screen further and leave the
 * activity in main, where shown and panel find the current screen.
 */
package com.obmerex

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.preference.PreferenceManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.obmerex.adapters.views.NewsItemView
import com.obmerex.adapters.views.PartnersCardView_
import com.obmerex.content.model.PartnerCard
import com.obmerex.content.model.UserProfile
import com.obmerex.prefs.Prefs_
import com.obmerex.receivers.CarsInLocationReceiver
import com.obmerex.server.ObmerexServer
import com.obmerex.services.CarsInLocationService
import com.obmerex.ui.LoginActivity
import com.obmerex.ui.LoginActivity_
import com.obmerex.ui.MainActivity_
import com.obmerex.ui.MyApp
import com.obmerex.ui.fragments.common.CommonContactsFragment
import com.obmerex.ui.fragments.common.CommonFAQFragment
import com.obmerex.ui.fragments.common.CommonNewsFragment
import com.obmerex.ui.fragments.login.HelpFragment
import com.obmerex.ui.fragments.login.LoginAuthFragment
import com.obmerex.ui.fragments.login.LoginMainFragment
import com.obmerex.ui.fragments.login.registration.DocViewFragment
import com.obmerex.ui.fragments.login.registration.LoginRegAttachPhotosFragment
import com.obmerex.ui.fragments.login.registration.LoginRegInitFragment
import com.obmerex.ui.fragments.login.registration.LoginRegPersonalDataFragment
import com.obmerex.ui.fragments.main.ActReceivingFragment
import com.obmerex.ui.fragments.main.CarEvaluationFragment
import com.obmerex.ui.fragments.main.ChooseTariffFragment
import com.obmerex.ui.fragments.main.ControlCarFragment
import com.obmerex.ui.fragments.main.HealthInsuranceFragment
import com.obmerex.ui.fragments.main.MapFragment
import com.obmerex.ui.fragments.main.PaymentsFragment
import com.obmerex.ui.fragments.main.offers.FragmentOffers
import com.obmerex.ui.fragments.main.partners.DeletePartnerCardFragment
import com.obmerex.ui.fragments.main.partners.PartnersAddCardFragment
import com.obmerex.ui.fragments.main.partners.PartnersFragment
import com.obmerex.ui.fragments.main.partners.SelectPartnerFragment
import java.awt.image.BufferedImage
import java.io.File
import java.net.URLConnection
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.TimeZone
import javax.imageio.ImageIO
import org.androidannotations.api.BackgroundExecutor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The Robolectric runner supplies the framework, the main looper and the shadows the helpers read,
 * such as toasts, dialogs, started activities and alarms.
 */
@RunWith(RobolectricTestRunner::class)
class ObmerexAppTest {

    /** The old app's server on this machine: each route gets the JSON set for it. */
    private val server = ObmerexServer()
    /**
     * Route to JSON reply; a test may overwrite a route mid-flow so that later calls see a new
     * state, as reserveRio does with cars after booking.
     */
    private val replies = server.replies
    /**
     * Every request the server received, in arrival order; the documents tests rely on that order
     * when they match upload i to field file(i+1).
     */
    private val requests = server.requests

    @Before
    fun startServer() {
        server.start()
        // Both properties get the same root, so the r=api/ routes as well as the /reg and /lk
        // paths all reach this one server and land in requests.
        System.setProperty("obmerex.rootUrl", server.rootUrl)
        System.setProperty("obmerex.customersUrl", server.rootUrl)
    }

    @After
    fun stopServer() {
        server.stop()
        // Cleared after each test so a server address from one test does not remain set for the
        // next test in the same JVM.
        System.clearProperty("obmerex.rootUrl")
        System.clearProperty("obmerex.customersUrl")
    }

    @Test
    fun `a first start leads through the guide to sign-in, which opens the main screen`() {
        // The sign-in reply as this test stages it: error "0" with the token tok-1, a region, the
        // user's profile and tariff.
        replies["r=api/auth"] = """{"error":"0","token":"tok-1","region":{"code":"msk","title":"Moscow"},
            "info":{"name":"Ivan","surname":"Petrov","active":"1","status":"1","iscard":"1","isdogovor":"1",
            "isdocuments":"1","username":"9001234567","reserved_count":"0"},
            "tariff":{"trip":"8","reserve":"2","park":"2"}}"""
        val activity = signIn("9001234567", "secret")

        // nextStartedActivity takes the next started intent off the queue; once one appears, the
        // assert inside the wait fails at once if it is not MainActivity_, instead of waiting
        // until timeout.
        until { shadowOf(activity).nextStartedActivity?.also { started ->
            assertEquals(MainActivity_::class.java.name, started.component!!.className)
        } != null }
        // single also fails if the app sent auth more than once.
        val auth = requests.single { it.startsWith("r=api/auth") }
        // The ten typed digits go with a leading 7: 9001234567 becomes 79001234567.
        assertTrue(auth, auth.contains("LoginForm[username]=79001234567"))
        // The password field does not carry the typed text; the test pins the exact value sent for
        // "secret".
        assertTrue(auth, auth.contains("LoginForm[password]=5ebe2294ecd0e0f08eab7690d2a6ee69"))
        // Once sign-in succeeds the login activity finishes.
        assertTrue(activity.isFinishing)
    }

    /**
     * Opens MainActivity_ directly with a signed-in profile, skipping the login flow; setup runs
     * create through resume and the idle runs posted work, so the container already holds a
     * screen.
     */
    private fun mainScreen(): MainActivity_ {
        // tok-1 is the token later asserts look for in requests, as operationPay's token=tok-1.
        val profile = UserProfile().apply { token = "tok-1"; phone = "9001234567" }
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity_::class.java)
            .putExtra(LoginActivity.ARG_USERPROFILE, profile)
        val activity = Robolectric.buildActivity(MainActivity_::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun `the drawer's news item shows the server's news`() {
        // One page holding a single news item, so the list settles at exactly one row.
        replies["r=api/news"] = """{"errors":"0","count_pages":"1","news":[{"id":"7","date":"2016-03-05 10:00:00",
            "title":"Ten new cars","intro":"In the centre","content":"<p>Ten</p>","t_img":"/n.jpg"}]}"""
        val activity = mainScreen()

        // The drawer item swaps the container's fragment; idling runs that transaction before
        // findFragmentById reads it.
        activity.findViewById<View>(R.id.menuNews).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val news = activity.supportFragmentManager.findFragmentById(R.id.container)
        assertTrue(news is CommonNewsFragment)
        val list = news!!.requireView().findViewById<ListView>(R.id.listView)
        // The news arrives from a background request, so the adapter stays empty until enough
        // looper rounds have passed.
        until { list.adapter.count == 1 }
        // getView with no convertView builds a fresh row, so its title can be read without the
        // list having been laid out.
        val row = list.adapter.getView(0, null, list) as NewsItemView
        assertEquals("Ten new cars", row.findViewById<TextView>(R.id.title).text.toString())
    }

    /** Opens the drawer's partner cards while the server holds [cards] (JSON) for the user. */
    private fun partnerCards(cards: String) {
        // The cards are spliced into the array as given; an empty string yields an empty card
        // list, as the add-card test uses.
        replies["r=api/partnerCards"] = """{"error":0,"cards":[$cards]}"""
        // Kept in main so shown and panel read this activity's container.
        main = mainScreen()
        main.findViewById<View>(R.id.menuPartners).performClick()
        // Waits for the drawer's swap to put the partner cards screen in the container.
        until { shown() is PartnersFragment }
    }

    /** Taps the row at [position] of the shown screen's list once the list holds [count] rows. */
    private fun tapRow(count: Int, position: Int) {
        // The list is looked up on whatever screen is shown, so the caller must already be on the
        // screen that owns it.
        val list = panel<ListView>(R.id.listViewPartnerCards)
        // Waiting for count keeps the tap from landing before the rows have been loaded.
        until { list.adapter.count == count }
        // performItemClick calls the list's item listener with a freshly built row view, so the
        // row need not be on screen.
        list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
    }

    @Test
    fun `a partner card added on the add-card form sends the chosen partner's type`() {
        // No cards, so the partner screen opens with an empty list and only the add flow matters.
        partnerCards("")
        // Two partner types, so row 1 of the picker is Fuel Club with id 7, the type_id the add
        // request must carry.
        replies["r=api/partners"] = """{"error":0,"types":[{"id":5,"name":"Sky Miles"},{"id":7,"name":"Fuel Club"}]}"""
        replies["r=api/partnerCardAdd"] = """{"error":0}"""

        panel<Button>(R.id.buttonAddCard).performClick()
        until { shown() is PartnersAddCardFragment }
        panel<View>(R.id.chooseCard).performClick()
        until { shown() is SelectPartnerFragment }
        // Taps Fuel Club, the second of the two types.
        tapRow(count = 2, position = 1)
        // The picker returns to the add form, which then shows the chosen partner's name.
        until { shown() is PartnersAddCardFragment && panel<TextView>(R.id.textViewPartnerName).text.toString() == "Fuel Club" }
        panel<EditText>(R.id.editTextName).setText("IVAN PETROV")
        panel<EditText>(R.id.editTextPon).setText("7700123")
        panel<EditText>(R.id.editTextAddCardMonth).setText("7")
        // A year far ahead, so the expiry lies in the future on any run date.
        panel<EditText>(R.id.editTextAddCardYear).setText("2099")
        panel<Button>(R.id.buttonAddCard).performClick()

        // Waits for both the request and the return to the card list, so the add has finished
        // before the asserts.
        until { sent("partnerCardAdd").isNotEmpty() && shown() is PartnersFragment }
        val added = sent("partnerCardAdd").single()
        // The trailing & proves the type is exactly 7, not a longer number that starts with 7.
        assertTrue(added, added.contains("PartnerCards[type_id]=7&"))
        assertTrue(added, added.contains("PartnerCards[pan]=7700123"))
    }

    @Test
    fun `a card tapped on the delete screen and confirmed is deleted by its id`() {
        // Two cards, ids 31 and 32; row 1 on the delete screen is card 32.
        partnerCards("""{"id":31,"pan":"5500111","type":{"id":5,"name":"Sky Miles"}},
            {"id":32,"pan":"7700123","type":{"id":7,"name":"Fuel Club"}}""")
        replies["r=api/partnerCardDelete"] = """{"error":0}"""

        panel<Button>(R.id.buttonDeleteCard).performClick()
        until { shown() is DeletePartnerCardFragment }
        tapRow(count = 2, position = 1)
        // The delete waits for an AlertDialog; confirmDialog presses its positive button.
        confirmDialog()

        until { sent("partnerCardDelete").isNotEmpty() && shown() is PartnersFragment }
        // endsWith shows card_id is the last parameter and is exactly 32.
        assertTrue(sent("partnerCardDelete").single().endsWith("card_id=32"))
    }

    @Test
    fun `a partner row bound to another card drops the logo it showed and takes no late one`() {
        // The logos load at once on the test's thread; their results still wait for the main looper.
        BackgroundExecutor.setExecutor { it.run() }
        // The finally block puts the default executor back, so later tests get real background
        // threads again.
        try {
            val row = PartnersCardView_.build(RuntimeEnvironment.getApplication())
            val logo = row.findViewById<ImageView>(R.id.imageViewPartner)
            // The first bind's logo is served by the test's server.
            row.bind(PartnerCard(31, 5, "Sky Miles", "5500111", "${server.rootUrl}/sky.png"))
            shadowOf(Looper.getMainLooper()).idle()
            // The first logo arrived once its posted result ran on the main looper.
            assertNotNull(logo.drawable)

            // The second bind starts another load; its result is still queued when the third bind
            // comes.
            row.bind(PartnerCard(32, 7, "Fuel Club", "7700123", "${server.rootUrl}/fuel.png"))
            row.bind(PartnerCard(33, 9, "Rail Bonus", "9900456", "http://127.0.0.1:1/rail.png"))
            shadowOf(Looper.getMainLooper()).idle()

            // The row shows nothing: the first logo was dropped and the Fuel Club result, arriving
            // late, was not applied to a row now bound to card 33.
            assertNull(logo.drawable)
        } finally {
            BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR)
        }
    }

    /** Taps the middle of [view] where it is on the screen, as a finger would: the touch goes to whatever is there. */
    private fun tap(view: View) {
        // Width, height and window position are zero before layout, so the tap waits for it.
        until { view.isLaidOut }
        // The view's position in the window; the root view receives the touch at those
        // coordinates.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        // Touches the centre: a 60 by 40 view at (100, 200) is touched at (130, 220), and whatever
        // lies on top there gets the touch, unlike performClick.
        touch(view.rootView, at[0] + view.width / 2f, at[1] + view.height / 2f)
        // Idled so the effects of the tap have run by the caller's next line.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** An operation as the server lists it (amount and bonuses in roubles, time in seconds). */
    private fun operation(id: String, description: String) = """{"id":"$id","datetime":"1709625600",
        "description":"$description","amount":"-300","surcharge":"0","surcharge_time_left":"","penalty":"0","bonuses":"0"}"""

    @Test
    fun `the not-paid tab lists the unpaid operations, and Pay on one sends its id`() {
        // One paid and two unpaid operations; the not-paid tab must list just 31 and 32, in that
        // order.
        replies["r=api/operations"] = """{"errors":"0","count_pages":"1","paid":[${operation("30", "Trip of 1 March")}],
            "notpaid":[${operation("31", "Trip of 5 March")},${operation("32", "Parking fine")}]}"""
        // The pay reply carries both errors and error at zero.
        replies["r=api/operationPay"] = """{"errors":"0","error":0}"""
        main = mainScreen()

        main.findViewById<View>(R.id.menuPayments).performClick()
        until { shown() is PaymentsFragment }
        val notPaid = panel<TextView>(R.id.tabNotPaidTxt)
        // The tab's label is checked first, so the touch below goes to the right tab.
        assertEquals("Not paid", notPaid.text.toString())
        // Touched where it is drawn rather than clicked, so a view covering the tab would take the
        // touch.
        tap(notPaid)
        val list = panel<ListView>(R.id.listView)
        // Reads the list's laid-out child views, not the adapter, so the Pay button tapped is one
        // actually on screen.
        fun rows() = (0 until list.childCount).map { list.getChildAt(it) }
        until { rows().map { it.findViewById<TextView>(R.id.comment).text.toString() } == listOf("Trip of 5 March", "Parking fine") }
        // Row 1 is Parking fine, operation 32.
        tap(rows()[1].findViewById<Button>(R.id.pay))
        until { sent("operationPay").isNotEmpty() }
        val pay = sent("operationPay").single()
        // The pay carries the operation id and the session's token.
        assertTrue(pay, pay.contains("operation_id=32") && pay.contains("token=tok-1"))
    }

    @Test
    fun `a FAQ answer is hidden until its question is tapped`() {
        // One FAQ group with one child, so the layout gets a single question view.
        replies["r=api/faq"] = """{"errors":"0","faq":[{"childs":[{"question":"How do I pay?","answer":"<p>By card</p>"}]}]}"""
        main = mainScreen()

        main.findViewById<View>(R.id.menuFaq).performClick()
        until { shown() is CommonFAQFragment }
        val faq = panel<LinearLayout>(R.id.faqLayout)
        until { faq.childCount == 1 }
        val question = faq.getChildAt(0).findViewById<TextView>(R.id.spoilerTitle)
        val answer = faq.getChildAt(0).findViewById<TextView>(R.id.spoilerTxt)
        assertEquals("How do I pay?", question.text.toString())
        // isShown is false while the answer or any parent is not visible.
        assertFalse(answer.isShown)
        // Tapping the question reveals the answer; tap idles the looper, so the change has
        // happened by the next line.
        tap(question)
        assertTrue(answer.isShown)
        // Compared trimmed: only the words rendered from the HTML answer matter, not the spacing
        // around them.
        assertEquals("By card", answer.text.toString().trim())
    }

    /** A car the server serves, near the centre of Moscow where the map opens. */
    private class ServedCar(val id: String, val model: String, val number: String, val at: LatLng) {
        /**
         * Coordinates go as strings, as in the other replies; status is an argument so one car can
         * be served available, reserved or taken.
         */
        fun json(status: String) = """{"id":"$id","model":"$model","reg_number":"$number","lat":"${at.latitude}",
            "lon":"${at.longitude}","status":"$status","fuel":"40"}"""
    }

    /**
     * Same latitude as solaris and about 3 km further west, so each marker is hit at its own spot.
     */
    private val rio = ServedCar("101", "Kia Rio", "A101AA77", LatLng(55.7512, 37.5950))
    private val solaris = ServedCar("102", "Hyundai Solaris", "B102BB77", LatLng(55.7512, 37.6420))

    /**
     * Set by whichever helper opens the main screen; shown and panel read it, so a test must open
     * one first.
     */
    private lateinit var main: MainActivity_

    /** The screen in the main screen's container (the map screen, the tariff screen ...). */
    private fun shown() = main.supportFragmentManager.findFragmentById(R.id.container)!!

    /**
     * requireView throws while the screen has no view yet, so callers reach panel only after until
     * has seen that screen.
     */
    private fun <T : View> panel(id: Int): T = shown().requireView().findViewById(id)

    private fun mapOfShown(): SupportMapFragment {
        // Waits both for the MapFragment and for its child map fragment, which may not be attached
        // yet when the MapFragment is.
        until { shown().let { it is MapFragment && it.childFragmentManager.findFragmentById(R.id.mapFragment) != null } }
        return shown().childFragmentManager.findFragmentById(R.id.mapFragment) as SupportMapFragment
    }

    private fun shownMap(): GoogleMap {
        var map: GoogleMap? = null
        // getMapAsync delivers through a posted callback, so until idles the looper until it has
        // run.
        mapOfShown().getMapAsync { map = it }
        until { map != null }
        return map!!
    }

    /** Opens the main screen while the server serves [rio] and [solaris]; returns its map. */
    private fun carsMap(): GoogleMap {
        // The cars route is set after plainData, so it replaces any cars entry plainData holds.
        replies += ObmerexServer.plainData
        replies["r=api/cars"] = """{"error":"0","cars":[${rio.json("available")},${solaris.json("available")}]}"""
        main = mainScreen()
        return shownMap()
    }

    /** Taps [car]'s marker once it is on the map. */
    private fun tapCar(map: GoogleMap, car: ServedCar) {
        // The marker may appear only after the cars reply, so the tap waits for one at the car's
        // position.
        until { map.markers.any { it.position == car.at } }
        // projection converts the car's LatLng into pixel coordinates of the map view.
        val point = map.projection.toScreenLocation(car.at)
        // The touch goes to the map fragment's view at that point, as a finger would, so the map's
        // own marker handling decides what was hit.
        touch(mapOfShown().requireView(), point.x.toFloat(), point.y.toFloat())
    }

    /** A finger's down and up on [target] at ([x], [y]) of its own coordinates. */
    private fun touch(target: View, x: Float, y: Float) {
        // Down and up carry the same time, so together they make a tap.
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // metaState 0: no modifier keys held.
            target.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
        }
    }

    @Test
    fun `the served cars are markers on the map at their positions`() {
        val map = carsMap()

        // Compared as sets: marker order does not matter, but no marker beyond the two cars may be
        // present.
        until { map.markers.map { it.position }.toSet() == setOf(rio.at, solaris.at) }
    }

    @Test
    fun `a car's marker, tapped, opens the car's panel`() {
        tapCar(carsMap(), solaris)

        // The panel shows the model of the tapped car, proving the touch hit Solaris and not Rio.
        until { panel<TextView>(R.id.carName).text.toString() == solaris.model }
        assertEquals(solaris.number, panel<TextView>(R.id.regNumber).text.toString())
        assertTrue(panel<View>(R.id.carMenu).isShown)
    }

    /**
     * Taps [rio], Reserve, the [tariff] (the day tariff once its price is shown, then its price
     * confirmed) and Book, the server answering as after a reservation; then [rio]'s marker on the
     * map screen that follows, which opens its panel.
     */
    private fun reserveRio(tariff: String = ChooseTariffFragment.MINUTE_TARIFF) {
        tapCar(carsMap(), rio)
        until { panel<TextView>(R.id.carName).text.toString() == rio.model }
        // Tariffs with a day price of 2500; on the day path the booking waits until that price is
        // shown.
        replies["r=api/tariffs"] = """{"error":"0","tariffs":{"trip":"8","reserve":"2","park":"2","day":"2500"}}"""
        panel<Button>(R.id.reserveCar).performClick()
        until { shown() is ChooseTariffFragment }
        val day = tariff == ChooseTariffFragment.DAY_TARIFF
        // Picks the switch for the requested tariff.
        panel<Switch>(if (day) R.id.switchDayTariff else R.id.switchMinuteTariff).performClick()
        replies["r=api/reserved"] = """{"errors":"0","free":1}"""
        // Staged before Book: from then on cars serves only Rio, reserved, with the chosen
        // reserve_type.
        replies["r=api/cars"] = """{"error":"0","reserve_type":"$tariff","cars":[${rio.json("reserved")}]}"""
        // textViewDaily begins with the day price once the tariffs reply has been applied.
        if (day) until { panel<TextView>(R.id.textViewDaily).text.startsWith("2500") }
        panel<Button>(R.id.buttonBook).performClick()
        // Only the day tariff asks for confirmation before booking.
        if (day) confirmDialog()
        // The space after reserved matches that route only, not reserved_cancel or reserved_stop.
        until { requests.any { it.startsWith("r=api/reserved ") } && shown() is MapFragment }
        // The map screen that follows is a new one, so its map is fetched afresh.
        tapCar(shownMap(), rio)
        // carCancel shows on a reserved car's panel, proving the reservation took.
        until { panel<View>(R.id.carCancel).isShown }
    }

    @Test
    fun `a reserved car's tariff is sent, and its panel offers blink, start and cancel`() {
        reserveRio()

        // single also proves the reserve was sent just once.
        val reserved = requests.single { it.startsWith("r=api/reserved ") }
        assertTrue(reserved, reserved.contains("id=${rio.id}&"))
        // type=minutes is what the minute tariff sends.
        assertTrue(reserved, reserved.contains("type=minutes"))
        assertTrue(panel<View>(R.id.carBlink).isShown && panel<View>(R.id.carStartReserve).isShown)
        // Reserve is gone from the panel once the car is reserved.
        assertFalse(panel<View>(R.id.reserveCar).isShown)
    }

    @Test
    fun `cancel on a reserved car's panel sends the cancel for that car`() {
        reserveRio()
        // mongeo_message is itself a JSON string nested inside the reply.
        replies["r=api/reserved_cancel"] = """{"errors":"0","mongeo_message":"{\"total\":\"0\"}"}"""

        // Cancel is locked for 5 s each time the controls show; a locked tap only says so.
        tapUnlocked(R.id.carCancel)
        until { sent("reserved_cancel").isNotEmpty() }
        // The cancel names Rio, the reserved car.
        assertTrue(sent("reserved_cancel").single().contains("id=${rio.id}&"))
    }

    /** Taps [id] on the shown screen until it is not refused: each action locks it for 5 s. */
    private fun tapUnlocked(id: Int) {
        // Text of the toast a locked tap shows.
        val refused = main.getString(R.string.not_completed_repeat_action)
        until {
            // Moves the main looper's clock 5 s ahead, so the lock left by the last action can run
            // out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            // Cleared so only this round's toast is looked at.
            ShadowToast.reset()
            panel<Button>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // Done once a tap raised no refusal toast.
            !ShadowToast.showedToast(refused)
        }
    }

    /** Taps the positive button of the question on screen. */
    private fun confirmDialog() {
        // The newest AlertDialog still showing is the question just asked.
        fun question() = ShadowDialog.getShownDialogs().lastOrNull { it is AlertDialog && it.isShowing } as AlertDialog?
        until { question() != null }
        // The question needs a moment to appear, so it is read again after the wait.
        question()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /**
     * The space after the route keeps sent("reserved") from matching r=api/reserved_cancel or
     * reserved_stop.
     */
    private fun sent(route: String) = requests.filter { it.startsWith("r=api/$route ") }

    /**
     * [reserveRio] with [tariff], then Start, which takes the car and opens the condition screen;
     * there thumbs down, the second reason ticked and Next, which open the act screen.
     */
    private fun rateRio(tariff: String = ChooseTariffFragment.MINUTE_TARIFF) {
        reserveRio(tariff)
        // Take answers with success and nothing more.
        replies["r=api/taken"] = """{"errors":"0"}"""
        // Cars after the take: Rio taken, with reserve_time_left 3600.
        replies["r=api/cars"] = """{"error":"0","reserve_type":"$tariff","reserve_time_left":3600,"cars":[${rio.json("taken")}]}"""
        // Start is locked like Cancel, so it is tapped until accepted.
        tapUnlocked(R.id.carStartReserve)
        until { shown() is CarEvaluationFragment }
        // Thumbs down and then the second reason; the rate request must carry rate=1 and that
        // reason's text.
        panel<View>(R.id.likeDown).performClick()
        panel<View>(R.id.radioEval2).performClick()
        replies["r=api/rate"] = """{"errors":"0"}"""
        // The rate reply is staged before Next so the request finds it.
        panel<Button>(R.id.next).performClick()
        until { shown() is ActReceivingFragment }
    }

    @Test
    fun `start on a reserved car takes it, and thumbs down with a reason on the condition screen rates it and opens the act`() {
        rateRio()

        // The take names Rio.
        assertTrue(sent("taken").single(), sent("taken").single().contains("id=${rio.id}&"))
        val rate = sent("rate").single()
        // Thumbs down goes as rate=1.
        assertTrue(rate, rate.contains("id=${rio.id}&") && rate.contains("rate=1"))
        // The reason is sent as its displayed text, not an index.
        assertTrue(rate, rate.contains("comments[0]=${main.getString(R.string.evaluation2)}"))
        // One reason ticked, so there is no second comment.
        assertFalse(rate, rate.contains("comments[1]"))
    }

    @Test
    fun `signing the act confirms it, and with the minute tariff the insurance screen's OK sends the insurance and opens the control screen`() {
        rateRio()
        replies["r=api/confirm"] = """{"errors":"0"}"""
        // Signing the act asks for confirmation first.
        panel<Button>(R.id.subscribe).performClick()
        confirmDialog()
        // With the minute tariff the act leads to the insurance screen; dayRentControls shows the
        // day tariff going straight to the control screen.
        until { shown() is HealthInsuranceFragment }
        assertTrue(sent("confirm").single(), sent("confirm").single().contains("id=${rio.id}&"))

        replies["r=api/insurance"] = """{"error":0}"""
        panel<Button>(R.id.buttonOk).performClick()
        until { shown() is ControlCarFragment }
        val insurance = sent("insurance").single()
        // OK sends insurance=0 for Rio.
        assertTrue(insurance, insurance.contains("id=${rio.id}&") && insurance.contains("insurance=0"))
    }

    @Test
    fun `refusing the act cancels the reservation and leads back to the map`() {
        rateRio()
        replies["r=api/reserved_cancel"] = """{"errors":"0"}"""
        // After the cancel, cars serves both cars available again for the map that follows.
        replies["r=api/cars"] = """{"error":"0","cars":[${rio.json("available")},${solaris.json("available")}]}"""
        // Refusing the act also asks for confirmation.
        panel<Button>(R.id.refuse).performClick()
        confirmDialog()

        until { shown() is MapFragment }
        // The cancel names Rio.
        assertTrue(sent("reserved_cancel").single(), sent("reserved_cancel").single().contains("id=${rio.id}&"))
    }

    @Test
    fun `on a day rent's control screen park and close, open and end the rent are sent, and Ready after the total leads to the map`() {
        dayRentControls()

        // At first neither Open nor Ready is on screen.
        assertFalse(panel<View>(R.id.ready).isShown || panel<View>(R.id.open).isShown)
        replies["r=api/park"] = """{"errors":"0"}"""
        // Close is locked like the other actions; the park waits for its confirmation.
        tapUnlocked(R.id.closeParking)
        confirmDialog()
        // One park sent, after which Open takes the place of Close.
        until { sent("park").size == 1 && panel<View>(R.id.open).isShown }
        assertTrue(sent("park").single(), sent("park").single().contains("id=${rio.id}&"))

        tapUnlocked(R.id.open)
        // Open sends a second confirm for the car, the first having come from signing the act, and
        // Close is shown again.
        until { sent("confirm").size == 2 && panel<View>(R.id.closeParking).isShown }
        assertTrue(sent("confirm").last(), sent("confirm").last().contains("id=${rio.id}&"))

        // Stop reply with a total of 2500 inside mongeo_message, the day price.
        replies["r=api/reserved_stop"] = """{"errors":"0","mongeo_message":"{\"total\":\"2500\"}"}"""
        // Cars serves both cars available again for the map after Ready.
        replies["r=api/cars"] = """{"error":"0","cars":[${rio.json("available")},${solaris.json("available")}]}"""
        tapUnlocked(R.id.endReserve)
        confirmDialog()
        // The total is shown with one decimal and the rouble mark: 2500 becomes "2500.0 р.".
        until { panel<TextView>(R.id.endTotal).text.toString() == "2500.0 р." }
        val stop = sent("reserved_stop").single()
        // The stop names Rio and sends confirm=0.
        assertTrue(stop, stop.contains("id=${rio.id}&") && stop.contains("confirm=0&"))
        // Both the total and Ready are on screen before Ready is pressed.
        assertTrue(panel<View>(R.id.endTotal).isShown && panel<View>(R.id.ready).isShown)

        panel<Button>(R.id.ready).performClick()
        until { shown() is MapFragment }
    }

    /** Sends the locator's alarm and runs the service it starts; returns the alarm set next. */
    private fun locatorAlarm(enabled: Boolean): Any? {
        val app = RuntimeEnvironment.getApplication()
        // commit writes synchronously, so the setting is stored before the receiver reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("IS_LOCATOR_ENABLE", enabled).commit()
        // The broadcast reaches the locator receiver, which starts the service; idling delivers
        // it.
        app.sendBroadcast(Intent(CarsInLocationReceiver.ACTION_REFRESH_LOCATION_CARS_ALARM))
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedService takes the service intent the receiver started off the queue.
        val started = shadowOf(app).nextStartedService
        assertEquals(CarsInLocationService::class.java.name, started.component!!.className)
        // Started services are not run by themselves under Robolectric, so the test builds the
        // service from that intent and calls onStartCommand.
        Robolectric.buildService(CarsInLocationService::class.java, started).create().startCommand(0, 1)
        // null when the service scheduled no further alarm.
        return shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm
    }

    @Test
    fun `with the locator off the look ends without a next alarm`() {
        // Off, the service schedules nothing.
        assertNull(locatorAlarm(enabled = false))
    }

    @Test
    fun `the locator, on, with a known location, asks carsNear with that position and radius, posts the 'car found' notification naming the car under near and sets the next alarm`() {
        val app = RuntimeEnvironment.getApplication()
        // Location permissions, without which the service could not read the location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // MyApp reads the device's location through the application it was first attached to.
        val locations = shadowOf(MyApp.init(app).getSystemService(LocationManager::class.java))
        // GPS enabled and a current fix, so the service has a known location.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 55.75; longitude = 37.62; time = System.currentTimeMillis()
        })
        // The token the service sends with carsNear.
        Prefs_(app).token().put("tok-1")
        // A radius of 500 stored as a float; the request sends it as radius=0.5.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putFloat("LOCATOR_DISTANCE_FLOAT", 500f).commit()
        // near holds a single car, the one the notification names.
        replies["r=api/carsNear"] = """{"error":"0","near":{"id":"1","model":"Kia Rio","reg_number":"A101AA77",
            "lat":"55.7580","lon":"37.6150","fuel":"80","status":"available"}}"""

        // On, the service schedules its next run.
        assertNotNull(locatorAlarm(enabled = true))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The notification is posted after the carsNear reply, so the test waits for it.
        until { notifications.allNotifications.isNotEmpty() }
        // Exactly one request: token, the fix's 55.75 and 37.62, and 500 turned into 0.5.
        assertEquals(listOf("r=api/carsNear token=tok-1&lat=55.75&lon=37.62&radius=0.5"), sent("carsNear"))
        val found = notifications.allNotifications.single().extras
        assertEquals(app.getString(R.string.locator_car_found), found.getCharSequence(Notification.EXTRA_TITLE).toString())
        // The text joins the car's model and registration number with a space.
        assertEquals("Kia Rio A101AA77", found.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    /** The files the sign-up tests pick, written by the tests themselves. */
    @get:Rule
    val pickedFiles = TemporaryFolder()

    /**
     * A 64 by 48 RGB image in the format the extension names; ImageIO.write returns false when it
     * has no writer for that format, which the assert catches.
     */
    private fun picture(name: String) = pickedFiles.newFile(name).also {
        assertTrue(ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), it.extension, it))
    }

    /**
     * A minimal PDF body, enough for the upload to be recognisable by its %PDF-1.4 header.
     */
    private fun pdf(name: String) = pickedFiles.newFile(name).also { it.writeText("%PDF-1.4\n1 0 obj<<>>endobj\n%%EOF\n") }

    /** View [id] of the screen the login screen's container shows. */
    private fun <T : View> LoginActivity_.onScreen(id: Int): T =
        supportFragmentManager.findFragmentById(R.id.container)!!.requireView().findViewById(id)

    /**
     * Step 1 of the sign-up as on a first start: the guide, Register on the login screen, the form filled
     * in with [phone], both agreements ticked, [sign] (how the contract comes) switched on and Register,
     * which the server answers with the token "reg-token".
     */
    private fun registerStep1(sign: Int, phone: String = "9001234567"): LoginActivity_ {
        // plainData provides the routes the login screens load, such as the regions the form's
        // spinner shows.
        replies += ObmerexServer.plainData
        // Register answers with reg-token, which each later documents upload must carry.
        replies["r=api/register"] = """{"error":"0","id":"55","token":"reg-token"}"""
        // Camera and storage as well, for the photos screen the sign-up leads to.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = Robolectric.buildActivity(LoginActivity_::class.java).setup().get()
        // The login activity shows the guide first, as on a first start.
        until { activity.shows<HelpFragment>() }
        activity.findViewById<Button>(R.id.helpDone).performClick()
        until { activity.shows<LoginMainFragment>() }
        activity.onScreen<Button>(R.id.register).performClick()
        // Waits for the region spinner to hold its one region before filling in the form.
        until { activity.shows<LoginRegInitFragment>() && activity.onScreen<Spinner>(R.id.spinnerRegion).count == 1 }
        for ((id, text) in listOf(R.id.surname to "Petrov", R.id.name to "Ivan", R.id.name2 to "Sergeevich",
                R.id.phone to phone, R.id.email to "ivan@example.com", R.id.codeWord to "Owl")) {
            activity.onScreen<EditText>(id).setText(text)
        }
        activity.onScreen<View>(R.id.check1img).performClick()
        activity.onScreen<View>(R.id.check2img).performClick()
        // sign chooses how the contract comes: sign1 in person, sign3 electronic, as the tests
        // pass them.
        activity.onScreen<Switch>(sign).performClick()
        activity.onScreen<Button>(R.id.register).performClick()
        return activity
    }

    /** Taps the photos screen's [slot] and hands [file] back as the system's file chooser does, at [uri]. */
    private fun pick(activity: LoginActivity_, slot: Int, file: File, uri: Uri = Uri.fromFile(file)) {
        // Tapping the slot starts a file chooser for a result.
        activity.onScreen<View>(slot).performClick()
        // nextStartedActivityForResult gives that request along with its request code.
        val chooser = shadowOf(activity).nextStartedActivityForResult
        // Hands back the chooser's own intent with RESULT_OK and uri, as if the user had picked
        // the file, so the result reaches the slot that asked.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(uri))
        // Idled so the picked file has been taken in before the next slot is tapped.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** [registerStep1] with the contract in person, which opens the photos screen. */
    private fun photosScreen(): LoginActivity_ {
        // sign1 leads from the form straight to the photos screen.
        val activity = registerStep1(R.id.sign1)
        until { activity.shows<LoginRegAttachPhotosFragment>() }
        val register = sent("register").single()
        // sign1 sends delivery=personal, and the ten typed digits go as the phone.
        assertTrue(register, register.contains("RegisterForm[delivery]=personal") && register.contains("RegisterForm[phone]=9001234567"))
        return activity
    }

    @Test
    fun `sign-up with the contract in person - step 1, the photos screen, files picked, and Send uploads them to documents and opens the log-in screen`() {
        val activity = photosScreen()
        // Uploads succeed with error 0.
        replies["r=api/documents"] = """{"error":0}"""
        // Mixed PNG and JPG pictures; all of them go up as JPEG.
        pick(activity, R.id.attachPassport1, picture("passport1.png"))
        pick(activity, R.id.attachPassport2, picture("passport2.jpg"))
        pick(activity, R.id.attachLicense1, picture("license1.png"))
        // The PDF comes as a document picker gives it, through a content address.
        val license2 = pdf("license2.pdf")
        // A content URI whose path is the file's own path under the picker authority.
        val license2Uri = Uri.parse("content://picker${license2.path}")
        // Registers PickerFiles under "picker", so the resolver can report the URI's type from its
        // file name.
        Robolectric.setupContentProvider(PickerFiles::class.java, "picker")
        // The resolver serves the file's bytes when that URI is opened.
        shadowOf(activity.contentResolver).registerInputStream(license2Uri, license2.inputStream())
        pick(activity, R.id.attachLicense2, license2, license2Uri)
        pick(activity, R.id.attachPhotoWithFace, picture("face.jpg"))
        // Send uploads the five files one after another.
        activity.onScreen<Button>(R.id.send).performClick()

        // The uploads end on the sign-in screen.
        until { activity.shows<LoginAuthFragment>() }
        // A toast confirms the photos were sent.
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.send_photo_toast)))
        val documents = sent("documents")
        // One request per picked file: five in all.
        assertEquals(5, documents.size)
        documents.forEachIndexed { i, upload ->
            assertTrue(upload, upload.contains("name=\"token\"") && upload.contains("reg-token") && upload.contains("name=\"file${i + 1}\""))
        }
        // The pictures go up shrunk to JPEG, the PDF (copied from its content address) as it is.
        assertTrue(documents[0], documents[0].contains("Content-Type: image/jpeg"))
        // The PDF goes up under a name the app gives it, picked with optional digits and the .pdf
        // extension, and with its own bytes.
        assertTrue(documents[3], Regex("filename=\"picked\\d*\\.pdf\"").containsMatchIn(documents[3]) && documents[3].contains("%PDF-1.4"))
        // Only electronic signing goes on to reg/status; the contract in person ends with the uploads.
        assertTrue(requests.none { it.startsWith("/reg/status") })
    }

    @Test
    fun `an error in the documents reply shows Server error, stops the uploads and sends no reg status`() {
        val activity = photosScreen()
        // error 1 marks the upload as failed.
        replies["r=api/documents"] = """{"error":1}"""
        pick(activity, R.id.attachPassport1, picture("passport1.png"))
        pick(activity, R.id.attachPassport2, picture("passport2.png"))
        activity.onScreen<Button>(R.id.send).performClick()

        // After the failure Send is enabled again.
        until { ShadowToast.showedToast(activity.getString(R.string.server_error)) && activity.onScreen<Button>(R.id.send).isEnabled }
        // The first failure stops the rest: one upload, not two.
        assertEquals(1, sent("documents").size)
        // The screen stays on the photos step.
        assertTrue(activity.shows<LoginRegAttachPhotosFragment>())
        // No status is reported after a failed upload.
        assertTrue(requests.none { it.startsWith("/reg/status") })
    }

    /** A date [yearsAgo] years before today as typed on the form (dd.MM.yyyy) and as sent (yyyy-MM-dd). */
    private fun esignDate(yearsAgo: Long) = LocalDate.now().minusYears(yearsAgo).let {
        // The typed form and the sent form of the same day; a LocalDate's toString is the ISO
        // yyyy-MM-dd the request must carry.
        it.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")) to it.toString()
    }

    @Test
    fun `sign-up with electronic signing - step 1 → reg continue gives the mongeo id → the personal data form → reg update with what was typed → the contract (reg gen) signed on the pad → the files and the signature (file6) to documents → reg status → the log-in screen`() {
        // continue hands out the id mg-77, which update, gen and status must all carry.
        replies["/reg/continue"] = """{"success":true,"mongeo_id":"mg-77"}"""
        replies["/reg/update"] = """{"success":true}"""
        // gen names the contract file the web view then loads.
        replies["/reg/gen"] = """{"success":true,"file":"contract-55.pdf"}"""
        val activity = registerStep1(R.id.sign3)

        until { activity.shows<LoginRegPersonalDataFragment>() }
        val register = sent("register").single()
        // sign3 sends delivery=electron.
        assertTrue(register, register.contains("RegisterForm[delivery]=electron"))
        val cont = requests.single { it.startsWith("/reg/continue ") }
        // continue gets the phone with a leading 7.
        assertTrue(cont, cont.contains("phone=79001234567"))
        val (birth, birthSent) = esignDate(30)
        val (passport, passportSent) = esignDate(10)
        val (licence, licenceSent) = esignDate(3)
        // The driving experience goes as a year: five years back from this one.
        val stazh = (LocalDate.now().year - 5).toString()
        for ((id, text) in listOf(R.id.editTextBirthDate to birth, R.id.editTextPasspNo to "4510 123456",
                R.id.editTextPasspKem to "OVD Tverskoy", R.id.editTextPasspDate to passport, R.id.editTextPasspCode to "770001",
                R.id.editTextPropOblast to "Moscow Oblast", R.id.editTextPropCity to "Moscow", R.id.editTextPropStreet to "Tverskaya",
                R.id.editTextPropHouse to "7", R.id.editTextPropBuild to "2", R.id.editTextPropFlat to "15",
                R.id.editTextVuStazh to stazh, R.id.editTextVuNum to "7700 123456", R.id.editTextVuDate to licence,
                R.id.editTextVuCategory to "B")) {
            // These fields belong to the personal data form, found through the activity.
            activity.findViewById<EditText>(id).setText(text)
        }
        activity.findViewById<View>(R.id.switchMainTariff).performClick()
        // Continue sends the update.
        activity.findViewById<Button>(R.id.button_continue).performClick()

        until { requests.any { it.startsWith("/reg/update ") } }
        // The update's parameters split into key and value; values are compared as raw strings,
        // the code 770001 for instance expected as 770-001 and the dates as their ISO forms.
        val update = requests.single { it.startsWith("/reg/update ") }.substringAfter(' ').split('&')
            .associate { it.substringBefore('=') to it.substringAfter('=') }
        // " prop_oblast" is the key as the app sends it, with its leading space.
        val typed = mapOf("phone" to "79001234567", "name" to "Ivan", "surname" to "Petrov", "patronymic" to "Sergeevich",
            "email" to "ivan@example.com", "mongeo_id" to "mg-77", "gender" to "0", "birth_date" to birthSent,
            "passp_no" to "4510 123456", "passp_kem" to "OVD Tverskoy", "passp_date" to passportSent, "passp_kod" to "770-001",
            " prop_oblast" to "Moscow Oblast", "prop_city" to "Moscow", "prop_street" to "Tverskaya", "prop_house" to "7",
            "prop_bld" to "2", "prop_flat" to "15", "vu_num" to "7700 123456", "vu_date" to licenceSent, "vu_kat" to "B",
            "vu_stazh" to stazh, "tmp_reg" to "msk_7")
        // Only the listed keys are compared, so extra parameters do not fail the test, while a
        // missing one maps to null and does.
        assertEquals(typed, typed.keys.associateWith { update[it] })
        // The contract screen opens once gen has been asked.
        until { activity.shows<DocViewFragment>() && requests.any { it.startsWith("/reg/gen ") } }
        assertTrue(requests.single { it.startsWith("/reg/gen ") }.contains("mongeo_id=mg-77"))
        val webView = activity.findViewById<WebView>(R.id.webView)
        // The web view loads the file gen named, under /dog/.
        until { shadowOf(webView).lastLoadedUrl?.endsWith("/dog/contract-55.pdf") == true }

        replies["r=api/documents"] = """{"error":0}"""
        replies["/reg/status"] = """{"success":true}"""
        // Sign opens the drawing pad.
        activity.onScreen<Button>(R.id.sign).performClick()
        // The pad is the first child of the paint container.
        val pad = activity.onScreen<ViewGroup>(R.id.paint).getChildAt(0)
        // Touches before layout would not be drawn on the pad.
        until { pad.isLaidOut }
        val time = SystemClock.uptimeMillis()
        // A stroke from (20, 10) through (80, 40) to (140, 70), each y half its x.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 20f, MotionEvent.ACTION_MOVE to 80f, MotionEvent.ACTION_UP to 140f)) {
            pad.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, x / 2, 0))
        }
        // Sending the signature opens the photos screen.
        activity.onScreen<Button>(R.id.sendSign).performClick()
        until { activity.shows<LoginRegAttachPhotosFragment>() }
        for ((slot, name) in listOf(R.id.attachPassport1 to "passport1.png", R.id.attachPassport2 to "passport2.png",
                R.id.attachLicense1 to "license1.png", R.id.attachLicense2 to "license2.png", R.id.attachPhotoWithFace to "face.png")) {
            // Five pictures, one per slot.
            pick(activity, slot, picture(name))
        }
        activity.onScreen<Button>(R.id.send).performClick()

        // The uploads end on the sign-in screen.
        until { activity.shows<LoginAuthFragment>() }
        val documents = sent("documents")
        // Six uploads named file1 to file6: the five pictures and then the signature.
        assertEquals((1..6).map { "file$it" }, documents.map { Regex("name=\"(file\\d)\"").find(it)!!.groupValues[1] })
        // The signature goes as a JPEG too.
        assertTrue(documents[5], documents[5].contains("Content-Type: image/jpeg"))
        // All five files there: status 0 (a missing one would send 5).
        assertEquals("/reg/status api_key=YOUR_API_KEY&mongeo_id=mg-77&status=0", requests.single { it.startsWith("/reg/status ") })
    }

    @Test
    fun `an offer bought with the main card sends offersBuy with the offer id, and the server's message is shown`() {
        // Two offers; row 1 is offer 42.
        replies["r=api/offers"] = """{"error":0,"offers":[{"id":41,"name":"100 minutes","minutes":"100","price":"900","profit":"100"},
            {"id":42,"name":"300 minutes","minutes":"300","price":"2400","profit":"300"}]}"""
        // offersBuy answers with errorCode 0 and a message, which the app shows as a toast.
        replies["/lk/offersBuy"] = """{"errorCode":0,"errorMessage":"300 minutes are yours"}"""
        main = mainScreen()
        main.findViewById<View>(R.id.menuOffers).performClick()
        until { shown() is FragmentOffers }
        val offers = panel<ListView>(R.id.listViewOffers)
        until { offers.adapter.count == 2 }
        // Tapping the offer opens a dialog of ways to pay.
        offers.performItemClick(offers.adapter.getView(1, null, offers), 1, offers.adapter.getItemId(1))
        // The main-card button of the newest dialog still showing, or null before it appears.
        fun payWithMainCard() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }?.findViewById<Button>(R.id.buttonPayGeneral)
        until { payWithMainCard() != null }
        payWithMainCard()!!.performClick()

        until { requests.any { it.startsWith("/lk/offersBuy ") } && ShadowToast.getTextOfLatestToast() == "300 minutes are yours" }
        val buy = requests.single { it.startsWith("/lk/offersBuy ") }
        // The offer id goes twice: as id and inside the form field.
        assertTrue(buy, buy.contains("id=42&") && buy.contains("OffersBuyForm[offerId]=42"))
        // is_main_card=1 marks payment with the main card.
        assertTrue(buy, buy.contains("OffersBuyForm[is_main_card]=1"))
    }

    @Test
    fun `sign-in with the phone typed as +7 and the number sends that number as the username`() {
        // plainData lets the screens around sign-in load.
        replies += ObmerexServer.plainData
        signIn("+79001234567", "secret")

        until { requests.any { it.startsWith("r=api/auth ") } }
        val auth = requests.single { it.startsWith("r=api/auth ") }
        // The + is dropped and 79001234567 goes as is, the same username the ten digits alone
        // give.
        assertTrue(auth, auth.contains("LoginForm[username]=79001234567&"))
    }

    @Test
    fun `the sign-up form keeps its step and what was typed when the login screen is recreated, as on a turn of the device`() {
        replies += ObmerexServer.plainData
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION)
        // The controller is kept rather than the activity, because after recreate get returns the
        // new activity.
        val screen = Robolectric.buildActivity(LoginActivity_::class.java).setup()
        until { screen.get().shows<HelpFragment>() }
        screen.get().findViewById<Button>(R.id.helpDone).performClick()
        until { screen.get().shows<LoginMainFragment>() }
        screen.get().onScreen<Button>(R.id.register).performClick()
        until { screen.get().shows<LoginRegInitFragment>() }
        screen.get().onScreen<EditText>(R.id.surname).setText("Petrov")

        // recreate destroys the activity and builds it again from its saved state, as turning the
        // device does.
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(screen.get().shows<LoginRegInitFragment>())
        // The field's text came back through the saved state.
        assertEquals("Petrov", screen.get().onScreen<EditText>(R.id.surname).text.toString())
    }

    @Test
    fun `sign-up with electronic signing and the phone typed as +7 and the number asks reg continue for that number`() {
        replies["/reg/continue"] = """{"success":true,"mongeo_id":"mg-77"}"""
        // continue gets 79001234567 from +79001234567, just as from the ten digits alone.
        val activity = registerStep1(R.id.sign3, phone = "+79001234567")

        until { activity.shows<LoginRegPersonalDataFragment>() }
        val cont = requests.single { it.startsWith("/reg/continue ") }
        assertTrue(cont, cont.contains("phone=79001234567"))
    }

    /** Runs the main thread's work for about a second, while the background work goes on. */
    private fun settle() = repeat(25) {
        // 25 rounds of 50 ms of looper time plus 20 ms of sleep: 1.25 s on the looper's clock and
        // at least 0.5 s of real time, for work with no state to wait on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }

    @Test
    fun `leaving the contacts screen before the server's reply arrives leads to the map`() {
        replies += ObmerexServer.plainData
        replies["r=api/contacts"] = """{"phone1":"+7 495 000-00-01","phone2":"8 800 000-00-02",
            "contacts":[{"type":"1","name":"Office","address":"Tverskaya 7"}]}"""
        main = mainScreen()
        main.findViewById<View>(R.id.menuContacts).performClick()
        // Runs the drawer's fragment swap now, so the check below sees the contacts screen.
        main.supportFragmentManager.executePendingTransactions()
        assertTrue(shown() is CommonContactsFragment)
        val end = System.currentTimeMillis() + 10_000
        // Waits in real time for the request to go out without idling the looper, so the reply's
        // handling cannot reach the screen first.
        while (sent("contacts").isEmpty()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
        // Back while the reply's handling is still queued on the main looper.
        main.onBackPressed()
        main.supportFragmentManager.executePendingTransactions()

        // settle lets the late reply run after the contacts screen has gone; the map must still be
        // the screen shown.
        settle()
        assertTrue(shown() is MapFragment)
    }

    @Test
    fun `with no connection, Book with the day tariff says server error and stays on the tariff screen`() {
        tapCar(carsMap(), rio)
        until { panel<TextView>(R.id.carName).text.toString() == rio.model }
        // No active network from here on, so the booking cannot reach the server.
        shadowOf(main.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        panel<Button>(R.id.reserveCar).performClick()
        until { shown() is ChooseTariffFragment }
        panel<Switch>(R.id.switchDayTariff).performClick()
        panel<Button>(R.id.buttonBook).performClick()

        until { ShadowToast.showedToast(main.getString(R.string.server_error)) }
        // The failure leaves the tariff screen in place.
        assertTrue(shown() is ChooseTariffFragment)
    }

    @Test
    fun `in a time zone half an hour off the hour, a reserved car's clock shows the minutes of the reserve`() {
        val zone = TimeZone.getDefault()
        // Kolkata is UTC+5:30, half an hour off the hour.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
        // The default zone is JVM-wide, so the finally block puts the old one back.
        try {
            reserveRio()

            val minutes = panel<TextView>(R.id.min).text.toString()
            // At most 20; an offset of 30 minutes counted into the clock would push it past that.
            assertTrue(minutes, minutes.toInt() <= 20)
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    /** [rateRio] with the day tariff, then the act signed, which opens the control screen. */
    private fun dayRentControls() {
        // Rated with the day tariff, so signing the act leads straight to the control screen.
        rateRio(ChooseTariffFragment.DAY_TARIFF)
        replies["r=api/confirm"] = """{"errors":"0"}"""
        panel<Button>(R.id.subscribe).performClick()
        confirmDialog()
        until { shown() is ControlCarFragment }
    }

    @Test
    fun `declining the park question leaves the car open on the control screen`() {
        dayRentControls()
        tapUnlocked(R.id.closeParking)
        fun question() = ShadowDialog.getShownDialogs().lastOrNull { it is AlertDialog && it.isShowing } as AlertDialog?
        until { question() != null }
        // The park is declined.
        question()!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()

        // The current screen is kept so a newly opened one can be told apart.
        val declined = shown()
        // The drawer opens the car screen again, which loads the car's state afresh.
        main.findViewById<View>(R.id.menuCar).performClick()
        // !== compares identity: this waits for a new ControlCarFragment, not the declined one.
        until { shown() is ControlCarFragment && shown() !== declined }
        // settle gives that load time to finish.
        settle()
        assertTrue(panel<View>(R.id.closeParking).isShown)
        assertFalse(panel<View>(R.id.open).isShown)
        // Declining sent nothing.
        assertTrue(sent("park").isEmpty())
    }

}

/** The type of each file a document picker hands out at content://picker/<path>. */
class PickerFiles : ContentProvider() {
    override fun onCreate() = true
    /**
     * The type comes from the path's file name, so a path ending in .pdf yields the PDF type.
     */
    override fun getType(uri: Uri) = URLConnection.guessContentTypeFromName(uri.path)
    /**
     * No rows to query; the tests only need the type.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
}

/** Runs the main thread's work until the background work has posted what [done] waits for. */
internal fun until(done: () -> Boolean) {
    // Ten seconds of real time.
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        // check throws IllegalStateException with "timed out", which fails the test.
        check(System.currentTimeMillis() < end) { "timed out" }
        // Each round moves the looper 50 ms ahead and runs what is due, then sleeps 20 ms so
        // background threads can post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
}

/**
 * reified lets is T test the container fragment's class at run time.
 */
private inline fun <reified T> LoginActivity_.shows() =
    supportFragmentManager.findFragmentById(R.id.container) is T

/** Starts the old app as on a first start: splash, the guide, the login screen, sign-in; [shown] sees each screen. */
internal fun signIn(login: String, password: String, shown: (LoginActivity_) -> Unit = {}): LoginActivity_ {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    // setup runs the activity through resume.
    val activity = Robolectric.buildActivity(LoginActivity_::class.java).setup().get()
    // shown is called at each stage so a caller can inspect the splash, the guide, the login
    // screen and the filled sign-in form.
    shown(activity)
    until { activity.shows<HelpFragment>() }
    shown(activity)
    activity.findViewById<Button>(R.id.helpDone).performClick()
    until { activity.shows<LoginMainFragment>() }
    shown(activity)
    // Enter leads to the sign-in form.
    activity.findViewById<Button>(R.id.enter).performClick()
    until { activity.shows<LoginAuthFragment>() }
    activity.findViewById<EditText>(R.id.login).setText(login)
    activity.findViewById<EditText>(R.id.password).setText(password)
    shown(activity)
    // Returns right after the tap; the caller waits for whatever follows.
    activity.findViewById<Button>(R.id.loginBtn).performClick()
    return activity
}
