// Stand-in for the Play-services resolve-account response: only the resolved account's name.
package x4;

import android.os.Parcel;
import android.os.Parcelable;

public final class i0_2 extends y4.a_2 {
    public static final Parcelable.Creator<i0_2> CREATOR = new Parcelable.Creator<i0_2>() {
        @Override
        public i0_2 createFromParcel(Parcel parcel) {
            return new i0_2(parcel.readString());
        }

        @Override
        public i0_2[] newArray(int size) {
            return new i0_2[size];
        }
    };
    private final String accountName;

    public i0_2(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountName() {
        return accountName;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(accountName);
    }
}
