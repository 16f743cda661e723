/*
 * Client-side proxy for the ISignInService binder descriptor. sendRequest writes the request and
 * the callbacks object into a parcel obtained from zaa and passes it to zac with code 12.
 */
package app.signin.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zac;

public final class SignInServiceProxy extends zaa implements IInterface {
    SignInServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.signin.internal.ISignInService");
    }

    public final void sendRequest(SignInRequest signInRequest, SignInCallbacks signInCallbacks) throws RemoteException {
        Parcel parcel = zaa();
        zac.zad(parcel, signInRequest);
        zac.zae(parcel, signInCallbacks);
        // The service side has to recognise 12 as this request's transaction code.
        zac(12, parcel);
    }
}
