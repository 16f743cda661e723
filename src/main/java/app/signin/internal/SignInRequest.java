/*
 * Parcelable request holding a version number and a zat value. writeToParcel writes the version as
 * field 1 and the zat value as field 2 inside an object header. SignInServiceProxy.sendRequest
 * places this object in the parcel for transaction 12.
 */
package app.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.zat;

public final class SignInRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SignInRequest> CREATOR = new SignInRequestCreator();
    final zat request;
    final int version;

    SignInRequest(int version, zat request) {
        this.version = version;
        this.request = request;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.version);
        // The parcel flags are passed on to the nested value's own write.
        SafeParcelWriter.writeParcelable(parcel, 2, this.request, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
