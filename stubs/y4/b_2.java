// Stand-in for the Play-services safe-parcel reader: reads back, field by field, what c_2 writes.
package y4;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class b_2 {
    private b_2() {
    }

    /** Starts reading an object; returns the position where it ends. */
    public static int start(Parcel parcel) {
        int length = parcel.readInt();
        return parcel.dataPosition() + length;
    }

    /** Reads the id of the next field; one of the reads below then reads its size and payload. */
    public static int nextField(Parcel parcel) {
        return parcel.readInt();
    }

    public static int readInt(Parcel parcel) {
        parcel.readInt();
        return parcel.readInt();
    }

    /** Reads a String field; an empty one (a null written with writeNull) gives null. */
    public static String readString(Parcel parcel) {
        return parcel.readInt() == 0 ? null : parcel.readString();
    }

    public static <T> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    public static ArrayList readList(Parcel parcel) {
        return parcel.readInt() == 0 ? null : parcel.readArrayList(b_2.class.getClassLoader());
    }

    /** Skips a field this reader does not know. */
    public static void skip(Parcel parcel) {
        int size = parcel.readInt();
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    /** Ends the object: moves to the end that start() gave. */
    public static void end(Parcel parcel, int end) {
        parcel.setDataPosition(end);
    }
}
