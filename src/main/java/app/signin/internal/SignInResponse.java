/*
 * Parcelable response holding a version, a ConnectionResult and a zav value. The two getters
 * return the latter two unchanged, and writeToParcel writes all three as fields 1 to 3 in that
 * order. SignInCallbacksStub passes CREATOR to zac.zaa for transaction 8 and hands the returned
 * object to onSignInResponse.
 */
package app.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.zav;

public final class SignInResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SignInResponse> CREATOR = new SignInResponseCreator();
    private final ConnectionResult connectionResult;
    private final zav resolveAccountResponse;
    final int version;

    SignInResponse(int version, ConnectionResult connectionResult, zav resolveAccountResponse) {
        this.version = version;
        this.connectionResult = connectionResult;
        this.resolveAccountResponse = resolveAccountResponse;
    }

    /**
     * Returns the stored result as given to the constructor, which may be null.
     */
    public final ConnectionResult getConnectionResult() {
        return this.connectionResult;
    }

    public final zav getResolveAccountResponse() {
        return this.resolveAccountResponse;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // Field order 1 to 3 must stay in step with SignInResponseCreator, which reads these
        // fields back.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.version);
        SafeParcelWriter.writeParcelable(parcel, 2, this.connectionResult, i, false);
        SafeParcelWriter.writeParcelable(parcel, 3, this.resolveAccountResponse, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
