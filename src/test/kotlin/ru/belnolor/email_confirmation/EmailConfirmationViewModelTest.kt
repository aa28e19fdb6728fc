package ru.belnolor.email_confirmation

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.belnolor.b2b.domain.entity.B2bRequestStatus
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewCommand
import ru.belnolor.deli_compose.presentation.toast_notification.ToastCommands
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManagerImpl
import ru.belnolor.design_system.components.text_input.helper.TextInputUiDataMapper
import ru.belnolor.design_system.components.text_input_holder.data.TextInputInteraction
import ru.belnolor.design_system.components.text_input_holder.helper.TextInputPayloadManager
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.email_confirmation.presentation.EmailConfirmationViewModel
import ru.belnolor.email_confirmation_api.EmailConfirmationStartParams
import ru.belnolor.payments.PaymentsFixtures
import ru.belnolor.resources.R
import ru.belnolor.settings.domain.entity.CachedUserData
import ru.belnolor.settings.domain.entity.Profile
import ru.belnolor.settings.domain.entity.ProfileStatus
import ru.belnolor.settings.domain.entity.ProfileUiData
import ru.belnolor.settings.domain.entity.UserData
import ru.belnolor.settings.domain.entity.UserFeatures
import ru.belnolor.settings.domain.entity.UserSettings
import ru.belnolor.settings.domain.interactor.email.EmailInteractor
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.util.android.domain.EmailValidatorImpl
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl
import ru.belnolor.util.android.utils.recycler.ClickData

/**
 * The e-mail confirmation sheet: the user corrects the address, saves it, is told it changed, and
 * the sheet closes.
 */
@RunWith(RobolectricTestRunner::class)
class EmailConfirmationViewModelTest {

    private val app = RuntimeEnvironment.getApplication()
    private val saved = CopyOnWriteArrayList<String>()

    /** The profile service's e-mail change, as the settings part's interactor hands it on (its data layer is not in the build yet). */
    private val emailService = object : EmailInteractor {
        override suspend fun changeEmail(email: String) {
            saved += email
        }
    }

    @Test
    fun `a corrected address is saved, the user is told it changed and the sheet closes`() {
        val resources = ResourceManagerImpl(app)
        val toasts = ToastManagerImpl()
        val model = EmailConfirmationViewModel(
            startParams = EmailConfirmationStartParams(EmailConfirmationStartParams.State.NEED_CONFIRMATION),
            textInputPayloadManager = TextInputPayloadManager(SavedStateHandle()),
            textInputUiDataMapper = TextInputUiDataMapper(),
            emailValidator = EmailValidatorImpl(),
            resourceManager = resources,
            getProfileInteractor = profileWithEmail("old@mail.example"),
            emailInteractor = emailService,
            errorUiMapper = PaymentsFixtures.errorUiMapper(app),
            toastManager = toasts,
            coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
        )
        val commands = CopyOnWriteArrayList<DeliSheetViewCommand>()
        val shown = CopyOnWriteArrayList<ToastCommands>()
        val scope = CoroutineScope(Dispatchers.Unconfined)
        model.commandFlow.onEach { commands += it }.launchIn(scope)
        toasts.commands.onEach { shown += it }.launchIn(scope)

        model.onInit()
        idle()
        val typed = "new@mail.example"
        model.onTextInputInteraction(ClickData(payload = TextInputInteraction.TextInput("email_confirmation_input", typed)))
        idle()
        model.onItemClick(ClickData("id_save_and_confirm_action"))

        waitFor { commands.contains(DeliSheetViewCommand.Close) }
        assertEquals(listOf(typed), saved)
        val toast = (shown.single() as ToastCommands.ShowToast).uiData as ToastUiData.Information
        assertEquals(resources.getString(R.string.email_confirmation_toast_changed_title), toast.title)
        assertTrue(commands.contains(DeliSheetViewCommand.Close))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            idle()
            Thread.sleep(20)
        }
    }

    private fun profileWithEmail(email: String): GetProfileInteractor {
        val profile = Profile(
            region = null,
            profileData = UserData(
                userId = "1", username = "", email = UserData.Email(email, false), name = "", ratingText = "",
                status = ProfileStatus.ACTIVE, reasonText = "",
                settings = UserSettings("", false, false, false, "", false, emptyList<Any>(), false, 0),
                bonus = 0f, insurance = false, refCode = "", reasonTitle = "", isB2bAvailable = false, isB2b = false,
                b2bRequestStatus = B2bRequestStatus.CAN_SEND, b2bRegisterButtonText = null, b2bRegisterButtonUrl = null,
                companyName = "", analyticsBlockedReason = null, analyticsDeclinedReason = null,
                isPackageAvailable = false, clientPackage = null, insurances = null, isMapEnabled = true, additional = "",
            ),
            ui = ProfileUiData(null),
            features = UserFeatures(documents = true, b2b = false),
        )
        return object : GetProfileInteractor {
            override suspend fun fetchProfile() = profile
            override fun isDenied() = false
            override fun observeProfile() = flowOf(profile)
            override suspend fun getActualProfile(init: Boolean?) = profile
            override fun getUserName() = ""
            override fun getUserData() = profile.profileData
            override fun getCachedUserData(): CachedUserData? = null
            override fun getProfile() = profile
        }
    }
}
