/*
 * Converts a ProfileResponse into the domain Profile. toProfile builds the whole entity in one
 * expression: it calls resolveStatus for the status and mapUserSettings for the settings, and
 * hands region, client package and block-screen button conversion to the injected mappers. Missing
 * DTO fields become empty strings, false, zero or empty lists. A status that cannot be resolved
 * makes toProfile throw.
 */
package ru.belnolor.settings.data.mapper

import ru.belnolor.b2b.domain.entity.B2bRequestStatus
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.network.entity.toUrlString
import ru.belnolor.packages.domain.mapper.ClientPackageMapper
import ru.belnolor.settings.R
import ru.belnolor.settings.data.dto.profile.ProfileResponse
import ru.belnolor.settings.data.dto.user.SupportContactDto
import ru.belnolor.settings.data.dto.user.UserSettingsDto
import ru.belnolor.settings.domain.entity.Insurances
import ru.belnolor.settings.domain.entity.Profile
import ru.belnolor.settings.domain.entity.ProfileStatus
import ru.belnolor.settings.domain.entity.ProfileUiData
import ru.belnolor.settings.domain.entity.SupportContact
import ru.belnolor.settings.domain.entity.UserData
import ru.belnolor.settings.domain.entity.UserFeatures
import ru.belnolor.settings.domain.entity.UserSettings
import ru.belnolor.settings.domain.error.IllegalProfileStatusException
import ru.belnolor.util.android.extensions.parseColor
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.joinNonBlank
import ru.belnolor.util.extensions.orFalse
import ru.belnolor.util.extensions.orZeroInt
import ru.belnolor.util.extensions.toStringWithoutTrailingZero

