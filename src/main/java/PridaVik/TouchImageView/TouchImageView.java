package PridaVik.TouchImageView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView for the photo preview: the image starts fitted and centred in the view; two fingers
 * zoom it (1x to 4x the fitted size), one finger pans it while it is larger than the view, and a
 * double tap zooms in on the tapped point or back to the fitted size.
 */
public class TouchImageView extends ImageView {

    private static final float ZOOM_MINIM = 1f;
    private static final float ZOOM_MAXIM = 4f;
    private static final float ZOOM_DUBLU_CLICK = 2.5f;

    private Matrix matrice;
    private float zoom = 1f;
    private float ultimulX, ultimulY;
    private boolean trag;

    private ScaleGestureDetector detectorZoom;
    private GestureDetector detectorGesturi;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        matrice = new Matrix();
        setScaleType(ScaleType.MATRIX);

        detectorZoom = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleaza(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });

        detectorGesturi = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (zoom > ZOOM_MINIM) {
                    setZoom(ZOOM_MINIM);
                } else {
                    scaleaza(ZOOM_DUBLU_CLICK / zoom, e.getX(), e.getY());
                }
                return true;
            }
        });

        potriveste();
    }

    /**
     * Zoom relative to the fitted image, centred in the view; values below 1 give the fitted
     * image (the camera screen calls setZoom(0.99f) to show a new photo whole).
     */
    public void setZoom(float scale) {
        zoom = Math.max(ZOOM_MINIM, Math.min(ZOOM_MAXIM, scale));
        potriveste();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor can set an image before matrice exists.
        if (matrice != null) {
            zoom = ZOOM_MINIM;
            potriveste();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        potriveste();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detectorZoom.onTouchEvent(event);
        detectorGesturi.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ultimulX = event.getX();
                ultimulY = event.getY();
                trag = true;
                // While zoomed in, the parent must not take the pan for its own scrolling.
                if (zoom > ZOOM_MINIM && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                trag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (trag && !detectorZoom.isInProgress() && event.getPointerCount() == 1) {
                    matrice.postTranslate(event.getX() - ultimulX, event.getY() - ultimulY);
                    corecteazaPozitia();
                }
                ultimulX = event.getX();
                ultimulY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                trag = false;
                break;
        }
        return true;
    }

    private void scaleaza(float factor, float x, float y) {
        float zoomNou = Math.max(ZOOM_MINIM, Math.min(ZOOM_MAXIM, zoom * factor));
        factor = zoomNou / zoom;
        zoom = zoomNou;
        matrice.postScale(factor, factor, x, y);
        corecteazaPozitia();
    }

    /**
     * Fits the image in the view, centred, then applies zoom about the view's centre.
     */
    private void potriveste() {
        Drawable d = getDrawable();
        int latime = getWidth();
        int inaltime = getHeight();
        if (d == null || latime == 0 || inaltime == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float scara = Math.min((float) latime / d.getIntrinsicWidth(), (float) inaltime / d.getIntrinsicHeight());
        matrice.reset();
        matrice.postScale(scara, scara);
        matrice.postTranslate((latime - d.getIntrinsicWidth() * scara) / 2f, (inaltime - d.getIntrinsicHeight() * scara) / 2f);
        matrice.postScale(zoom, zoom, latime / 2f, inaltime / 2f);
        corecteazaPozitia();
    }

    /**
     * Keeps the image on screen: centred on an axis where it is smaller than the view, otherwise
     * with no empty band at either edge.
     */
    private void corecteazaPozitia() {
        Drawable d = getDrawable();
        if (d == null) {
            setImageMatrix(matrice);
            return;
        }
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrice.mapRect(r);

        float dx = deplasare(r.left, r.right, getWidth());
        float dy = deplasare(r.top, r.bottom, getHeight());
        matrice.postTranslate(dx, dy);
        setImageMatrix(matrice);
    }

    private static float deplasare(float inceput, float sfarsit, float dimensiune) {
        float marime = sfarsit - inceput;
        if (marime <= dimensiune) {
            return (dimensiune - marime) / 2f - inceput;
        }
        if (inceput > 0) {
            return -inceput;
        }
        if (sfarsit < dimensiune) {
            return dimensiune - sfarsit;
        }
        return 0;
    }
}
