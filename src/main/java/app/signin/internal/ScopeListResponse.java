/*
 * Parcelable response pairing an account name with a list of scope strings. writeToParcel writes
 * the scopes as field 1 and the account name as field 2 inside an object header, and CREATOR holds
 * the ScopeListResponseCreator used to read one back. SignInCallbacksStub passes that creator to
 * zac.zaa for transaction 9.
 */
package app.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

public final class ScopeListResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ScopeListResponse> CREATOR = new ScopeListResponseCreator();
    private final String accountName;
    private final List scopes;

    public ScopeListResponse(List scopes, String accountName) {
        this.scopes = scopes;
        this.accountName = accountName;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // The header opened here must be finished only after every field, because
        // finishObjectHeader records the size of all that was written since.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeStringList(parcel, 1, this.scopes, false);
        SafeParcelWriter.writeString(parcel, 2, this.accountName, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
