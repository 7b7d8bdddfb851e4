/*
 * Reads the signed-in Google account from a private shared-preferences file. One process-wide
 * instance is created lazily under a static lock, using the application context.
 * getSignedInAccount first looks up the default account id, then reads the JSON stored under a key
 * built from that id. Each preference read goes through getString, which holds the instance lock.
 */
package app.signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import checks.Checks;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public class SignInAccountStore {

    private static SignInAccountStore instance;

    private static final Lock instanceLock = new ReentrantLock();

    private final Lock lock = new ReentrantLock();

    private final SharedPreferences prefs;

    SignInAccountStore(Context context) {
        prefs = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    public static SignInAccountStore getInstance(Context context) {
        Checks.checkNotNull(context);
        instanceLock.lock();
        try {
            if (instance == null) {
                // Keeping the application context means the singleton holds no reference to the
                // caller's activity.
                instance = new SignInAccountStore(context.getApplicationContext());
            }
            return instance;
        } finally {
            instanceLock.unlock();
        }
    }

    /**
     * Example: ("googleSignInAccount", "42") gives "googleSignInAccount:42".
     */
    private static final String buildKey(String left, String right) {
        return left + ":" + right;
    }

    /**
     * Returns null when no default id is stored, when no JSON exists for that id, or when the JSON
     * fails to parse.
     */
    public GoogleSignInAccount getSignedInAccount() {
        String accountId = getString("defaultGoogleSignInAccount");
        if (TextUtils.isEmpty(accountId)) return null;
        String accountJson = getString(buildKey("googleSignInAccount", accountId));
        if (accountJson != null) {
            try {
                return GoogleSignInAccount.k(accountJson);
            } catch (JSONException jsonException) {
            }
        }
        return null;
    }

    protected final String getString(String key) {
        lock.lock();
        try {
            return prefs.getString(key, null);
        } finally {
            lock.unlock();
        }
    }
}
