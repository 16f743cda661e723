/*
 * Rebuilds a ScopeListResponse from a SafeParcel: it walks tagged fields up to the object's end,
 * keeps the scope list and account name, and skips any other field id.
 */
package app.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.List;

/** Reads back the fields ScopeListResponse.writeToParcel writes: 1 scope list, 2 account name. */
public final class ScopeListResponseCreator implements Parcelable.Creator<ScopeListResponse> {
    @Override
    public ScopeListResponse createFromParcel(Parcel parcel) {
        // The returned value is the parcel position where this object's data stops.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // A field missing from the parcel leaves its value null.
        List scopes = null;
        String accountName = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    scopes = SafeParcelReader.createStringList(parcel, header);
                    break;
                case 2:
                    accountName = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Throws unless the reads stopped exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ScopeListResponse(scopes, accountName);
    }

    @Override
    public ScopeListResponse[] newArray(int size) {
        return new ScopeListResponse[size];
    }
}
