package app.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class ScopeListResponse extends y4.a_2 {
    public static final Parcelable.Creator<ScopeListResponse> CREATOR = new ScopeListResponseCreator();
    private final String accountName;
    private final List scopes;

    public ScopeListResponse(List scopes, String accountName) {
        this.scopes = scopes;
        this.accountName = accountName;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // Field 1 holds the scope list and field 2 the account name; both are the references
        // passed to the constructor.
        int header = y4.c_2.a(parcel);
        y4.c_2.s(parcel, 1, this.scopes, false);
        y4.c_2.q(parcel, 2, this.accountName, false);
        y4.c_2.b(parcel, header);
    }
}
