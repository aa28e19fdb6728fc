package com.ixrevan.sns.core.data.source.applicant.remote

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Item (question) of a questionnaire section.
 */
@Parcelize
data class Item(

    /**
     * The ID of the item.
     */
    @SerializedName("id")
    val id: String?,

    /**
     * Title of the item (question).
     */
    @SerializedName("title")
    val title: String?,

    /**
     * Description of the item.
     */
    @SerializedName("desc")
    val desc: String?,

    /**
     * Type of the item (question). [FieldType]
     */
    @SerializedName("type")
    val type: String?,

    /**
     * Defines whether the item (question) is required or not. Set the value to true to make the question required.
     * Set to false to make the question not required.
     */
    @SerializedName("required")
    val required: Boolean?,

    /**
     * Format of the item value. [FieldFormat]
     */
    @SerializedName("format")
    val format: String?,

    /**
     * Item (question) hint.
     */
    @SerializedName("placeholder")
    val placeholder: String?,

    /**
     * Condition that determines whether the item is displayed or not.
     */
    @SerializedName("condition")
    val condition: String?,

    /**
     * List of the options that can be selected by the user. [Option]
     */
    @SerializedName("options")
    val options: List<Option>? = emptyList(),
) : Parcelable
