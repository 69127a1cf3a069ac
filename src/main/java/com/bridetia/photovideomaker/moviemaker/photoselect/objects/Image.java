package com.bridetia.photovideomaker.moviemaker.photoselect.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of the device. No equals is defined: the picker's lists hold the same objects, so
 * indexOf and remove find an image by identity.
 */
public class Image implements Parcelable {
    public String path;
    // Name of the album (media-store bucket) the image belongs to.
    public String album;
    public boolean selected;

    public Image(String path, String album) {
        this.path = path;
        this.album = album;
    }

    protected Image(Parcel in) {
        path = in.readString();
        album = in.readString();
        selected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(album);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