class ProfileDtoToEntityMapperImpl(
    private val regionMapper: RegionEntityMapper,
    private val clientPackageMapper: ClientPackageMapper,
    private val resourceManager: ResourceManager,
    private val buttonDtoMapper: ButtonDtoMapper
) : ProfileDtoToEntityMapper {

    /**
     * A block screen in ui always wins and gives SUSPENDED. Next, the contract-signing flag turns
     * any code except NEED_AGREEMENT into NEED_NEW_AGREEMENT, even a code findByCode cannot
     * resolve. Only after that is the parsed code used, and a null result throws
     * IllegalProfileStatusException. Example: an ACTIVE code with isNeedToSignContract true yields
     * NEED_NEW_AGREEMENT.
     */
    private fun resolveStatus(resp: ProfileResponse): ProfileStatus {
        val status = ProfileStatus.findByCode(resp.profileData.status)
        return if (resp.ui?.blockScreen != null) {
            ProfileStatus.SUSPENDED
        } else if (resp.profileData.settings?.isNeedToSignContract == true &&
            status != ProfileStatus.NEED_AGREEMENT
        ) {
            ProfileStatus.NEED_NEW_AGREEMENT
        } else {
            status ?: throw IllegalProfileStatusException()
        }
    }

    /**
     * Keeps the order of the DTO list and turns each null field into an empty string or list.
     */
    private fun mapSupportContacts(supportContacts: List<SupportContactDto>): List<SupportContact> =
        supportContacts.map {
            SupportContact(
                it.link.orEmpty(),
                it.storeLinks.orEmpty(),
                it.label.orEmpty(),
                it.type.orEmpty()
            )
        }

    /**
     * Nullable flags map to false, counts to zero and text to empty strings; updateUrl is passed
     * through unchanged.
     */
    private fun mapUserSettings(dto: UserSettingsDto) = UserSettings(
        supportPhone = dto.supportPhone.orEmpty(),
        isNeedToSignContract = dto.isNeedToSignContract.orFalse(),
        isRadarAutobookingAvailable = dto.isRadarAutobookingAvailable.orFalse(),
        isNeedShowAutoFixHold = dto.isNeedShowAutoFixHold.orFalse(),
        autoHoldValue = dto.costOfHold?.value?.let {
            joinNonBlank(it.toDouble().toStringWithoutTrailingZero(), dto.costOfHold?.unit.orEmpty())
        } ?: "",
        isRatingEnabled = dto.isRatingEnabled.orFalse(),
        supportContactList = dto.supportContacts?.let { mapSupportContacts(it) }.orEmpty(),
        autoChooseCar = dto.autoChooseCar.orFalse(),
        expiringDocumentsCount = dto.expiringDocumentsCount.orZeroInt(),
        updateUrl = dto.updateUrl,
    )

    /**
     * Region stays null when the response has none. Without a settings object, every UserSettings
     * field gets its empty default and updateUrl keeps its constructor default; resolveStatus then
     * cannot pick NEED_NEW_AGREEMENT. Other fallbacks: reasonTitle takes a string resource, an
     * unrecognised b2bRequestStatus code becomes CAN_SEND, bonus becomes 0, insurances is built
     * only from a non-blank title, and each feature flag is true only when its enabled value is
     * exactly true. Any exception from resolveStatus propagates out of this call.
     */
    override fun toProfile(dto: ProfileResponse) = Profile(
        region = dto.region?.let { regionMapper.toRegion(it) },
        profileData = UserData(
            userId = dto.profileData.userId.orEmpty(),
            username = dto.profileData.username.orEmpty(),
            email = UserData.Email(
                value = dto.profileData.email?.email.orEmpty(),
                isConfirmed = dto.profileData.email?.isConfirmed().orFalse()
            ),
            name = dto.profileData.name.orEmpty(),
            ratingText = dto.profileData.rating?.currentText.orEmpty(),
            status = resolveStatus(dto),
            reasonText = dto.profileData.text.orEmpty(),
            settings = dto.profileData.settings?.let { mapUserSettings(it) }
                ?: UserSettings(
                    supportPhone = "",
                    isNeedToSignContract = false,
                    isRadarAutobookingAvailable = false,
                    isNeedShowAutoFixHold = false,
                    autoHoldValue = "",
                    isRatingEnabled = false,
                    supportContactList = emptyList<SupportContact>(),
                    autoChooseCar = false,
                    expiringDocumentsCount = 0
                ),
            bonus = dto.profileData.bonus ?: 0f,
            insurance = dto.profileData.insurance.orFalse(),
            refCode = dto.profileData.refCode.orEmpty(),
            reasonTitle = dto.profileData.refuseTitle
                ?: resourceManager.getString(R.string.a),
            isB2bAvailable = dto.profileData.isB2bAvailable.orFalse(),
            isB2b = dto.profileData.isB2b.orFalse(),
            b2bRequestStatus = B2bRequestStatus.fromCode(dto.profileData.b2bRequestStatus)
                ?: B2bRequestStatus.CAN_SEND,
            b2bRegisterButtonText = dto.profileData.b2bRegisterButton?.title,
            b2bRegisterButtonUrl = dto.profileData.b2bRegisterButton?.url,
            companyName = dto.profileData.companyName.orEmpty(),
            analyticsBlockedReason = dto.profileData.analyticsBlockedReason,
            analyticsDeclinedReason = dto.profileData.analyticsDeclinedReason,
            isPackageAvailable = dto.profileData.isPackageAvailable.orFalse(),
            clientPackage = dto.profileData.clientPackageDto?.let { clientPackageMapper.toClientPackage(it) },
            insurances = dto.profileData.insurances?.title?.takeIf { it.isNotBlank() }?.let { Insurances(it) },
            isMapEnabled = dto.profileData.isMapEnabled.orFalse(),
            additional = dto.profileData.additional.orEmpty(),
        ),
        ui = ProfileUiData(
            blockScreen = dto.ui?.blockScreen?.let {
                // Built only when ui carries a block screen, which also forces SUSPENDED in
                // resolveStatus. A null button list becomes empty, and both null entries and null
                // results of toUiBlock are skipped.
                ProfileUiData.BlockScreen(
                    title = it.title.orEmpty(),
                    subTitle = it.subtitle.orEmpty(),
                    icon = it.iconUrl.toUrlString(),
                    color = it.backgroundColor.parseColor(),
                    buttons = it.buttons
                        ?.mapNotNull { buttonDto -> buttonDto?.let { item -> buttonDtoMapper.toUiBlock(item) } }
                        ?: emptyList()
                )
            }
        ),
        features = UserFeatures(
            documents = dto.profileData.features?.documents?.enabled == true,
            b2b = dto.profileData.features?.b2b?.enabled == true,
        )
    )
}
