// Stand-in for Simple Facebook (com.sromku.simple.fb) OnAlbumsListener.
package com.sromku.simple.fb.listeners;

public abstract class OnAlbumsListener extends OnActionListener<java.util.List<com.sromku.simple.fb.entities.Album>> {
}
