// Stand-in for Simple Facebook (com.sromku.simple.fb) OnPhotosListener.
package com.sromku.simple.fb.listeners;

public abstract class OnPhotosListener extends OnActionListener<java.util.List<com.sromku.simple.fb.entities.Photo>> {
}
