/*
 * Rebuilds a SignInActivityResult from a SafeParcel by reading tagged fields until the object's
 * end; each header says which field follows and how long it is, so unknown ids are skipped and the
 * order of fields in the parcel does not matter.
 */
package app.signin.internal;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Reads back the fields SignInActivityResult.writeToParcel writes: 1 request code, 2 result code, 3 data. */
public final class SignInActivityResultCreator implements Parcelable.Creator<SignInActivityResult> {
    @Override
    public SignInActivityResult createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Codes absent from the parcel stay 0 and the data stays null.
        int requestCode = 0;
        int resultCode = 0;
        Intent data = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    requestCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    resultCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    // The Intent is read with its own CREATOR from inside this field.
                    data = SafeParcelReader.createParcelable(parcel, header, Intent.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Throws unless the reads stopped exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new SignInActivityResult(requestCode, resultCode, data);
    }

    @Override
    public SignInActivityResult[] newArray(int size) {
        return new SignInActivityResult[size];
    }
}
