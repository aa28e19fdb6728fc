/*
 * Parcelable liveness events of two kinds; each writes its fields to a Parcel and is rebuilt
 * through its CREATOR and Parcel constructor. The constructors read values in the same order
 * writeToParcel writes them, since a Parcel is read sequentially.
 */
package ru.fendatia.cbr.internal.core.data.model

import android.os.Parcel
import android.os.Parcelable
import ru.fendatia.cbr.core.data.model.CBRLivenessReason

internal sealed class LivenessEvent : Parcelable {
    class ReasonLiveness(
        val reason: CBRLivenessReason,
    ): LivenessEvent() {
        /**
         * The cast throws if the serialized value is not a CBRLivenessReason.
         */
        constructor(parcel: Parcel) : this(parcel.readSerializable() as CBRLivenessReason)

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeSerializable(reason)
        }

        companion object CREATOR : Parcelable.Creator<ReasonLiveness> {
            override fun createFromParcel(parcel: Parcel): ReasonLiveness = ReasonLiveness(parcel)

            override fun newArray(size: Int): Array<ReasonLiveness?> = arrayOfNulls(size)
        }
    }
    /**
     * Unlike ReasonLiveness, this event also carries an id, type and answer.
     */
    class AnswerLiveness(
        val id: String?,
        val type: String?,
        val reason: CBRLivenessReason,
        answer: String?,
    ): LivenessEvent() {
        /**
         * Only the AnswerType form of the raw answer is kept; writeToParcel stores its value, so a
         * null answer is written as a null string.
         */
        private val answer = AnswerType.fromValue(answer)

        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readSerializable() as CBRLivenessReason,
            parcel.readString(),
        )

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(type)
            parcel.writeSerializable(reason)
            parcel.writeString(answer?.value)
        }

        companion object CREATOR : Parcelable.Creator<AnswerLiveness> {
            override fun createFromParcel(parcel: Parcel): AnswerLiveness = AnswerLiveness(parcel)

            override fun newArray(size: Int): Array<AnswerLiveness?> = arrayOfNulls(size)
        }
    }

    companion object
}
