/*
 * Maps profile states to integer codes; getCode reads a constant's code, which
 * ProfileUserPropertiesImpl sends to analytics, and findByCode reverses the mapping.
 */
package ru.belnolor.settings.domain.entity

enum class ProfileStatus(private val code: Int) {
    NEED_BASE_INFO(0),
    NEED_PHOTO(1),
    NEED_RELOAD_PHOTOS(111),
    ACTIVATION_PENDING(2),
    NEED_AGREEMENT(3),
    NEED_NEW_AGREEMENT(33),
    ACTIVE(4),
    DENY(5),
    SUSPENDED(-1),
    DUPLICATED_ACCOUNT(6);

    companion object {

        fun getCode(profileStatus: ProfileStatus): Int = profileStatus.code

        /**
         * Searches all constants in order and returns null for a code that has no constant, such
         * as 7.
         */
        fun findByCode(code: Int): ProfileStatus? = ProfileStatus.values().find { it.code == code }
    }
}
