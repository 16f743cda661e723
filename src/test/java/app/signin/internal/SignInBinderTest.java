/*
 * Checks the sign-in binder classes in-process under Robolectric: the service proxy's outgoing
 * transaction, the callbacks stub's handling of an incoming one, and parcel round trips of two
 * response types. A local Binder stands in for the remote service, and the helpers at the end
 * build and compare parcels.
 */
package app.signin.internal;

import static org.junit.Assert.*;

import android.accounts.Account;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zat;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.internal.base.zac;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInBinderTest {
    /**
     * Records the last response handed to onSignInResponse so the test can inspect it.
     */
    static class Callbacks extends SignInCallbacksStub {
        SignInResponse response;

        @Override
        public void onSignInResponse(SignInResponse response) {
            this.response = response;
        }
    }

    @Test
    public void sendRequestSendsTransaction12WithRequestAndCallbacks() throws Exception {
        Callbacks callbacks = new Callbacks();
        Object[] got = new Object[3];
        // Checks the service interface token, then captures the transaction code, the request read
        // back with SignInRequest.CREATOR and the callbacks binder. It replies with no exception,
        // so the proxy call returns normally.
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.google.android.gms.signin.internal.ISignInService");
                got[0] = code;
                got[1] = zac.zaa(data, SignInRequest.CREATOR);
                got[2] = data.readStrongBinder();
                reply.writeNoException();
                return true;
            }
        };
        zat wrapped = new zat(new Account("a@b.c", "com.google"), 0, null);
        new SignInServiceProxy(service).sendRequest(new SignInRequest(3, wrapped), callbacks);
        assertEquals(12, got[0]);
        SignInRequest request = (SignInRequest) got[1];
        assertEquals(3, request.version);
        // The wrapped request is compared by its parcelled bytes rather than by reference.
        assertArrayEquals(bytes(wrapped), bytes(request.request));
        // Within one process, the binder read back from the parcel is the callbacks object itself.
        assertSame(callbacks, got[2]);
    }

    @Test
    public void callbacksStubHandsTransaction8ToOnSignInResponse() throws Exception {
        Callbacks callbacks = new Callbacks();
        Parcel data = token();
        // The constructor is reached through reflection and made accessible before use.
        Constructor<zav> resolveResponse = zav.class.getDeclaredConstructor(int.class, IBinder.class, ConnectionResult.class, boolean.class, boolean.class);
        resolveResponse.setAccessible(true);
        zav resolved = resolveResponse.newInstance(1, null, new ConnectionResult(4), false, false);
        zac.zad(data, new SignInResponse(2, new ConnectionResult(7), resolved));
        Parcel reply = Parcel.obtain();
        // transact returns true for a handled code and writes a reply; readException throws if
        // that reply carries an exception.
        assertTrue(callbacks.transact(8, data, reply, 0));
        assertTrue(reply.dataSize() > 0);
        reply.readException();
        SignInResponse response = callbacks.response;
        assertEquals(2, response.version);
        assertEquals(7, response.getConnectionResult().getErrorCode());
        assertEquals(resolved, response.getResolveAccountResponse());
        // An unhandled code makes transact return false.
        assertFalse(callbacks.transact(99, token(), Parcel.obtain(), 0));
    }

    @Test
    public void scopeListAndActivityResultRoundTrip() throws Exception {
        ScopeListResponse scopes = roundTrip(new ScopeListResponse(Arrays.asList("email", "profile"), "a@b.c"), ScopeListResponse.CREATOR);
        assertEquals(Arrays.asList("email", "profile"), field(scopes, "scopes"));
        assertEquals("a@b.c", field(scopes, "accountName"));
        SignInActivityResult result = roundTrip(new SignInActivityResult(4, -1, new Intent("act")), SignInActivityResult.CREATOR);
        assertEquals(4, result.requestCode);
        assertEquals(-1, field(result, "resultCode"));
        assertEquals("act", ((Intent) field(result, "data")).getAction());
    }

    /**
     * Starts a parcel with the callbacks' interface token, as a caller does before sending data to
     * the stub.
     */
    private static Parcel token() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.signin.internal.ISignInCallbacks");
        return data;
    }

    private static byte[] bytes(Parcelable value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        return parcel.marshall();
    }

    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data; rewinding to 0 lets the creator read
        // from the first byte.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    /**
     * Reads a field by reflection so that private fields can be checked. It finds only fields
     * declared on the object's own class.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
