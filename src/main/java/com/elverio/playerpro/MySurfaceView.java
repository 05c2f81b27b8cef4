/*
 * Surface view that takes the width its spec offers and sets its height to nine sixteenths of it.
 */
package com.elverio.playerpro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

public class MySurfaceView extends SurfaceView{
	public MySurfaceView(Context context,AttributeSet attrs){
		super(context, attrs);
	}
	
	@Override 
	public final void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
		int width=View.MeasureSpec.getSize(widthMeasureSpec);
        // Integer math rounds down: a width of 1080 gives a height of 607.
        int height=(width)*9/16;
        setMeasuredDimension(width, height);   
	}

	public MySurfaceView(Context context){
		super(context);
	}
}
