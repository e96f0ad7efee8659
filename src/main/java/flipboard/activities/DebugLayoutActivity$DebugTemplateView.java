package flipboard.activities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import flipboard.model.SectionPageTemplate;
import flipboard.model.SectionPageTemplate$Area;

/**
 * Preview of a template: a page in portrait (3:4) or landscape (4:3) proportions, as wide as its
 * parent allows, with the template's areas for that orientation drawn as outlined boxes.
 */
class DebugLayoutActivity$DebugTemplateView extends View {
    final SectionPageTemplate template;
    final boolean portrait;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Pixels between an area's box and the page's edge; twice that between neighbouring boxes. */
    final float gap;

    DebugLayoutActivity$DebugTemplateView(DebugLayoutActivity activity, Context context, SectionPageTemplate template, boolean portrait) {
        super(context);
        this.template = template;
        this.portrait = portrait;
        float density = context.getResources().getDisplayMetrics().density;
        gap = 2 * density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, portrait ? width * 4 / 3 : width * 3 / 4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, width, height, paint);
        paint.setColor(Color.DKGRAY);
        for (SectionPageTemplate$Area area : template.getAreas(portrait)) {
            canvas.drawRect(area.x * width + gap, area.y * height + gap,
                    (area.x + area.width) * width - gap, (area.y + area.height) * height - gap, paint);
        }
    }
}
