// Stand-in for the Play-services signed-in account: only its id, read from the account's saved JSON.
package com.google.android.gms.auth.api.signin;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public final class GoogleSignInAccount extends y4.a_2 {
    public static final Parcelable.Creator<GoogleSignInAccount> CREATOR = new Parcelable.Creator<GoogleSignInAccount>() {
        @Override
        public GoogleSignInAccount createFromParcel(Parcel parcel) {
            return new GoogleSignInAccount(parcel.readString());
        }

        @Override
        public GoogleSignInAccount[] newArray(int size) {
            return new GoogleSignInAccount[size];
        }
    };
    private final String id;

    private GoogleSignInAccount(String id) {
        this.id = id;
    }

    /** Reads an account from its JSON; throws JSONException when the text is not JSON or has no "id". */
    public static GoogleSignInAccount F(String json) throws JSONException {
        return new GoogleSignInAccount(new JSONObject(json).getString("id"));
    }

    public String getId() {
        return id;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
    }
}
