/*
 * Handles incoming binder transactions for the ISignInCallbacks descriptor by dispatching on the
 * transaction code. Only code 8 reaches onSignInResponse, with the SignInResponse that zac.zaa
 * returns. Codes 3, 4, 6, 7 and 9 each pass the parcel and one or two creators to zac.zaa and
 * discard the results. Every recognised code writes a no-exception reply, and any other code
 * returns false.
 */
package app.signin.internal;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.base.zab;
import com.google.android.gms.internal.base.zac;

public abstract class SignInCallbacksStub extends zab implements SignInCallbacks {
    public SignInCallbacksStub() {
        // This descriptor string has to match the one the calling side uses for these
        // transactions.
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override // zab
    protected final boolean zaa(int i, Parcel parcel, Parcel parcel2, int i2) {
        switch (i) {
            case 3:
                zac.zaa(parcel, ConnectionResult.CREATOR);
                zac.zaa(parcel, SignInActivityResult.CREATOR);
                break;
            case 4:
            case 6:
                zac.zaa(parcel, Status.CREATOR);
                break;
            case 7:
                zac.zaa(parcel, Status.CREATOR);
                zac.zaa(parcel, GoogleSignInAccount.CREATOR);
                break;
            case 8:
                // The one code whose payload is handed on to a subclass.
                onSignInResponse((SignInResponse) zac.zaa(parcel, SignInResponse.CREATOR));
                break;
            case 9:
                zac.zaa(parcel, ScopeListResponse.CREATOR);
                break;
            default:
                return false;
        }
        // Reached only for recognised codes; the default case returns before writing any reply.
        parcel2.writeNoException();
        return true;
    }
}
