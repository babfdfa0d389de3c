package app.api;

import app.common.ConnectionStatus;

/** Stand-in for a sign-in service internal that DispatchTask kind 19 calls. */
public class SignInHandler {
    public SignInHandler callback;

    public void onSignInFailed(ConnectionStatus status) {
    }
}
