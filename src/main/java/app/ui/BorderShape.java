package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.privora.acessobio_android.activities.SelfieXActivity;

/**
 * Shades the screen around the face frame. RoundedBorderView strokes the same frame.
 */
public class BorderShape extends View {
    public enum Mode { CLOSE }

    public final Mode mode;
    public final SelfieXActivity activity;
    public final Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BorderShape(Context context, Mode mode, SelfieXActivity activity) {
        // Without a configured colour the surroundings are dimmed.
        this(context, mode, activity, 0x99000000);
    }

    public BorderShape(Context context, Mode mode, SelfieXActivity activity, int color) {
        super(context);
        this.mode = mode;
        this.activity = activity;
        shadePaint.setColor(color);
    }

    /**
     * The face frame: the guide's side margins (guideWidthPercent of the width each side), with a
     * height of 4/3 its width, starting at half guideHeightPercent of the height.
     */
    public RectF getBounds(Canvas canvas) {
        float side = canvas.getWidth() * activity.guideWidthPercent / 100f;
        float top = canvas.getHeight() * activity.guideHeightPercent / 200f;
        float width = canvas.getWidth() - 2 * side;
        return new RectF(side, top, side + width, top + width * 4 / 3f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF bounds = getBounds(canvas);
        Path outside = new Path();
        outside.addRoundRect(bounds, bounds.right / 2f, bounds.right / 2f, Path.Direction.CW);
        outside.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(outside, shadePaint);
    }
}
