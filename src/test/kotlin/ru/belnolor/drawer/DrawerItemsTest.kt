/*
 * Feeds DrawerItemsUIMapper a fixed four-item server menu and one active user, and reads back only
 * the DrawerItemUiData rows through rows(). The debug flag is a test field read through the
 * AppInfoProvider getter on every call. The chat toggle goes through the global
 * FeatureToggleDependencies.provider, which tearDown puts back to the default so one test's toggle
 * never reaches the next. Two further tests check that DrawerConfigInteractor hands what is
 * published to its observer, and that a fresh MenuStateHolder has no menu.
 */
package ru.belnolor.drawer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.b2b.domain.entity.B2bRequestStatus
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.drawer.domain.interactor.DrawerConfigInteractor
import ru.belnolor.drawer.domain.interactor.DrawerConfigObserver
import ru.belnolor.drawer.domain.interactor.DrawerConfigPublisher
import ru.belnolor.drawer.presentation.mapper.DrawerItemsUIMapper
import ru.belnolor.drawer.ui.data.DrawerItemUiData
import ru.belnolor.feature_toggle.DefaultToggleDependencyProvider
import ru.belnolor.feature_toggle.FeatureToggle
import ru.belnolor.feature_toggle.FeatureToggleDependencies
import ru.belnolor.feature_toggle.FeatureToggleReader
import ru.belnolor.feature_toggle.ToggleDependencyProvider
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.menu.data.state_holder.MenuStateHolder
import ru.belnolor.menu_api.domain.entity.menu.MenuData
import ru.belnolor.menu_api.domain.state_holder.MenuStateObserver
import ru.belnolor.network.interceptors.AppInfoProvider
import ru.belnolor.settings.domain.entity.ProfileStatus
import ru.belnolor.settings.domain.entity.UserData
import ru.belnolor.settings.domain.entity.UserSettings
import ru.belnolor.splash.stub
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.wallet.domain.WalletBalanceProvider

