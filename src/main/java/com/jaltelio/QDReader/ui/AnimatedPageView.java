/*
 * Draws two page bitmaps placed at the origin, the second clipped to the rows above edgeY, then a
 * 20-pixel gradient shadow strip starting at edgeY. The caller moves the boundary through
 * setEdgeY, which only stores the value, so the change shows on the next draw. Turning, dragging
 * and touch methods do nothing, handleTouch never consumes an event, and isFlipping always reports
 * true.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;

public final class AnimatedPageView extends BasePageView {

	// Y Screen coordinate where the page curves
	private float edgeY;

	public void setEdgeY(float edgeY) {
		this.edgeY = edgeY;
	}

	public float getEdgeY() {
		return edgeY;
	}

	/**
	 * The second color has zero alpha, so the shadow fades out from the top of the strip to the
	 * bottom.
	 */
	int[] shadowColors = new int[] { -2146365167, 0x00111111 };

	GradientDrawable shadowDrawable;

	public AnimatedPageView(final Context context) {
		super(context);

		shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
		shadowDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	}

	@Override
	public void turnNext() {
	}

	@Override
	public void turnPrev() {
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		canvas.drawColor(0xFFAAAAAA);

		canvas.save();
		// draw the first page
		if (firstBitmap != null && !firstBitmap.isRecycled()) {
			canvas.drawBitmap(firstBitmap, 0, 0, null);
		}

		// restrict the clip region to draw the other page
		canvas.clipRect(0, 0, viewWidth, edgeY);

		// draw the second page
		if (secondBitmap != null && !secondBitmap.isRecycled()) {
			canvas.drawBitmap(secondBitmap, 0, 0, null);
		}
		// Restoring here removes the clip, so the shadow below edgeY is not cut off.
		canvas.restore();

		// draw the shadow line
		canvas.save();
		// The cast truncates, so edgeY 300.7 gives bounds from row 300 to 320.
		shadowDrawable.setBounds(0, (int) edgeY, viewWidth, (int) edgeY + 20);
		shadowDrawable.draw(canvas);
		canvas.restore();

	}

	@Override
	public int getDirection(float currentX, float currentY) {
		return 0;
	}

	@Override
	public void abortScroll() {
		// no scrolling in animated flip
	}

	@Override
	public void onDragStart(float x, float y) {

	}

	@Override
	public void resetPosition() {

	}

	@Override
	public boolean isStartInUpperHalf() {
		return false;
	}

	@Override
	public boolean handleTouch(MotionEvent event) {
		// nothing to process
		return false;
	}

	@Override
	public boolean isFlipping() {
		return true;
	}

}
