/*
 * Describes a selectable source of demo blocks, either a bundled asset at a path or a remote URL,
 * each with an id and a display name.
 */
package ru.belnolor.demo_modules.domain.entity

sealed class DemoModulesSource(
    open val id: String,
    open val name: String
) {

    data class Asset(
        override val id: String,
        override val name: String,
        val path: String
    ) : DemoModulesSource(id, name)

    data class Url(
        override val id: String,
        override val name: String,
        val url: String
    ) : DemoModulesSource(id, name)

    companion object
}