/** The side menu's rows: the server's menu in its order, with the badges and marks the app adds. */
@RunWith(RobolectricTestRunner::class)
class DrawerItemsTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Mutable so a test can switch to a debug build after mapper has been built.
     */
    private var isDebugBuild = false

    /**
     * The keys ridesHistory and support are ones the mapper turns into fixed row ids; promo is
     * not, so it stays an action row.
     */
    private val menu = MenuData(
        drawerItems = listOf(
            MenuData.Item("wallet", "", "Wallet", UiBlockAction.Deeplink("deli://wallet")),
            MenuData.Item("ridesHistory", "", "Rides", UiBlockAction.Deeplink("deli://rides")),
            MenuData.Item("support", "", "Help", UiBlockAction.Deeplink("deli://support")),
            MenuData.Item("promo", "", "Promo", UiBlockAction.Deeplink("deli://promo")),
        ),
        barItems = emptyList(),
    )

    private val mapper = DrawerItemsUIMapper(
        menuStateObserver = object : MenuStateObserver by stub() {
            override fun get() = menu
        },
        resourceManager = ResourceManagerImpl(app),
        appInfoProvider = object : AppInfoProvider by stub() {
            // A getter, so each mapping call reads the current value rather than the value at
            // construction.
            override val isDebugBuild get() = this@DrawerItemsTest.isDebugBuild
        },
        walletBalanceProvider = stub<WalletBalanceProvider>(),
    )

    private val user = UserData(
        userId = "7", username = "", email = UserData.Email("", false), name = "Anna", ratingText = "",
        status = ProfileStatus.ACTIVE, reasonText = "",
        settings = UserSettings("", false, false, false, "", false, emptyList<Any>(), false, 0),
        bonus = 0f, insurance = false, refCode = "", reasonTitle = "", isB2bAvailable = false, isB2b = false,
        b2bRequestStatus = B2bRequestStatus.CAN_SEND, b2bRegisterButtonText = null, b2bRegisterButtonUrl = null,
        companyName = "", analyticsBlockedReason = null, analyticsDeclinedReason = null,
        isPackageAvailable = false, clientPackage = null, insurances = null, isMapEnabled = true, additional = "",
    )

    /**
     * Passes null as the fourth argument; filterIsInstance drops any non-row entries, so indices
     * below count menu rows only.
     */
    private fun rows(hasUnpaid: Boolean = false, balance: String? = null, unread: Int = 0) =
        mapper.getDrawerItems(user, hasUnpaid, balance, null, unread).filterIsInstance<DrawerItemUiData>()

    @After
    fun tearDown() {
        // Resets the global provider that the chat test replaces.
        FeatureToggleDependencies.provider = DefaultToggleDependencyProvider
    }

    @Test
    fun `rows follow the server's menu and keep its titles, and an unknown item opens its own action`() {
        val rows = rows()

        assertEquals(listOf("Wallet", "Rides", "Help", "Promo"), rows.map { it.name })
        // The ridesHistory key becomes the RentsHistory id while keeping the server's title
        // "Rides".
        assertEquals(DrawerItemUiData.Id.RentsHistory, rows[1].id)
        assertEquals(DrawerItemUiData.Id.Support, rows[2].id)
        // An unknown key keeps its own deeplink as the row's id.
        assertEquals(DrawerItemUiData.Id.ActionItem(UiBlockAction.Deeplink("deli://promo")), rows[3].id)
    }

    @Test
    fun `the wallet row shows the balance, and unpaid rides mark the rides row`() {
        val plain = rows()
        assertNull(plain[0].badge)
        // Without unpaid rides, the rides row's indicator is 0, with no drawable.
        assertEquals(0, plain[1].indicator)

        val owing = rows(hasUnpaid = true, balance = "120 ₽")
        assertEquals("120 ₽", owing[0].badge?.title)
        // Unpaid rides put a drawable resource on the rides row in place of 0.
        assertEquals(R.drawable.c, owing[1].indicator)
    }

    @Test
    fun `unread chat messages are counted on the support row only while the chat is on`() {
        // With the default provider the chat is off, so 3 unread messages show no badge.
        assertNull(rows(unread = 3)[2].badge)

        FeatureToggleDependencies.provider = object : ToggleDependencyProvider {
            override val toggleReader = object : FeatureToggleReader {
                // Only FosChat reads as on; every other feature reads as off.
                override fun read(feature: FeatureToggle) = feature == Feature.FosChat
            }
        }
        assertEquals("3", rows(unread = 3)[2].badge?.title)
        // A zero count shows no badge, even with the chat on.
        assertNull(rows(unread = 0)[2].badge)
    }

    @Test
    fun `the debug row closes the menu of a debug build only`() {
        assertEquals("Promo", rows().last().name)

        isDebugBuild = true
        // A debug build appends a Debug row after the last menu row.
        assertEquals(DrawerItemUiData.Id.Debug, rows().last().id)
    }

    @Test
    fun `the drawer config the app config publishes reaches its observer`() {
        // One object implements both sides, so the observer sees what the publisher set.
        val interactor = DrawerConfigInteractor()
        val publisher: DrawerConfigPublisher = interactor
        val observer: DrawerConfigObserver = interactor

        publisher.updateWallet("Wallet", UiBlockAction.Deeplink("deli://wallet"))
        publisher.updateShakerTitle("Prizes")

        assertEquals("Wallet", observer.get().wallet?.title)
        assertEquals(UiBlockAction.Deeplink("deli://wallet"), observer.get().wallet?.action)
        assertEquals("Prizes", observer.get().shaker?.title)
        // Nothing was published for deliClub, so it stays null.
        assertNull(observer.get().deliClub)
    }

    @Test
    fun `before the app's start has loaded the menu, the menu's holder gives no menu`() {
        val observer: MenuStateObserver = MenuStateHolder(stub())

        assertNull(observer.get())
    }
}
