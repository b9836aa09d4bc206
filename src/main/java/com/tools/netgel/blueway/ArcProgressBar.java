/*
 * Custom view that draws a ring gauge in the square fitted to the smaller of its width and height.
 * It draws a faint full track, then a sweep in the text colour proportional to progress, then the
 * number with its percent suffix centred, then a caption in the gap at the bottom. Setters only
 * store a value and invalidate, so onDraw rebuilds everything from the fields on each pass. One
 * Paint is reused and its size and style are changed step by step, so the order of those calls
 * inside onDraw decides which size each measurement and draw uses.
 */
package com.tools.netgel.blueway;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Arc open at the bottom, filled to the progress (0 to 100), with the number and a "%" suffix in
 * its middle and the bottom text in the opening. Each setter redraws.
 */
public class ArcProgressBar extends View {

    /**
     * Sweep of the full track. The remaining 90 degrees form the opening at the bottom.
     */
    private static final float ARC_ANGLE = 270;
    private static final String SUFFIX_TEXT = "%";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rectF = new RectF();
    /**
     * Sizes go straight to Paint, which works in pixels, so these defaults are raw pixels. Callers
     * can convert sp values with spToPx first.
     */
    private float strokeWidth = 10;
    private int progress = 0;
    private float suffixTextSize = 20;
    private int textColor;
    private float textSize = 40;
    private String bottomText = "";
    private float bottomTextSize = 20;

    public ArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The text colour also paints the filled part of the arc.
        textColor = getResources().getColor(R.color.white);
    }

    /**
     * converts sp to px
     */
    public static float spToPx(Resources resources, float sp) {
        // Scales by the display's font scaling. For example, 20 sp at a scale of 2 gives 40 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics());
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Stored without range checks. onDraw turns the value into a sweep of ARC_ANGLE * progress /
     * 100 degrees.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setSuffixTextSize(float suffixTextSize) {
        this.suffixTextSize = suffixTextSize;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public String getBottomText() {
        return bottomText;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
        invalidate();
    }

    public void setBottomTextSize(float bottomTextSize) {
        this.bottomTextSize = bottomTextSize;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Taking the smaller side keeps the arc circular. In a non-square view the drawing sits at
        // the top-left.
        float size = Math.min(getWidth(), getHeight());
        // The rectangle is inset by half the stroke so the stroke's outer edge touches the bounds
        // instead of being clipped. For example, size 200 and stroke 10 give a rectangle from 5 to
        // 195.
        rectF.set(strokeWidth / 2, strokeWidth / 2, size - strokeWidth / 2, size - strokeWidth / 2);
        // Canvas angles run clockwise from three o'clock. The start is 270 - 135 = 135, the lower
        // left, and a full 270-degree sweep ends at 405 (that is, 45), the lower right, so the
        // bottom stays open.
        float startAngle = 270 - ARC_ANGLE / 2;

        // the whole arc in the faint colour, then the part reached in the text colour
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(getResources().getColor(R.color.dark_blue_transparent));
        canvas.drawArc(rectF, startAngle, ARC_ANGLE, false, paint);
        paint.setColor(textColor);
        // For example, progress 80 sweeps 270 * 80 / 100 = 216 degrees.
        canvas.drawArc(rectF, startAngle, ARC_ANGLE * progress / 100, false, paint);

        // the number and its suffix side by side in the middle
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);
        String text = String.valueOf(progress);
        paint.setTextSize(textSize);
        // The number and the suffix use different sizes, so each width is measured at its own size
        // before the pair is centred as one block.
        float textWidth = paint.measureText(text);
        paint.setTextSize(suffixTextSize);
        float left = (size - textWidth - paint.measureText(SUFFIX_TEXT)) / 2;
        // Vertical placement uses the number's size, but descent() is read while the paint still
        // holds suffixTextSize.
        float baseline = (size + textSize) / 2 - paint.descent();
        paint.setTextSize(textSize);
        canvas.drawText(text, left, baseline, paint);
        paint.setTextSize(suffixTextSize);
        canvas.drawText(SUFFIX_TEXT, left + textWidth, baseline, paint);

        // the bottom text in the opening of the arc
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(bottomTextSize);
        // The baseline sits above the bottom edge by the stroke width plus the descent, which puts
        // the caption inside the opening.
        canvas.drawText(bottomText, size / 2, size - strokeWidth - paint.descent(), paint);
    }
}
