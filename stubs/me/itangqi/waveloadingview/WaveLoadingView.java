// Stand-in for the wave progress view library (not served here): a view that fills to its
// progress value and shows its title in the middle.
package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class WaveLoadingView extends View {
    private final Paint wavePaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progressValue;
    private String centerTitle = "";
    private long animDuration;

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(Color.rgb(38, 199, 219));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(48);
    }

    public void setAnimDuration(long duration) {
        animDuration = duration;
    }

    public void setProgressValue(int value) {
        progressValue = value;
        invalidate();
    }

    public int getProgressValue() {
        return progressValue;
    }

    public void setCenterTitle(String title) {
        centerTitle = title;
        invalidate();
    }

    public String getCenterTitle() {
        return centerTitle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The library draws a moving wave, inside a circle by default; this stub fills a flat
        // rectangle up to the progress, clamped to 0 to 100, and never animates, so
        // setAnimDuration changes nothing.
        int level = getHeight() - getHeight() * Math.max(0, Math.min(100, progressValue)) / 100;
        canvas.drawColor(Color.rgb(20, 40, 70));
        canvas.drawRect(0, level, getWidth(), getHeight(), wavePaint);
        canvas.drawText(centerTitle, getWidth() / 2f, getHeight() / 2f, textPaint);
    }
}
