/*
 * Lists the image output formats and carries each one across a Parcel as an int code.
 * writeToParcel writes the code and createFromParcel uses it as an index into FORMATS, so each
 * constant's code must equal its position in that array.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public enum BitmapFormat implements Parcelable {
    JPEG(0),
    PNG(1),
    BMP24(2),
    BMP24GRAY(3),
    BMP8GRAY(4),
    BMP1(5);

    static BitmapFormat[] FORMATS = new BitmapFormat[]{JPEG, PNG, BMP24, BMP24GRAY, BMP8GRAY, BMP1};
    public static final Parcelable.Creator<BitmapFormat> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            // A code outside 0 to 5 makes this array index throw.
            return BitmapFormat.FORMATS[in.readInt()];
        }

        @Override
        public Object[] newArray(int size) {
            return new BitmapFormat[size];
        }
    };

    int format = 0;

    private BitmapFormat(int format) {
        this.format = format;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.format);
    }
}
