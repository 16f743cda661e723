package app.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import x4.g0_2;

public final class SignInRequest extends y4.a_2 {
    public static final Parcelable.Creator<SignInRequest> CREATOR = new SignInRequestCreator();
    final g0_2 request;
    final int version;

    SignInRequest(int version, g0_2 request) {
        this.version = version;
        this.request = request;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // Field 1 is the version and field 2 the wrapped request, written with the caller's flags.
        int header = y4.c_2.a(parcel);
        y4.c_2.k(parcel, 1, this.version);
        y4.c_2.p(parcel, 2, this.request, i, false);
        y4.c_2.b(parcel, header);
    }
}
