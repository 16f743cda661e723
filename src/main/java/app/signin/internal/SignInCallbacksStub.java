package app.signin.internal;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public abstract class SignInCallbacksStub extends i5.b_2 implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override // i5.b_2
    protected final boolean R3(int i, Parcel parcel, Parcel parcel2, int i2) {
        switch (i) {
            case 3:
                u4.b_2 connectionResult = (u4.b_2) i5.c_2.a(parcel, u4.b_2.CREATOR);
                SignInActivityResult signInActivityResult = (SignInActivityResult) i5.c_2.a(parcel, SignInActivityResult.CREATOR);
                break;
            case 4:
            case 6:
                Status status = (Status) i5.c_2.a(parcel, Status.CREATOR);
                break;
            case 7:
                Status status2 = (Status) i5.c_2.a(parcel, Status.CREATOR);
                GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) i5.c_2.a(parcel, GoogleSignInAccount.CREATOR);
                break;
            case 8:
                onSignInResponse((SignInResponse) i5.c_2.a(parcel, SignInResponse.CREATOR));
                break;
            case 9:
                ScopeListResponse scopeListResponse = (ScopeListResponse) i5.c_2.a(parcel, ScopeListResponse.CREATOR);
                break;
            default:
                return false;
        }
        // An empty reply marks success for every handled code.
        parcel2.writeNoException();
        return true;
    }
}
