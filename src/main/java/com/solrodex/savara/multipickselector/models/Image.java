/*
 * Holds one device photo's file path and whether it is picked, and flattens both into a Parcel so
 * a list of picks can travel in an Intent. writeToParcel and CREATOR must keep the same order: the
 * path first, then the flag as an int.
 */
package com.solrodex.savara.multipickselector.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A photo of the device and whether the user picked it.
 */
public class Image implements Parcelable, Serializable {
    public String path;
    public boolean isSelected;

    public Image(String path) {
        this.path = path;
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            Image image = new Image(source.readString());
            // Any int other than 1 reads back as not selected.
            image.isSelected = source.readInt() == 1;
            return image;
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(isSelected ? 1 : 0);
    }
}
