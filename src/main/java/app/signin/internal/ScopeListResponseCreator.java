package app.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import y4.b_2;

/** Reads back the fields ScopeListResponse.writeToParcel writes: 1 scope list, 2 account name. */
public final class ScopeListResponseCreator implements Parcelable.Creator<ScopeListResponse> {
    @Override
    public ScopeListResponse createFromParcel(Parcel parcel) {
        int end = b_2.start(parcel);
        List scopes = null;
        String accountName = null;
        while (parcel.dataPosition() < end) {
            switch (b_2.nextField(parcel)) {
                case 1:
                    scopes = b_2.readList(parcel);
                    break;
                case 2:
                    accountName = b_2.readString(parcel);
                    break;
                default:
                    b_2.skip(parcel);
            }
        }
        b_2.end(parcel, end);
        return new ScopeListResponse(scopes, accountName);
    }

    @Override
    public ScopeListResponse[] newArray(int size) {
        return new ScopeListResponse[size];
    }
}
