package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for the circle progress bar library, which no registry reached here serves: a
 * ProgressBar from 0 to 100 that draws its progress as a ring with the percentage in the middle.
 */
public class CircleProgressBar extends ProgressBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();

    public CircleProgressBar(Context context, AttributeSet attrs) {
        // This stub ignores the library's own XML attributes, such as its style and colours, and
        // draws with fixed values, while the library reads and applies them.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10;
        ring.set(0, 0, size - stroke, size - stroke);
        ring.offset((getWidth() - ring.width()) / 2, (getHeight() - ring.height()) / 2);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(ring, 0, 360, false, paint);
        paint.setColor(Color.rgb(0x2E, 0x7D, 0x32));
        canvas.drawArc(ring, -90, 360f * getProgress() / getMax(), false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(size / 5);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(getProgress() + "%", ring.centerX(), ring.centerY() + paint.getTextSize() / 3, paint);
    }
}
