/*
 * Calls SafetyCheckManager.checkRules with the real InstallSourceChecker and RootBeer on the
 * Robolectric application. Between tests only the installer package name on the shadow package
 * manager changes. The cases are an unknown installer, which gives Unsafe with that name in the
 * rule payload, a known store written in upper case, which gives Safe, and an empty rule list,
 * which gives Safe.
 */
package ru.belnolor.safety_check

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.scottyab.rootbeer.RootBeer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.belnolor.safety_check.domain.InstallSourceChecker
import ru.belnolor.safety_check.domain.SafetyCheckManager
import ru.belnolor.safety_check.entity.SafetyCheckResult
import ru.belnolor.safety_check.entity.SafetyRule
import ru.belnolor.safety_check.utils.extension.isInvalidInstallSource

/** The install-source rule of the safety check run at app start. */
@RunWith(RobolectricTestRunner::class)
class SafetyCheckManagerTest {

    private val app = RuntimeEnvironment.getApplication()
    private val manager = SafetyCheckManager(InstallSourceChecker(app), RootBeer(app))

    @Test
    fun `an app from an unknown installer is unsafe and names that installer`() {
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, null, "com.example.market")

        val result = manager.checkRules(listOf(SafetyRule.INVALID_INSTALL_SOURCE))

        // A Safe result would fail this cast with ClassCastException; single() below also requires
        // exactly one reported rule.
        val unsafe = result as SafetyCheckResult.Unsafe
        assertTrue(unsafe.isInvalidInstallSource())
        assertEquals(
            SafetyCheckResult.Unsafe.Rule.Payload.InstallSource("com.example.market"),
            unsafe.rules.single().payload
        )
    }

    @Test
    fun `an app from a known store is safe, whatever the case of the installer name`() {
        // Written in upper case to show that the installer name is compared without regard to
        // case.
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, null, "COM.ANDROID.VENDING")

        assertEquals(SafetyCheckResult.Safe, manager.checkRules(listOf(SafetyRule.INVALID_INSTALL_SOURCE)))
    }

    @Test
    fun `no rules give a safe result`() {
        // No installer is set here; an empty rule list alone must yield Safe.
        assertEquals(SafetyCheckResult.Safe, manager.checkRules(emptyList()))
    }
}
