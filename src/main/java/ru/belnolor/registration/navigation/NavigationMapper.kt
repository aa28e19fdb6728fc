/*
 * Maps a document to the registration camera route. The public extension Document.toCameraPath
 * switches on the document type and passes a fixed camera side, screen title string and onboarding
 * string and image resources to a private DocumentType overload. That overload wraps them with the
 * type id into CameraRegistrationStartParams inside RegPath.Camera. Both are member extensions, so
 * callers need a NavigationMapper in scope, for example with(mapper) { doc.toCameraPath() }.
 */
package ru.belnolor.registration.navigation

import ru.belnolor.camera_registration.navigation.params.CameraRegistrationStartParams
import ru.belnolor.camera_registration.navigation.params.CameraRegistrationStartParams.CameraScreen
import ru.belnolor.camera_registration.navigation.params.CameraRegistrationStartParams.Type
import ru.belnolor.documents_registration_api.entity.Document
import ru.belnolor.documents_registration_api.entity.DocumentType
import ru.belnolor.registration.R

class NavigationMapper {
    /**
     * Arguments are reordered for OnBoarding: a call with (title, description, instruction, image)
     * builds OnBoarding(image, title, instruction, description). The type's id goes first, so the
     * camera params name the document type being captured.
     */
    private fun DocumentType.toCameraPath(
        cameraType: CameraRegistrationStartParams.Type,
        cameraUi: CameraRegistrationStartParams.CameraScreen,
        titleRS: Int,
        descriptionRS: Int,
        instructionRS: Int,
        imageRes: Int,
    ) = RegPath.Camera(
        CameraRegistrationStartParams(
            this.id,
            cameraType,
            CameraRegistrationStartParams.OnBoarding(
                imageRes,
                titleRS,
                instructionRS,
                descriptionRS,
            ),
            cameraUi
        )
    )

    /**
     * The when is the return value and has no else branch, so it must list every DocumentType;
     * adding a value to that type stops compilation here until a branch is written.
     */
    fun Document.toCameraPath(): RegPath.Camera {
        return when (this.type) {
            // UNKNOWN shares the main passport page setup, so a document of unrecognised type
            // opens the camera exactly as for that page.
            DocumentType.PASSPORT_MAIN,
            DocumentType.UNKNOWN -> {
                this.type.toCameraPath(
                    Type.Back,
                    CameraScreen(R.string.v),
                    R.string.z0,
                    R.string.l0,
                    R.string.m0,
                    R.drawable.r
                )
            }
            // Same camera side and title as the main page; only the screen string, onboarding
            // strings and image differ.
            DocumentType.PASSPORT_REGISTRATION -> {
                this.type.toCameraPath(
                    Type.Back,
                    CameraScreen(R.string.y),
                    R.string.z0,
                    R.string.u0,
                    R.string.n0,
                    R.drawable.s
                )
            }
            // Uses Type.Front, as the other two selfie branches do, while document pages use
            // Type.Back. It is also the only branch whose title is R.string.A0 rather than
            // R.string.z0.
            DocumentType.SELFIE -> {
                this.type.toCameraPath(
                    Type.Front,
                    CameraScreen(R.string.B),
                    R.string.A0,
                    R.string.o0,
                    R.string.p0,
                    R.drawable.t
                )
            }
            DocumentType.RESIDENCE_PERMIT_MAIN -> {
                this.type.toCameraPath(
                    Type.Back,
                    CameraScreen(R.string.x),
                    R.string.z0,
                    R.string.q0,
                    R.string.r0,
                    R.drawable.u
                )
            }
            DocumentType.RESIDENCE_PERMIT_REGISTRATION -> {
                this.type.toCameraPath(
                    Type.Back,
                    CameraScreen(R.string.w),
                    R.string.z0,
                    R.string.s0,
                    R.string.t0,
                    R.drawable.v
                )
            }
            // Front camera, matching the ordinary selfie, but it keeps the shared R.string.z0
            // title.
            DocumentType.RESIDENCE_PERMIT_SELFIE -> {
                this.type.toCameraPath(
                    Type.Front,
                    CameraScreen(R.string.A),
                    R.string.z0,
                    R.string.x0,
                    R.string.y0,
                    R.drawable.w
                )
            }
            // Each licence side gets its own screen string, onboarding strings and image, while
            // the camera side stays Back.
            DocumentType.LICENSE_FRONT -> {
                this.type.toCameraPath(
                    Type.Back,
                    CameraScreen(R.string.s),
                    R.string.z0,
                    R.string.E,
                    R.string.F,
                    R.drawable.n
                )
            }
            DocumentType.LICENSE_BACK -> {
                this.type.toCameraPath(
                    Type.Back,
                    CameraScreen(R.string.r),
                    R.string.z0,
                    R.string.C,
                    R.string.D,
                    R.drawable.m
                )
            }

            DocumentType.ID_PASSPORT_MAIN -> {
                this.type.toCameraPath(
                    Type.Back,
                    CameraScreen(R.string.u),
                    R.string.z0,
                    R.string.g0,
                    R.string.h0,
                    R.drawable.p
                )
            }

            DocumentType.ID_PASSPORT_REVERSE -> {
                this.type.toCameraPath(
                    Type.Back,
                    CameraScreen(R.string.t),
                    R.string.z0,
                    R.string.i0,
                    R.string.j0,
                    R.drawable.o
                )
            }

            // Front camera like the other selfie branches; every resource apart from the title is
            // specific to this type.
            DocumentType.ID_PASSPORT_SELFIE -> {
                this.type.toCameraPath(
                    Type.Front,
                    CameraScreen(R.string.z),
                    R.string.z0,
                    R.string.v0,
                    R.string.w0,
                    R.drawable.q
                )
            }
        }
    }

}
