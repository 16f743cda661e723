/*
 * Reads a saved Google sign-in account from this app's private "com.google.android.gms.signin"
 * preferences through one process-wide instance. getInstance creates that instance on the first
 * call, under a static lock. getSavedSignInAccount looks up the default account id and builds a
 * per-account key from it. It reads the JSON stored under that key and hands it to
 * GoogleSignInAccount.zab, returning null if a value is missing or zab throws JSONException.
 */
package app.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public class SignInAccountCache {
    private static final Lock INSTANCE_LOCK = new ReentrantLock();
    private static SignInAccountCache instance;
    private final Lock lock = new ReentrantLock();
    private final SharedPreferences preferences;

    SignInAccountCache(Context context) {
        this.preferences = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    public static SignInAccountCache getInstance(Context context) {
        Preconditions.checkNotNull(context);
        INSTANCE_LOCK.lock();
        try {
            if (instance == null) {
                // Keeps the application context, so the long-lived instance holds no reference to
                // a caller's shorter-lived context.
                instance = new SignInAccountCache(context.getApplicationContext());
            }
            return instance;
        } finally {
            INSTANCE_LOCK.unlock();
        }
    }

    private static final String buildKey(String prefix, String suffix) {
        // String.valueOf keeps the capacity math from throwing on a null suffix, which is then
        // appended as "null"; for example ("googleSignInAccount", "abc") gives
        // "googleSignInAccount:abc".
        StringBuilder sb = new StringBuilder(prefix.length() + 1 + String.valueOf(suffix).length());
        sb.append(prefix);
        sb.append(":");
        sb.append(suffix);
        return sb.toString();
    }

    public GoogleSignInAccount getSavedSignInAccount() {
        String accountId = getString("defaultGoogleSignInAccount");
        // isEmpty counts both a missing value and an empty string as no saved account, so no
        // second lookup is made.
        if (TextUtils.isEmpty(accountId)) {
            return null;
        }
        String accountJson = getString(buildKey("googleSignInAccount", accountId));
        if (accountJson == null) {
            return null;
        }
        try {
            return GoogleSignInAccount.zab(accountJson);
        } catch (JSONException unused) {
            return null;
        }
    }

    protected final String getString(String key) {
        // The per-instance lock serialises reads made through this instance.
        this.lock.lock();
        try {
            return this.preferences.getString(key, null);
        } finally {
            this.lock.unlock();
        }
    }
}
