package app.signin.internal;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import y4.b_2;

/** Reads back the fields SignInActivityResult.writeToParcel writes: 1 request code, 2 result code, 3 data. */
public final class SignInActivityResultCreator implements Parcelable.Creator<SignInActivityResult> {
    @Override
    public SignInActivityResult createFromParcel(Parcel parcel) {
        int end = b_2.start(parcel);
        int requestCode = 0;
        int resultCode = 0;
        Intent data = null;
        while (parcel.dataPosition() < end) {
            switch (b_2.nextField(parcel)) {
                case 1:
                    requestCode = b_2.readInt(parcel);
                    break;
                case 2:
                    resultCode = b_2.readInt(parcel);
                    break;
                case 3:
                    data = b_2.readParcelable(parcel, Intent.CREATOR);
                    break;
                default:
                    b_2.skip(parcel);
            }
        }
        b_2.end(parcel, end);
        return new SignInActivityResult(requestCode, resultCode, data);
    }

    @Override
    public SignInActivityResult[] newArray(int size) {
        return new SignInActivityResult[size];
    }
}
