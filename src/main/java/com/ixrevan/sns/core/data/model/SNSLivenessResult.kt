/*
 * Models a liveness check outcome as a sealed Parcelable type with two variants, face detection
 * and face authentication. Each variant writes its fields to a Parcel in writeToParcel and reads
 * them back in its secondary constructor. The CREATOR companions pass that constructor to Android
 * when it unparcels an object.
 */
package com.ixrevan.sns.core.data.model

import android.os.Parcel
import android.os.Parcelable

sealed class SNSLivenessResult : Parcelable {
    class FaceDetection(
        val reason: SNSLivenessReason
    ) : Parcelable, SNSLivenessResult() {

        constructor(parcel: Parcel) : this(parcel.readSerializable() as SNSLivenessReason)

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeSerializable(reason)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<FaceDetection> {
            override fun createFromParcel(parcel: Parcel): FaceDetection {
                return FaceDetection(parcel)
            }

            override fun newArray(size: Int): Array<FaceDetection?> {
                return arrayOfNulls(size)
            }
        }
    }

    class FaceAuth(
        val id: String?,
        val type: String?,
        val reason: SNSLivenessReason,
        answer: String?
    ) : Parcelable, SNSLivenessResult() {

        val answerType = AnswerType.fromValue(answer)

        /**
         * Reads in the same order that writeToParcel writes: id, type, reason, then answer.
         * Changing only one side misaligns every later field.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readSerializable() as SNSLivenessReason,
            parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(type)
            parcel.writeSerializable(reason)
            // Stores answerType's value rather than the original constructor argument, so
            // unparcelling rebuilds answerType through AnswerType.fromValue. A null answerType
            // writes null.
            parcel.writeString(answerType?.value)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<FaceAuth> {
            override fun createFromParcel(parcel: Parcel): FaceAuth {
                return FaceAuth(parcel)
            }

            override fun newArray(size: Int): Array<FaceAuth?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object

}
