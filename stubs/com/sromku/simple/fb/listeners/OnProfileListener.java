// Stand-in for Simple Facebook (com.sromku.simple.fb) OnProfileListener.
package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.entities.Profile;

public abstract class OnProfileListener extends OnActionListener<Profile> {
}
