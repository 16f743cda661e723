package app.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import x4.i0_2;
import y4.b_2;

/** Reads back the fields SignInResponse.writeToParcel writes: 1 version, 2 connection result, 3 resolve response. */
public final class SignInResponseCreator implements Parcelable.Creator<SignInResponse> {
    @Override
    public SignInResponse createFromParcel(Parcel parcel) {
        int end = b_2.start(parcel);
        int version = 0;
        u4.b_2 connectionResult = null;
        i0_2 resolveAccountResponse = null;
        while (parcel.dataPosition() < end) {
            switch (b_2.nextField(parcel)) {
                case 1:
                    version = b_2.readInt(parcel);
                    break;
                case 2:
                    connectionResult = b_2.readParcelable(parcel, u4.b_2.CREATOR);
                    break;
                case 3:
                    resolveAccountResponse = b_2.readParcelable(parcel, i0_2.CREATOR);
                    break;
                default:
                    b_2.skip(parcel);
            }
        }
        b_2.end(parcel, end);
        return new SignInResponse(version, connectionResult, resolveAccountResponse);
    }

    @Override
    public SignInResponse[] newArray(int size) {
        return new SignInResponse[size];
    }
}
