// Stand-in for the Play-services safe-parcel writer: an object is an int length then its fields,
// each field an int id, an int size and its payload. b_2 reads it back.
package y4;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class c_2 {
    private c_2() {
    }

    /** Starts an object: writes a length placeholder and returns its position. */
    public static int a(Parcel parcel) {
        int header = parcel.dataPosition();
        parcel.writeInt(0);
        return header;
    }

    /** Ends what a() started: writes the length of all that followed the header. */
    public static void b(Parcel parcel, int header) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(header);
        parcel.writeInt(end - header - 4);
        parcel.setDataPosition(end);
    }

    /** Writes a field's id and a size placeholder; b() fills in the size. */
    private static int field(Parcel parcel, int id) {
        parcel.writeInt(id);
        return a(parcel);
    }

    public static void k(Parcel parcel, int id, int value) {
        int header = field(parcel, id);
        parcel.writeInt(value);
        b(parcel, header);
    }

    /** Writes a Parcelable field; a null one is left out unless writeNull, then it has size 0. */
    public static void p(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
        if (value == null && !writeNull) {
            return;
        }
        int header = field(parcel, id);
        if (value != null) {
            value.writeToParcel(parcel, flags);
        }
        b(parcel, header);
    }

    public static void q(Parcel parcel, int id, String value, boolean writeNull) {
        if (value == null && !writeNull) {
            return;
        }
        int header = field(parcel, id);
        if (value != null) {
            parcel.writeString(value);
        }
        b(parcel, header);
    }

    public static void s(Parcel parcel, int id, List value, boolean writeNull) {
        if (value == null && !writeNull) {
            return;
        }
        int header = field(parcel, id);
        if (value != null) {
            parcel.writeList(value);
        }
        b(parcel, header);
    }
}
