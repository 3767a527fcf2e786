package com.talvomex;

/**
 * Callback receiving which of four drawable positions was clicked.
 */
public interface DrawableClickListener {
	  
    public static enum DrawablePosition { BOTTOM, LEFT, RIGHT, TOP };
    public void onClick(DrawablePosition target);
    
}
