// Stand-in for Simple Facebook (com.sromku.simple.fb) OnLogoutListener.
package com.sromku.simple.fb.listeners;

public interface OnLogoutListener {
    void onLogout();
}
