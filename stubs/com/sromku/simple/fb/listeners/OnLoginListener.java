// Stand-in for Simple Facebook (com.sromku.simple.fb) OnLoginListener.
package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.Permission;

import java.util.List;

public interface OnLoginListener extends OnErrorListener {
    void onLogin(String accessToken, List<Permission> acceptedPermissions, List<Permission> declinedPermissions);

    void onCancel();

    default void onThinking() {
    }
}
