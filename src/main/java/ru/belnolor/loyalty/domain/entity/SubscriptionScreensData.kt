/*
 * Describes subscription flow screens as JSON decoded with kotlinx.serialization. A
 * SubscriptionScreensData holds an ordered list of screens. Each screen is either an Info screen,
 * built from typed UI blocks and buttons, or a TextInput screen with a length rule and one button.
 * Sealed interfaces choose the concrete class by matching the class discriminator against each
 * @SerialName.
 */
package ru.belnolor.loyalty.domain.entity

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.common.Icon
import ru.belnolor.core_entity.entity.deli_kit.components.list_item.ListItem
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.core_entity.serializer.action.ActionDeserializer

@Serializable
data class SubscriptionScreensData(
    val screens: List<Screen>,
) {
    /**
     * Each screen object's discriminator must equal "Info" or "TextInput" to pick a subclass.
     */
    @Serializable
    sealed interface Screen {

        @Serializable
        @SerialName("Info")
        data class Info(
            val title: String,
            val subtitle: String? = null,
            val blocks: List<UiBlock>? = null,
            val buttons: List<ActionButton>? = null,
        ) : Screen {

            /**
             * Blocks resolve by discriminator to Illustration, Benefit, Items or Space.
             */
            @Serializable
            sealed interface UiBlock {

                @Serializable
                @SerialName("Illustration")
                data class Illustration(
                    @Contextual
                    val icon: Icon?,
                    val size: Size? = null,
                ) : UiBlock {
                    @Serializable
                    data class Size(
                        val height: Int,
                        val width: Int,
                    )
                }

                @Serializable
                @SerialName("Benefit")
                data class Benefit(
                    val items: List<Info>,
                ) : UiBlock {
                    /**
                     * Inside Benefit the name Info resolves to this nested class, not to
                     * Screen.Info.
                     */
                    @Serializable
                    data class Info(
                        val title: String,
                        val subtitle: String? = null,
                        @Contextual
                        val icon: Icon? = null
                    )
                }

                @Serializable
                @SerialName("Items")
                data class Items(
                    val items: List<Info>?,
                ) : UiBlock {

                    @Serializable
                    @SerialName("Info")
                    data class Info(
                        @SerialName("item")
                        val ui: ListItem,
                        @Serializable(with = ActionDeserializer::class)
                        val action: SduiAction? = null,
                    )
                }

                @Serializable
                @SerialName("Space")
                data class Space(
                    val height: Int
                ) : UiBlock
            }
        }

        @Serializable
        @SerialName("TextInput")
        data class TextInput(
            val title: String? = null,
            val subtitle: String? = null,
            val placeholder: String,
            val validation: Validation,
            val button: ActionButton,
        ) : Screen {
            /**
             * Holds data only: no check runs here, and both fields must be present in JSON.
             */
            @Serializable
            data class Validation(
                val minLength: Int,
                val caption: String,
            )
        }
    }
}
