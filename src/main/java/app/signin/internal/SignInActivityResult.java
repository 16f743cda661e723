package app.signin.internal;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class SignInActivityResult extends y4.a_2 {
    public static final Parcelable.Creator<SignInActivityResult> CREATOR = new SignInActivityResultCreator();
    private Intent data;
    final int requestCode;
    private int resultCode;

    SignInActivityResult(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // Writes requestCode, resultCode and data as field ids 1, 2 and 3 between the header from
        // a() and the closing b() call.
        int header = y4.c_2.a(parcel);
        y4.c_2.k(parcel, 1, this.requestCode);
        y4.c_2.k(parcel, 2, this.resultCode);
        y4.c_2.p(parcel, 3, this.data, i, false);
        y4.c_2.b(parcel, header);
    }
}
