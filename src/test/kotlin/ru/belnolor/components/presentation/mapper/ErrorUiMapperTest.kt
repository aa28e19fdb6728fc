/*
 * Feeds exceptions to ErrorUiMapper, built by PaymentsFixtures with a connection check the test
 * controls, and checks which UiError variant comes back along with its texts, buttons and
 * cancellable flag. Connectivity decides the dialog before the exception type does. The exception
 * types covered are server errors (including one wrapped as a cause), SSL failures, reasoned
 * errors, VPN errors and other exceptions. Expected texts are read through the same kind of
 * resource manager the mapper uses.
 */
package ru.belnolor.components.presentation.mapper

import java.net.SocketTimeoutException
import javax.net.ssl.SSLHandshakeException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.common.domain.entity.error.ErrorReason
import ru.belnolor.common.domain.exceptions.DataFetchingException
import ru.belnolor.common.domain.exceptions.ReasonedDataFetchingException
import ru.belnolor.common.domain.exceptions.VpnErrorException
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.data.ui.DelikitActionMintLegacyUiData
import ru.belnolor.components.data.ui.DelikitActionSmokyLegacyUiData
import ru.belnolor.components.data.ui.TextUiData
import ru.belnolor.components.error.UiError
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.domain.InternetConnection
import ru.belnolor.payments.PaymentsFixtures

/**
 * The error mapper every screen shows its failures through, built from the real mapper chain.
 */
@RunWith(RobolectricTestRunner::class)
class ErrorUiMapperTest {

    private val context = RuntimeEnvironment.getApplication()
    private val resources = ResourceManagerImpl(context)
    /**
     * Read on every isConnected call, so a test goes offline by setting it to false before calling
     * toUiError.
     */
    private var online = true
    /**
     * Lazy, built on first use with the connection stub below.
     */
    private val mapper: ErrorUiMapper by lazy {
        PaymentsFixtures.errorUiMapper(context, object : InternetConnection {
            override fun isConnected() = online
        })
    }

    @Test
    fun `a server error wrapped in another error shows the server's text with a retry button`() {
        // The server error is only the cause of a RuntimeException, so the mapper is expected to
        // look past the wrapper to that cause.
        val error = mapper.toUiError(RuntimeException(DataFetchingException(500, "Card declined")))

        error as UiError.TitledDialog
        assertEquals("Card declined", error.titledDialogUiData.toolbar.subTitle.value.toString())
        // The title comes from R.string.J, and the subtitle carries the server's message.
        assertEquals(resources.getString(R.string.J), error.titledDialogUiData.toolbar.title.value.toString())
        // With default arguments, the dialog offers one retry button and stays cancellable.
        assertEquals(
            listOf("retry"),
            error.titledDialogUiData.items.filterIsInstance<ActionButtonWidgetUiData>().map { it.id },
        )
        assertTrue(error.isCancellable)
    }

    @Test
    fun `without a retry and without server text the generic text is shown and no button`() {
        // There is no server text to show, so the subtitle falls back to R.string.I, and retryable
        // = false removes the button.
        val error = mapper.toUiError(IllegalStateException("boom"), retryable = false) as UiError.TitledDialog

        assertEquals(resources.getString(R.string.I), error.titledDialogUiData.toolbar.subTitle.value.toString())
        assertTrue(error.titledDialogUiData.items.none { it is ActionButtonWidgetUiData })
    }

    @Test
    fun `offline any error becomes the no-connection dialog that keeps the caller's cancellable flag`() {
        online = false

        // Being offline outranks the server error: the exception that gave a titled dialog in the
        // first test now gives the no-connection dialog, which keeps cancellable = false.
        val error = mapper.toUiError(DataFetchingException(500, "Card declined"), cancellable = false)

        error as UiError.InternetProblemDialog
        assertFalse(error.isCancellable)
        assertEquals(
            resources.getString(R.string.internet_error_no_internet_title),
            error.titledDialogUiData.toolbar.title.value.toString(),
        )
    }

    @Test
    fun `a timeout while online is the bad-connection dialog`() {
        // Online, a socket timeout maps to the bad-connection title instead.
        val error = mapper.toUiError(SocketTimeoutException("slow")) as UiError.InternetProblemDialog

        assertEquals(
            resources.getString(R.string.internet_error_bad_connection_title),
            error.titledDialogUiData.toolbar.title.value.toString(),
        )
    }

    @Test
    fun `an ssl failure offers no retry even when asked, only cancel, and cannot be dismissed`() {
        // The SSL case overrides both flags: there is no mint retry item and the dialog is not
        // cancellable, leaving one smoky cancel item.
        val error = mapper.toUiError(SSLHandshakeException("bad cert"), retryable = true, cancellable = true)

        error as UiError.Items
        assertFalse(error.isCancellable)
        assertTrue(error.uiItems.none { it is DelikitActionMintLegacyUiData })
        assertEquals(listOf("cancel"), error.uiItems.filterIsInstance<DelikitActionSmokyLegacyUiData>().map { it.action.id })
    }

    @Test
    fun `a reasoned error lists its pending reasons, then retry and cancel`() {
        // One reason item has status 0 and the other status 1; which of them count as pending is
        // left to ErrorReason.activeItems, and the expected list reuses that property.
        val reason = ErrorReason(
            title = "Check Your Data",
            items = listOf(ErrorReason.ReasonItem(status = 0, name = "passport"), ErrorReason.ReasonItem(status = 1, name = "licence")),
        )
        val error = mapper.toUiError(ReasonedDataFetchingException(400, "Documents", reason)) as UiError.Items

        val texts = error.uiItems.filterIsInstance<TextUiData>().map { it.text.value.toString() }
        // The reason title is expected in lower case, so 'Check Your Data' becomes 'check your
        // data', and the active item names follow it in upper case.
        assertEquals("check your data", texts.first())
        assertEquals(reason.activeItems.map { it.name.uppercase() }, texts.drop(1))
        // A reasoned error keeps both actions: one mint retry item and one smoky cancel item.
        assertEquals(listOf("retry"), error.uiItems.filterIsInstance<DelikitActionMintLegacyUiData>().map { it.action.id })
        assertEquals(listOf("cancel"), error.uiItems.filterIsInstance<DelikitActionSmokyLegacyUiData>().map { it.action.id })
    }

    @Test
    fun `the vpn dialog can always be closed and says to turn the vpn off`() {
        // cancellable = false is overridden: the VPN dialog stays cancellable and uses R.string.s
        // as its subtitle.
        val error = mapper.toUiError(VpnErrorException(), cancellable = false) as UiError.TitledDialog

        assertTrue(error.isCancellable)
        assertEquals(resources.getString(R.string.s), error.titledDialogUiData.toolbar.subTitle.value.toString())
    }
}
