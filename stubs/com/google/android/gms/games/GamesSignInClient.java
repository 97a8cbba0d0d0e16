package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Play Games sign-in. The player is not signed in until signIn(), which succeeds
 * unless a test sets playerRefuses.
 */
public class GamesSignInClient {
    public static boolean signedIn = false;
    public static boolean playerRefuses = false;

    public Task<AuthenticationResult> isAuthenticated() {
        return PlayGames.later(() -> new AuthenticationResult(signedIn));
    }

    public Task<AuthenticationResult> signIn() {
        return PlayGames.later(() -> {
            signedIn = !playerRefuses;
            return new AuthenticationResult(signedIn);
        });
    }
}
