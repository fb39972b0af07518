/*
 * Stand-in for Google's side of sign-in (Google's servers and the Play services app on the
 * phone), which can't be had. play-services-auth runs for real; where it launches Google's
 * sign-in screen, this gives the answer that screen returns: the result intent carrying the
 * signed-in account, which GoogleSignIn.getSignedInAccountFromIntent reads.
 */
package standin;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GoogleSignInStandIn {
    private GoogleSignInStandIn() {}

    /** The sign-in screen's answer for an account signed in for the next hour. */
    public static Intent signedIn(String id, String displayName, String idToken) throws JSONException {
        JSONObject account = new JSONObject()
                .put("id", id)
                .put("obfuscatedIdentifier", id)
                .put("displayName", displayName)
                .put("tokenId", idToken)
                .put("expirationTime", System.currentTimeMillis() / 1000 + 3600)
                .put("grantedScopes", new JSONArray());
        return new Intent()
                .putExtra("googleSignInAccount", GoogleSignInAccount.zab(account.toString()))
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }
}
