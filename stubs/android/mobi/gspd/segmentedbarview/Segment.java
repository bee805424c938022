// Stand-in for the segmented bar library's Segment (see SegmentedBarView): a coloured range.
package mobi.gspd.segmentedbarview;

public class Segment {
    final float minValue, maxValue;
    final String text;
    final int color;

    public Segment(float minValue, float maxValue, String text, int color) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.text = text;
        this.color = color;
    }
}
