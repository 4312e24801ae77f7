/*
 * Holds one recipe entry and lets it pass through a Parcel. writeToParcel writes an int followed
 * by five strings, and the Parcel constructor, reached through CREATOR, reads them back in exactly
 * that order; adding or moving a field means changing both methods the same way.
 */
package com.rennorix.lunch;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeModel implements Parcelable {
    /**
     * Android uses this to rebuild single items and arrays from a Parcel.
     */
    public static final Creator<HomeModel> CREATOR = new Creator<HomeModel>() {
        public final HomeModel createFromParcel(Parcel in) {
            return new HomeModel(in);
        }

        public final HomeModel[] newArray(int size) {
            return new HomeModel[size];
        }
    };
    /**
     * A number stored on the item; both adapters pass it to their click callbacks.
     */
    int position;
    String mName;
    String duration;
    String imageName;
    String mCategory;
    String subtitle;

    public HomeModel() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.position);
        dest.writeString(this.mName);
        dest.writeString(this.duration);
        dest.writeString(this.imageName);
        dest.writeString(this.mCategory);
        dest.writeString(this.subtitle);
    }

    /**
     * The read order must match writeToParcel: position first, then mName, duration, imageName,
     * mCategory and subtitle.
     */
    protected HomeModel(Parcel in) {
        this.position = in.readInt();
        this.mName = in.readString();
        this.duration = in.readString();
        this.imageName = in.readString();
        this.mCategory = in.readString();
        this.subtitle = in.readString();
    }
}
