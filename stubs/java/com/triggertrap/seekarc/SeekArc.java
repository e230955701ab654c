// Stand-in for SeekArc: a plain android.widget.SeekBar (a straight track, not an arc) with the
// arc's colour and width setters; its own change events are passed on to an OnSeekArcChangeListener.
package com.triggertrap.seekarc;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class SeekArc extends SeekBar {

    /**
     * Only the XML constructor exists, while the library's SeekArc also has a Context-only and a
     * style constructor.
     */
    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressColor(int color) {
        setProgressTintList(ColorStateList.valueOf(color));
        setThumbTintList(ColorStateList.valueOf(color));
    }

    public void setArcColor(int color) {
        setProgressBackgroundTintList(ColorStateList.valueOf(color));
    }

    /**
     * Before API 29 this does nothing, because ProgressBar gained setMinHeight and setMaxHeight in
     * API 29, while the library sets the arc stroke width on every API.
     */
    public void setProgressWidth(int width) {
        if (Build.VERSION.SDK_INT >= 29) {
            setMinHeight(width);
            setMaxHeight(width);
        }
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        // A null listener detaches the SeekBar listener.
        if (listener == null) {
            setOnSeekBarChangeListener(null);
            return;
        }
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(SeekArc.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(SeekArc.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(SeekArc.this);
            }
        });
    }

    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }
}
