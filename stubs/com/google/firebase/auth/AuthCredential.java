// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth) AuthCredential: a credential to sign in with.
package com.google.firebase.auth;

public abstract class AuthCredential {
    public abstract String getProvider();
}
