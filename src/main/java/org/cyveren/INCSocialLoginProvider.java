/*
 * Sign-in contract for each social network plugin; getMe's tag comes back with its answer.
 */
package org.cyveren;

/**
 * A social network sign-in. Results reach the game through the provider's native callbacks.
 */
public interface INCSocialLoginProvider
{
    void login();
    void logout();
    boolean isLoggedIn();
    void getMe(String tag);
}
