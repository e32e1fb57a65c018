/*
 * A Parcelable holder of an image's thumbnail URL, large-image URL and Rect bounds, written to and
 * read from a Parcel.
 */
package g;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发动态 选择图片
 */

public class ImageInfo implements Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them. Any change to one side must be
     * copied to the other, or the values shift into the wrong fields.
     */
    protected ImageInfo(Parcel in) {
        thumbUrl = in.readString();
        bigImgUrl = in.readString();
        // Rect's class loader lets the Rect be rebuilt. A null bounds written by writeParcelable
        // is read back as null.
        bounds = in.readParcelable(Rect.class.getClassLoader());
    }

    /**
     * The Parcelable runtime looks this creator up by the name CREATOR, so it must stay public and
     * static.
     */
    public static final Parcelable.Creator<ImageInfo> CREATOR = new Parcelable.Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel in) {
            return new ImageInfo(in);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };

    /**
     * equals is not overridden, so lists of ImageInfo are searched by instance identity.
     */
    private String thumbUrl;//缩略图
    private String bigImgUrl;//留给大图使用

    private Rect bounds;

    public ImageInfo() {
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getBigImgUrl() {
        return bigImgUrl;
    }

    public void setBigImgUrl(String bigImgUrl) {
        this.bigImgUrl = bigImgUrl;
    }

    public Rect getBounds() {
        return bounds;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumbUrl);
        dest.writeString(bigImgUrl);
        dest.writeParcelable(bounds, flags);
    }
}
