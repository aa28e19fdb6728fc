/*
 * Serializable navigation arguments for camera registration: an id, a Front or Back type, optional
 * onboarding resources, a camera screen title and optional masks. The nested types carry Android
 * resource ids rather than resolved text, so receivers resolve them later. Equality and hashing
 * span all five properties.
 */
package ru.belnolor.camera_registration.navigation.params

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import java.io.Serializable

class CameraRegistrationStartParams(
    val id: String,
    val type: Type,
    val onBoarding: OnBoarding? = null,
    val cameraScreen: CameraScreen,
    val masks: List<Mask>? = null,
) : Serializable {

    /**
     * Closed to two singleton cases, so a when over Type needs only Front and Back.
     */
    sealed class Type : Serializable {
        object Front : Type()
        object Back : Type()
    }

    data class OnBoarding(
        @DrawableRes val imageId: Int,
        @StringRes val actionId: Int,
        @StringRes val titleId: Int?,
        @StringRes val subTitleId: Int?,
    ) : Serializable

    data class CameraScreen(
        @StringRes val titleId: Int?,
    ) : Serializable

    data class Mask(
        @DrawableRes val iconId: Int,
        @StringRes val titleId: Int?,
        val analyticId: String,
    ) : Serializable

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CameraRegistrationStartParams) return false

        // Checks the properties in declaration order and stops at the first mismatch; the nested
        // data classes and List compare by content.
        if (id != other.id) return false
        if (type != other.type) return false
        if (onBoarding != other.onBoarding) return false
        if (cameraScreen != other.cameraScreen) return false
        if (masks != other.masks) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        // A null onBoarding or masks adds 0, so equal instances with both absent still hash alike.
        result = 31 * result + (onBoarding?.hashCode() ?: 0)
        result = 31 * result + cameraScreen.hashCode()
        result = 31 * result + (masks?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CameraRegistrationStartParams(id=$id, type=$type, onBoarding=$onBoarding, cameraScreen=$cameraScreen, masks=$masks)"
    }
}
