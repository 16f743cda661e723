package app.signin.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class SignInServiceProxy extends i5.a_2 implements IInterface {
    SignInServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.signin.internal.ISignInService");
    }

    /**
     * Writes the request and the callbacks binder into one parcel and sends it as transaction 12.
     */
    public final void sendRequest(SignInRequest signInRequest, SignInCallbacks signInCallbacks) throws RemoteException {
        Parcel parcel = m0();
        i5.c_2.b(parcel, signInRequest);
        i5.c_2.c(parcel, signInCallbacks);
        G0(12, parcel);
    }
}
