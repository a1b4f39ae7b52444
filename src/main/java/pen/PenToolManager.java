package pen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.rentalio.commons.datamodel.PDFPage;
import com.rentalio.customui.datamodel.PentoolVO;

/**
 * Draws the pen marks of a PDF page on its overlay (scaled by the page zoom) and records a new stroke while the
 * pen is used: the touch points, in page coordinates, go into a {@link PentoolVO} added to the page's pen marks.
 */
public class PenToolManager {
    private PDFPage page;
    private View view;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String penColor = "#000000";
    private int penSize = 3;
    private float zoom = 1f;
    private PentoolVO stroke;

    public PenToolManager(Context context) {
    }

    public void setPage(PDFPage page) {
        this.page = page;
    }

    public void attachView(View view) {
        this.view = view;
    }

    public void setPenColor(String penColor) {
        this.penColor = penColor;
    }

    public void setPenSize(int penSize) {
        this.penSize = penSize;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public void preparePaint() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (page == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || stroke == null) {
            stroke = new PentoolVO();
            stroke.setColor(penColor);
            stroke.setThickness(penSize);
            stroke.setFolioID(page.getFolioID());
            page.getPenColl().add(stroke);
        }
        stroke.addPointsToPointArray(new Point((int) (event.getX() / zoom), (int) (event.getY() / zoom)));
        if (view != null) {
            view.invalidate();
        }
        return true;
    }

    /** Ends the stroke being drawn. */
    public void stopDrawing() {
        stroke = null;
    }

    public void draw(Canvas canvas) {
        if (page == null || page.getPenColl() == null) {
            return;
        }
        Matrix scale = new Matrix();
        scale.setScale(zoom, zoom);
        for (PentoolVO mark : page.getPenColl()) {
            Path path = mark.arrayToPath(mark.getPointarray());
            path.transform(scale);
            paint.setColor(Color.parseColor(mark.getColor()));
            paint.setStrokeWidth(mark.getThickness() * zoom);
            canvas.drawPath(path, paint);
        }
    }
}
