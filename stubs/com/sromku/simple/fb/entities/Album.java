// Stand-in for Simple Facebook (com.sromku.simple.fb) Album: a Facebook photo album.
package com.sromku.simple.fb.entities;

public class Album {
    private final String id;
    private final String type;

    public Album(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
