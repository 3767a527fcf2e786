// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth) AuthResult: the result of a sign-in (none happens here).
package com.google.firebase.auth;

public interface AuthResult {
}
