// Stand-in for Simple Facebook (com.sromku.simple.fb) Permission: a Facebook permission (used as a type only).
package com.sromku.simple.fb;

public enum Permission {
    PUBLIC_PROFILE, EMAIL, USER_BIRTHDAY, USER_PHOTOS
}
