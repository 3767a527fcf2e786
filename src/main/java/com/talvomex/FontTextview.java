/*
 * A TextView that, in each of its constructors, loads fonts/DroidSans.ttf from the app's assets
 * and applies it with normal style. Views created from XML and views created in code both get the
 * font.
 */
package com.talvomex;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontTextview extends TextView {
	Context ctx;
	/**
	 * Marked for API 21, the level at which TextView gained this four-argument constructor.
	 */
	@TargetApi(21)
	public FontTextview(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		ctx=context;
		init(attrs);
	}

	public FontTextview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ctx=context;
		init(attrs);
	}

	public FontTextview(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx=context;
		init(attrs);
	}

	public FontTextview(Context context) {
		super(context);
		ctx=context;
		init(null);
	}
	/**
	 * A new Typeface is created from the asset each time a view is constructed, so the file must
	 * exist under assets/fonts.
	 */
	private void init(AttributeSet attributeSet){
		Typeface tf = Typeface.createFromAsset(ctx.getAssets(),
				"fonts/DroidSans.ttf");
		setTypeface(tf, Typeface.NORMAL);
	}
}
