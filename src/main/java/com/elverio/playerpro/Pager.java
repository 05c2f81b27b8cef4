/*
 * Horizontal pager that lays its children side by side and shows one screen at a time by scrolling
 * its own content. Children are measured with the pager's own specs, and each re-measure jumps the
 * scroll to currentScreen times the width with no animation. snapToScreen starts a Scroller from
 * currentX toward the target page, and computeScroll moves currentX and the scroll offset each
 * frame until the Scroller finishes.
 */
package com.elverio.playerpro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class Pager extends ViewGroup{
	public Scroller scroller;
	public int currentX;
	/**
	 * Index of the target screen, stored as a byte, so it must stay within byte range.
	 */
	public byte currentScreen;
	public Pager(Context context,AttributeSet attrs){
		super(context, attrs);
		currentScreen=0;
		scroller=new Scroller(context);
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT));
	}
	
	@Override 
	public final void onLayout(boolean changed, int l, int t,
			int r, int b) {
		// Children marked GONE take no space; each one is placed at top 0 with its measured
		// height.
		int childLeft=0;
		final int count=getChildCount();
		for(int i=0;i<count;i++){
			View child=getChildAt(i);
			if(child.getVisibility()!=View.GONE){
				final int childWidth=child.getMeasuredWidth();
				child.layout(childLeft, 0, childLeft+childWidth, child.getMeasuredHeight());
				childLeft +=childWidth;
			}
		}
	}

	@Override 
	public final void onMeasure(int widthMeasureSpec,int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width=MeasureSpec.getSize(widthMeasureSpec);
		final int count=getChildCount();
		for (int i=0;i<count;i++)
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		// Snaps without animation, so a resize keeps the current page aligned.
		currentX=currentScreen*width;
		scrollTo(currentX, 0);
	}
	
	public final void snapToScreen(int whichScreen){
		currentScreen=(byte) whichScreen;
		final int newX=whichScreen*getWidth();
		// currentX updates while a scroll animates and on every measure, so it tracks the scroll
		// offset.
		final int delta=newX-currentX;
		// The duration is a quarter of the pixel distance in ms: going from screen 0 to 2 at a
		// width of 720 scrolls 1440px in 360ms.
		scroller.startScroll(currentX, 0, delta, 0,Math.abs(delta)/4);
		invalidate();
	}
	
	/**
	 * The speaker screen's name for snapToScreen.
	 */
	public final void selectPage(int whichScreen){
		snapToScreen(whichScreen);
	}
	
	@Override 
	public final void computeScroll(){
		// Returns false once the animation ends, which stops the redraw loop.
		if(scroller.computeScrollOffset()){
			currentX=scroller.getCurrX();
			scrollTo(currentX,0);
			postInvalidate();
		}
	}
	
	public int getCurrentScreen()
	{
		return currentScreen;
	}

	/**
	 * This constructor leaves currentScreen at its default of 0 and sets no layout params.
	 */
	public Pager(Context context){
		super(context);
		scroller=new Scroller(context);
	}
}
