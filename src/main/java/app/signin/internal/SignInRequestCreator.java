package app.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import x4.g0_2;
import y4.b_2;

/** Reads back the fields SignInRequest.writeToParcel writes: 1 version, 2 wrapped request. */
public final class SignInRequestCreator implements Parcelable.Creator<SignInRequest> {
    @Override
    public SignInRequest createFromParcel(Parcel parcel) {
        int end = b_2.start(parcel);
        int version = 0;
        g0_2 request = null;
        while (parcel.dataPosition() < end) {
            switch (b_2.nextField(parcel)) {
                case 1:
                    version = b_2.readInt(parcel);
                    break;
                case 2:
                    request = b_2.readParcelable(parcel, g0_2.CREATOR);
                    break;
                default:
                    b_2.skip(parcel);
            }
        }
        b_2.end(parcel, end);
        return new SignInRequest(version, request);
    }

    @Override
    public SignInRequest[] newArray(int size) {
        return new SignInRequest[size];
    }
}
