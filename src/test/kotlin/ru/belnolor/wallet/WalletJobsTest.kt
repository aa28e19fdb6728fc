package ru.belnolor.wallet

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.binds
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.drawer.navigation.starter.BonusFromMainStarter
import ru.belnolor.support.waitFor
import ru.belnolor.wallet.data.mapper.WalletBalanceDtoMapper
import ru.belnolor.wallet.data.repo.WalletBalanceRepo
import ru.belnolor.wallet.domain.WalletBalanceInteractor
import ru.belnolor.wallet.domain.WalletBalanceProvider
import ru.belnolor.wallet.domain.WalletBalanceRefresher

/** The wallet as the side menu opens its bonuses (BonusStarterImpl), on the app's own graph. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class WalletJobsTest {

    // the app's start built the balance holder (the profile reads it) over the configured address:
    // built again here, as the app declares it, over the job's server
    @get:Rule val job = AppJobRule {
        single { WalletBalanceInteractor(WalletBalanceRepo(get(), WalletBalanceDtoMapper())) }
            .binds(arrayOf(WalletBalanceProvider::class, WalletBalanceRefresher::class))
    }

    @Test
    fun `the side menu opens the bonus wallet with the balance and header the server sends`() {
        job.answer("/api/v1/wallets", """{"success":true,"wallets":[{"type":"bonus","amount":"120 bonuses","settings":{"enableBonusUsage":true}}]}""")
        job.answer("/api/v1/wallets/bonus", """{"success":true,"header":{"title":"Deli bonus wallet","subtitle":"Pay for rides with them"}}""")

        val screen = job.open<Activity>(job.started { job.get<BonusFromMainStarter>().start(it) }).get()

        screen.waitFor("120 bonuses")
        screen.waitFor("Deli bonus wallet")
        assertEquals(listOf("/api/v1/wallets", "/api/v1/wallets/bonus"), job.paths().sorted())
    }
}
