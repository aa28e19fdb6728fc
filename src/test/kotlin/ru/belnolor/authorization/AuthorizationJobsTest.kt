/*
 * Drives the phone sign-in screens inside the real app under Robolectric, with each server route
 * given a canned answer. The main test picks a country, types a number, waits for the SMS code
 * screen, and enters a code. It then checks what reached the server, the stored token, the next
 * activity, and the authorization state after the session timer would have run out. The other two
 * tests check, in isolation, that the code field draws a six-digit code and that a prefilled
 * number loses its country code on screen.
 */
package ru.belnolor.authorization

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import ru.belnolor.authorization.databinding.FragmentPhoneInputBinding
import ru.belnolor.authorization.domain.authorization.AuthorizationStateObserver
import ru.belnolor.authorization.domain.model.AuthorizationState
import ru.belnolor.authorization.databinding.FragmentSmsCodeBinding
import ru.belnolor.authorization.ui.code.SmsCodeInputFragment
import ru.belnolor.authorization.ui.code.view.PinEntryEditText
import ru.belnolor.authorization.ui.phone.PhoneInputFragment
import ru.belnolor.authorization_api.domain.repo.AuthRepo
import ru.belnolor.authorization_api.navigation.AuthStartParams
import ru.belnolor.splash.navigation.starter.AuthFromSplashStarter
import ru.belnolor.support.tap
import ru.belnolor.support.waitFor
import ru.belnolor.settings.domain.repo.ProfileRepo
import ru.belnolor.settings.rebuildOnServer
import ru.belnolor.util.extensions.hashPassword
import java.net.URLDecoder
import java.time.Duration

/** Signing in by phone and SMS code, as the splash starts it for a user who is not signed in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class AuthorizationJobsTest {

    /**
     * The rule owns the app under test for each test: canned answers, recorded requests and
     * dependency lookups all go through it.
     */
    @get:Rule val job = AppJobRule()

    @Test
    fun `a number of the chosen country gets a code, and the code signs in and opens the map`() {
        // Two countries with different phone codes, so choosing Беларусь shows up as a 375 prefix
        // in the requests checked below.
        job.answer("api/v2/countries", """{"success":true,"countries":[
            {"code":"ru","name_native":"Россия","phone_code":"7","phone_pattern":"XXX XXX-XX-XX"},
            {"code":"by","name_native":"Беларусь","phone_code":"375","phone_pattern":"XX XXX-XX-XX"}]}""")
        // The sign-up and login routes return success with a fixed token, which the test later
        // expects to find stored.
        job.answer("api/v3/signup", """{"success":true}""")
        job.answer("api/v2/auth", """{"success":true,"token":"token-1"}""")
        // what the app loads once signed in: its config and side menu
        job.answer("api/v1/config", """{"success":true,"config":{}}""")
        job.answer("api/v1/menu", """{"success":true,"items":[]}""")
        // The profile with status 4 is what the app reads once the token is issued.
        job.answer("api/v3/profile", """{"profile":{"user_id":"42","status":4},"success":true}""")
        // notifications were allowed before, so the sign-in goes on without asking
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

        job.rebuildOnServer(ProfileRepo::class)
        // Starts the flow the way the splash does, at the phone screen with no number filled in.
        val intent = job.started { job.get<AuthFromSplashStarter>().start(it, AuthStartParams(AuthStartParams.Destination.Phone(null))) }
        val screen = job.open<androidx.fragment.app.FragmentActivity>(intent).get()
        // Tapping the current country opens the country list, tapping Беларусь picks it, and the
        // wait checks that the phone screen shows it again.
        screen.tap("Россия")
        screen.tap("Беларусь")
        screen.waitFor("Беларусь")

        val phone = FragmentPhoneInputBinding.bind(screen.supportFragmentManager.fragments.first { it is PhoneInputFragment }.requireView())
        // Nine national digits, matching Беларусь's pattern XX XXX-XX-XX.
        phone.countryInput.text!!.append("291234567")
        // Moves the main looper's clock forward so the typed number reaches the screen's logic
        // after its typing pause, before submit is pressed.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        phone.submitButton.performClick()
        var sms: View? = null
        // Polls up to 40 rounds for the SMS code fragment to appear and have a view, since it only
        // shows after the sign-up request completes.
        repeat(40) { if (sms == null) sms = job.idle(1).let { screen.supportFragmentManager.fragments.firstOrNull { it is SmsCodeInputFragment }?.view } }
        // the code's slots take their colours from the screen's theme (unset, they were transparent)
        assertTrue(TypedValue().let { sms!!.context.theme.resolveAttribute(ru.belnolor.components.R.attr.codeEditTextAvailableColor, it, true) && it.data != 0 })
        // Entering all six digits is enough to send the code; no button is pressed.
        FragmentSmsCodeBinding.bind(sms!!).codeInput.setText("123456")
        var next = shadowOf(screen).nextStartedActivity
        // Polls up to 40 rounds until the sign-in starts another activity.
        repeat(40) { if (next == null) next = job.idle(1).let { shadowOf(screen).nextStartedActivity } }

        val signUp = job.requests.single { it.path == "/api/v3/signup" }.body.readUtf8()
        // The sign-up request carries the full number, 375 followed by 291234567, not only the
        // typed digits.
        assertTrue(signUp, "375291234567" in signUp)
        // The login body is form-encoded, so each key=value pair is URL-decoded before lookup.
        val login = job.requests.single { it.path == "/api/v2/auth" }.body.readUtf8().split("&")
            .associate { pair -> pair.split("=", limit = 2).map { URLDecoder.decode(it, "UTF-8") }.let { it[0] to it[1] } }
        assertEquals("375291234567", login["LoginForm[username]"])
        // The password field carries the hashed code, never the code as typed.
        assertEquals("123456".hashPassword(), login["LoginForm[password]"])
        assertEquals("token-1", job.get<AuthRepo>().getToken())
        // A successful sign-in opens the main screen.
        assertEquals("ru.belnolor.main.ui.MainActivity", next?.component?.className)
        // the confirmed code ends the sign-in session: its 3-minute timer sends no one back to onboarding
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(3))
        // Three minutes after the code is confirmed, the state must still be Success.
        assertEquals(AuthorizationState.Success, runBlocking { job.get<AuthorizationStateObserver>().observeState().first() })
    }

    @Test
    fun `a six-digit code in the code field of four slots is drawn`() {
        // The field needs a Material theme for its attributes to resolve.
        val field = PinEntryEditText(
            ContextThemeWrapper(
                org.robolectric.RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar,
            )
        )
        // The test has no assertion: it passes only if laying out and drawing a six-digit text at
        // 400 by 100 throws nothing.
        field.setText("123456")
        field.layout(0, 0, 400, 100)

        field.draw(Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888)))
    }

    @Test
    fun `a number given with the country's code is shown without the code`() {
        // Only one country, Россия with code 7, is offered.
        job.answer("api/v2/countries", """{"success":true,"countries":[
            {"code":"ru","name_native":"Россия","phone_code":"7","phone_pattern":"XXX XXX-XX-XX"}]}""")

        // The number handed in already starts with Россия's code 7.
        val intent = job.started { job.get<AuthFromSplashStarter>().start(it, AuthStartParams(AuthStartParams.Destination.Phone("79001234567"))) }
        val screen = job.open<androidx.fragment.app.FragmentActivity>(intent).get()

        // Shown as 900 123-45-67: the leading 7 is stripped and the remaining ten digits fill the
        // mask.
        screen.waitFor("900 123-45-67")
    }
}
