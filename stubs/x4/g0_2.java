// Stand-in for the Play-services resolve-account request: only the name of the account to resolve.
package x4;

import android.os.Parcel;
import android.os.Parcelable;

public final class g0_2 extends y4.a_2 {
    public static final Parcelable.Creator<g0_2> CREATOR = new Parcelable.Creator<g0_2>() {
        @Override
        public g0_2 createFromParcel(Parcel parcel) {
            return new g0_2(parcel.readString());
        }

        @Override
        public g0_2[] newArray(int size) {
            return new g0_2[size];
        }
    };
    private final String accountName;

    public g0_2(String accountName) {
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
