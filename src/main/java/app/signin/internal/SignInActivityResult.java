/*
 * Parcelable result holding a request code, a result code and a data Intent, set by the
 * package-private constructor. The requestCode field is final and package-visible; the other two
 * are private. SignInCallbacksStub passes CREATOR to zac.zaa alongside ConnectionResult's creator
 * when it handles transaction 3.
 */
package app.signin.internal;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class SignInActivityResult extends AbstractSafeParcelable {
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
        // Writes requestCode, resultCode and data as field ids 1, 2 and 3 between the object's
        // header and its finish.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.requestCode);
        SafeParcelWriter.writeInt(parcel, 2, this.resultCode);
        // The parcel flags received here are passed on to the Intent's own write.
        SafeParcelWriter.writeParcelable(parcel, 3, this.data, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
