// Stand-in for the Play-services safe-parcelable base class: a Parcelable whose contents hold no file descriptors.
package y4;

import android.os.Parcelable;

public abstract class a_2 implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
