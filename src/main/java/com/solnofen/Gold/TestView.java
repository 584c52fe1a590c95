/*
 * Custom view that loads a bitmap and a string from resources once, in the constructor, and on
 * every draw paints the string in bold, white, anti-aliased text with the bitmap below it, both at
 * fixed pixel offsets from the top-left corner.
 */
package com.solnofen.Gold;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

public class TestView extends View {
    private Bitmap _icon;
    private String _text;
    private int _text_size = 20;
    private Paint _text_paint;

    public TestView(Context c) {
        super(c);

        _icon = BitmapFactory.decodeResource(c.getResources(), R.drawable.test_view_car);
        _text = c.getResources().getString(R.string.test_view_test);

        _text_paint = new Paint();
        _text_paint.setTextSize(_text_size);
        _text_paint.setTypeface(Typeface.DEFAULT_BOLD);
        _text_paint.setColor(Color.WHITE);
        _text_paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();

        int wd = (int)_text_paint.measureText(_text);

        // The y value is the text baseline, so with a text size of 20 the glyphs sit roughly
        // between y 10 and 30, and the bitmap drawn from y 40 starts just below them.
        canvas.drawText(_text, 20, 30, _text_paint);
        canvas.drawBitmap(_icon, 20, 40, null);
        super.onDraw(canvas);

    }

}
