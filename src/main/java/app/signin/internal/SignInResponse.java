package app.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import x4.i0_2;

/**
 * Pairs a connection result with a resolve-account response. The constructor checks nothing, so
 * either getter may return null.
 */
public final class SignInResponse extends y4.a_2 {
    public static final Parcelable.Creator<SignInResponse> CREATOR = new SignInResponseCreator();
    private final u4.b_2 connectionResult;
    private final i0_2 resolveAccountResponse;
    final int version;

    SignInResponse(int version, u4.b_2 connectionResult, i0_2 resolveAccountResponse) {
        this.version = version;
        this.connectionResult = connectionResult;
        this.resolveAccountResponse = resolveAccountResponse;
    }

    public final u4.b_2 getConnectionResult() {
        return this.connectionResult;
    }

    public final i0_2 getResolveAccountResponse() {
        return this.resolveAccountResponse;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // Field ids 1 to 3 carry version, connection result and resolve response, in that order.
        int header = y4.c_2.a(parcel);
        y4.c_2.k(parcel, 1, this.version);
        y4.c_2.p(parcel, 2, this.connectionResult, i, false);
        y4.c_2.p(parcel, 3, this.resolveAccountResponse, i, false);
        y4.c_2.b(parcel, header);
    }
}
