/*
 * Decodes a gif file on the calling thread, measures itself to a set width with the movie's aspect
 * ratio, and keeps redrawing while the movie has a duration, picking each frame from the uptime
 * clock.
 */
package com.zenretia.bettyboop.ui.widgets.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.zenretia.bettyboop.model.IImageView;

/**
 * Plays a gif file with android.graphics.Movie, scaled to the movie width. A gif that does not
 * decode draws nothing.
 */
public class GifMovieView extends View implements IImageView {

    private Movie movie;
    /**
     * Zero until set, which measures the view as 0 by 0.
     */
    private int movieWidth;

    public GifMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMovieWidth(int movieWidth) {
        this.movieWidth = movieWidth;
        requestLayout();
    }

    @Override
    public void setImagePath(String path) {
        movie = Movie.decodeFile(path);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final boolean sized = movie != null && movie.width() > 0;
        // Parent specs are ignored; e.g. width 300 and a 200 by 100 movie give 300 by 150, and
        // without a movie the view is square.
        setMeasuredDimension(movieWidth, sized ? movieWidth * movie.height() / movie.width() : movieWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null || movie.width() <= 0) {
            return;
        }
        final float scale = getWidth() / (float) movie.width();
        canvas.scale(scale, scale);
        final int duration = movie.duration();
        // Loops with the clock, e.g. a 1000 ms movie at uptime 12345 shows the frame 345 ms in; a
        // zero duration stays on the first frame.
        movie.setTime(duration > 0 ? (int) (SystemClock.uptimeMillis() % duration) : 0);
        movie.draw(canvas, 0, 0);
        if (duration > 0) {
            invalidate();
        }
    }
}
