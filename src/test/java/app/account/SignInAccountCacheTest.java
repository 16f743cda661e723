/*
 * Robolectric test of SignInAccountCache reading a saved account from shared preferences. The
 * cache is obtained before any entries are written, and each later call still sees the new
 * commits.
 */
package app.account;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInAccountCacheTest {
    /** One method: the cache keeps the preferences of the first context it is given. */
    @Test
    public void savedAccountNeedsIdAndAccountJson() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
        SignInAccountCache cache = SignInAccountCache.getInstance(context);
        assertNull(cache.getSavedSignInAccount());
        // A default account id alone gives no account, because the matching per-id entry is still
        // missing.
        prefs.edit().putString("defaultGoogleSignInAccount", "42").commit();
        assertNull(cache.getSavedSignInAccount());
        prefs.edit().putString("googleSignInAccount:42", "{\"email\":\"a@b.c\"}").commit();
        assertNull(cache.getSavedSignInAccount());
        prefs.edit().putString("googleSignInAccount:42", "{\"id\":\"42\",\"expirationTime\":\"0\","
                + "\"grantedScopes\":[],\"obfuscatedIdentifier\":\"x\"}").commit();
        assertEquals("42", cache.getSavedSignInAccount().getId());
    }
}
