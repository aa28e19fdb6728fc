/*
 * Bundles what the comment screen displays and implements Parcelable by hand. writeToParcel writes
 * the seven fields in declaration order and CREATOR reads them back in that same order, so adding
 * or reordering a field needs matching changes in both places.
 */
package ru.belnolor.comment.presentation.state

import android.os.Parcel
import android.os.Parcelable

data class CommentViewState(
    val id: String,
    val title: String,
    val hint: String,
    val action: String,
    val maxSymbols: Int,
    val currentCounter: String,
    val topPadding: Int
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        dest.writeString(this.title)
        dest.writeString(this.hint)
        dest.writeString(this.action)
        dest.writeInt(this.maxSymbols)
        dest.writeString(this.currentCounter)
        dest.writeInt(this.topPadding)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CommentViewState> {
        override fun createFromParcel(source: Parcel): CommentViewState {
            // Reads are positional and must mirror writeToParcel; each readString()!! throws if
            // that string was written as null.
            return CommentViewState(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readInt(),
                source.readString()!!,
                source.readInt()
            )
        }

        override fun newArray(size: Int): Array<CommentViewState?> {
            return arrayOfNulls(size)
        }
    }
}
