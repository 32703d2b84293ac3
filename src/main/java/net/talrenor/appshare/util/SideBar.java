/*
 * Draws a vertical A–Z index. onDraw splits the height into 26 equal cells, and onTouchEvent maps
 * the finger's y to the same cells, so the touched cell and the drawn letter always agree. choose
 * holds the touched index between the two and is reset on release. setTextView and
 * setOnTouchingLetterChangedListener must be called before the view gets touches, since
 * onTouchEvent uses both without null checks.
 */
package net.talrenor.appshare.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letters A to Z down the view's height. A touch or drag reports the letter under the finger
 * and shows it in the given TextView, which is hidden again on release.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnTouchingLetterChangedListener listener;

    private TextView textView;

    /** Index of the letter under the finger, -1 while not touched. */
    private int choose = -1;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getHeight() / (float) LETTERS.length;
        // Text fills 70% of the cell or of the width, whichever is smaller, so letters still fit a
        // narrow bar.
        paint.setTextSize(Math.min(cell, getWidth()) * 0.7f);
        for (int i = 0; i < LETTERS.length; i++) {
            // The touched letter is drawn in another colour.
            paint.setColor(i == choose ? 0xFFE53935 : 0xFF3F51B5);
            // A baseline at 0.8 of the cell keeps each glyph inside its own cell.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // For example, height 520 and y 50 give 50/520*26 = 2.5, cut to 2, which is letter C. A
        // finger dragged well off the view gives an index outside 0..25, which the range check
        // ignores.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            textView.setVisibility(View.INVISIBLE);
            invalidate();
        } else if (index != choose && index >= 0 && index < LETTERS.length) {
            choose = index;
            listener.onTouchingLetterChanged(LETTERS[index]);
            textView.setText(LETTERS[index]);
            textView.setVisibility(View.VISIBLE);
            invalidate();
        }
        // Returning true keeps the move and up events coming after the down.
        return true;
    }
}
