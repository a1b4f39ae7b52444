package pen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.rentalio.commons.datamodel.PDFPage;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.datamodel.PentoolVO;

/**
 * Draws the pen marks of a PDF page on its overlay (scaled by the page zoom) and records a new stroke while the
 * pen is used: the touch points, in page coordinates, go into a {@link PentoolVO} added to the page's pen marks.
 * A stroke ended (more than four points, as the fixed-EPUB pages keep) goes to the reader to be stored; with the
 * eraser, a touch on one of the user's strokes hands that stroke to the reader for deletion.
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

    /** The page to draw on, with the user's pen marks of its folio that the reader holds. */
    public void setPage(PDFPage page) {
        this.page = page;
        if (page != null && SDKManager.getInstance().getAllPenMarkerVO(page.getFolioID()) != null) {
            page.setPenColl(SDKManager.getInstance().getAllPenMarkerVO(page.getFolioID()));
        }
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
        if (GlobalDataManager.getInstance().isInPenDeleteMode()) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                eraseAt(event.getX() / zoom, event.getY() / zoom);
            }
            return true;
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
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (stroke.getPointarray().size() > 4) {
                GlobalDataManager.getInstance().broadcastPenDrawListner(stroke);
            }
            stroke = null;
        }
        return true;
    }

    /** The eraser: the user's stroke under the touch (page coordinates) is handed over for deletion. */
    private void eraseAt(float x, float y) {
        for (PentoolVO mark : new java.util.ArrayList<PentoolVO>(page.getPenColl())) {
            RectF bounds = new RectF();
            mark.arrayToPath(mark.getPointarray()).computeBounds(bounds, true);
            if (mark.isCreatedbyME() && !"D".equals(mark.getMode()) && bounds.contains(x, y)) {
                GlobalDataManager.getInstance().broadcastPenSelectedListner(mark);
                return;
            }
        }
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
            paint.setColor(Color.parseColor(mark.getColor().startsWith("#") ? mark.getColor() : "#" + mark.getColor()));
            paint.setStrokeWidth(mark.getThickness() * zoom);
            canvas.drawPath(path, paint);
        }
    }
}
