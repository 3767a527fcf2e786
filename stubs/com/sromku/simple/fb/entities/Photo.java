// Stand-in for Simple Facebook (com.sromku.simple.fb) Photo: a Facebook photo.
package com.sromku.simple.fb.entities;

public class Photo {
    private final String source;

    public Photo(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
