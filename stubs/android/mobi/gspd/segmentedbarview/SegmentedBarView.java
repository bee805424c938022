// Stand-in for the segmented bar library's SegmentedBarView, which no registry here serves: draws
// each segment as a coloured band with its text, and a marker at the value.
package mobi.gspd.segmentedbarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * onDraw maps the first segment's minimum to the left edge and the last segment's maximum to the
 * right, drawing bands in the top half and the value marker clamped to the width.
 */
public class SegmentedBarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Segment> segments = new ArrayList<>();
    private float value;

    public SegmentedBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    public void setSegments(List<Segment> segments) {
        this.segments = segments;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (segments.isEmpty()) {
            return;
        }
        float min = segments.get(0).minValue, max = segments.get(segments.size() - 1).maxValue;
        float span = max > min ? max - min : 1, width = getWidth(), bar = getHeight() / 2f;
        for (Segment segment : segments) {
            paint.setColor(segment.color);
            canvas.drawRect((segment.minValue - min) / span * width, 0, (segment.maxValue - min) / span * width, bar, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(segment.text, (segment.minValue - min) / span * width + 8, bar - 8, paint);
        }
        float x = Math.max(0, Math.min(1, (value - min) / span)) * width;
        paint.setColor(Color.BLACK);
        canvas.drawRect(x - 3, 0, x + 3, getHeight(), paint);
    }
}
