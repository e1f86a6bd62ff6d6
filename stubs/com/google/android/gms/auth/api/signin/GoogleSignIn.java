/*
 * Stand-in for Google Sign-In, a sign-in service whose client needs the Google Play services app:
 * the app only builds a client and signs out of it.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }
}
