/*
 * Maps a fragment to the analytics Screen it stands for by testing its runtime type against a
 * fixed list of fragment and dialog classes. Anything not listed gets Screen.Other. Several
 * classes share one screen: the three preview fragments give PreviewScreen, the two camera
 * fragments give CameraScreen, and the consent and RKL fragments give AgreementSelectorScreen.
 */
package ru.fendatia.cbr.internal.presentation.utils

import androidx.fragment.app.Fragment
import ru.fendatia.cbr.core.widget.autocompletePhone.bottomsheet.CBRCountryPickerDialog
import ru.fendatia.cbr.core.widget.autocompletePhone.bottomsheet.CBRPickerDialog
import ru.fendatia.cbr.internal.camera.photo.presentation.DocTypeSelectorFragment
import ru.fendatia.cbr.internal.camera.photo.presentation.document.DocumentCameraFragment
import ru.fendatia.cbr.internal.camera.photo.presentation.selfie.SelfieCameraFragment
import ru.fendatia.cbr.internal.camera.video.presentation.VideoCameraFragment
import ru.fendatia.cbr.internal.core.analytics.Screen
import ru.fendatia.cbr.internal.core.presentation.screen.verification.ConfirmationContactFragment
import ru.fendatia.cbr.internal.core.presentation.support.SupportFragment
import ru.fendatia.cbr.internal.presentation.consent.ConsentFragment
import ru.fendatia.cbr.internal.presentation.dialogs.bottomsheet.AgreementBottomSheetDialog
import ru.fendatia.cbr.internal.presentation.screen.applicantdata.ApplicantDataFragment
import ru.fendatia.cbr.internal.presentation.screen.intro.IntroFragment
import ru.fendatia.cbr.internal.presentation.screen.preview.photo.common.PreviewCommonDocumentFragment
import ru.fendatia.cbr.internal.presentation.screen.preview.photo.identity.PreviewIdentityDocumentFragment
import ru.fendatia.cbr.internal.presentation.screen.preview.selfie.PreviewSelfieFragment
import ru.fendatia.cbr.internal.presentation.screen.questionnary.CBRQuestionnaireFragment
import ru.fendatia.cbr.internal.presentation.screen.rkl.RklFragment
import ru.fendatia.cbr.internal.presentation.screen.verification.VerificationFragment
import ru.fendatia.cbr.internal.prooface.presentation.CBRLiveness3dFaceFragment

object ScreenResolver {
    /**
     * Exposes the function as a static method, so Java callers write
     * ScreenResolver.resolveScreen(fragment) without going through INSTANCE.
     */
    @JvmStatic
    fun resolveScreen(fragment: Fragment) : Screen {
        // The when takes the first branch whose type check passes, so a fragment that is an
        // instance of two listed classes gets the screen of the earlier branch; moving a branch
        // can change the reported screen.
        when (fragment) {
            is IntroFragment -> {
                // The intro fragment is reported as the instructions screen, and the verification
                // fragment below as the status screen.
                return Screen.InstructionsScreen
            }

            is VerificationFragment -> {
                return Screen.StatusScreen
            }

            is AgreementBottomSheetDialog -> {
                return Screen.AgreementScreen
            }

            is CBRCountryPickerDialog -> {
                return Screen.CountriesScreen
            }

            is PreviewIdentityDocumentFragment -> {
                // Identity, selfie and common document previews sit in three branches but all
                // report the same PreviewScreen.
                return Screen.PreviewScreen
            }

            is PreviewSelfieFragment -> {
                return Screen.PreviewScreen
            }

            is ApplicantDataFragment -> {
                return Screen.ApplicantDataScreen
            }

            is PreviewCommonDocumentFragment -> {
                return Screen.PreviewScreen
            }

            is CBRLiveness3dFaceFragment -> {
                return Screen.LivenessScreen
            }

            is ConfirmationContactFragment -> {
                return Screen.ConfirmationContactScreen
            }

            is CBRQuestionnaireFragment -> {
                return Screen.QuestionnaireScreen
            }

            is SupportFragment -> {
                return Screen.SupportScreen
            }

            is CBRPickerDialog -> {
                // The generic picker dialog is reported as the system image picker, separate from
                // the country picker above.
                return Screen.SystemImagePicker
            }

            // Camera
            is DocTypeSelectorFragment -> {
                // Document type selection is tracked as its own screen, not as one of the camera
                // screens below.
                return Screen.DocTypeSelectorScreen
            }

            is SelfieCameraFragment -> {
                // The selfie camera reports CameraScreen, like the document camera.
                return Screen.CameraScreen
            }

            is DocumentCameraFragment -> {
                return Screen.CameraScreen
            }

            is VideoCameraFragment -> {
                return Screen.VideoScreen
            }

            // Consent
            is ConsentFragment -> {
                // Consent and RKL both report AgreementSelectorScreen, so analytics cannot tell
                // them apart by screen.
                return Screen.AgreementSelectorScreen
            }
            is RklFragment -> {
                return Screen.AgreementSelectorScreen
            }

            else -> return Screen.Other
        }
    }
}
