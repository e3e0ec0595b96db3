/*
 * STAND-IN for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo.cropper, not served by
 * any registry): only the members the camera screen calls. It shows the picture behind a URI,
 * scaled to fit, with a crop frame over it (the whole picture at first; a drag moves the nearest
 * corner), and crops the picture to that frame. Loading and cropping run off the main thread; the
 * crop comes back on the main thread to the OnCropImageCompleteListener.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CropImageView extends ImageView {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "crop image");
        t.setDaemon(true);
        return t;
    });
    private final Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The crop frame, in the picture's pixels. */
    private final RectF crop = new RectF();
    private Bitmap picture;
    private OnCropImageCompleteListener listener;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(4f);
        frame.setColor(Color.WHITE);
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    /** Shows the picture behind uri once it is read; a picture that can't be read leaves the view empty. */
    public void setImageUriAsync(Uri uri) {
        if (uri == null) return;
        WORKER.execute(() -> {
            Bitmap read = null;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                read = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("CropImageView", "can't read " + uri, e);
            }
            Bitmap shown = read;
            post(() -> {
                picture = shown;
                if (shown != null) crop.set(0, 0, shown.getWidth(), shown.getHeight());
                setImageBitmap(shown);
            });
        });
    }

    /** Crops the shown picture to the frame and hands the result to the listener. */
    public void getCroppedImageAsync() {
        Bitmap source = picture;
        if (source == null || listener == null) return;
        RectF r = new RectF(crop);
        WORKER.execute(() -> {
            int left = Math.round(r.left), top = Math.round(r.top);
            int width = Math.max(1, Math.round(r.width())), height = Math.max(1, Math.round(r.height()));
            Bitmap cropped = Bitmap.createBitmap(source, left, top, Math.min(width, source.getWidth() - left),
                    Math.min(height, source.getHeight() - top));
            post(() -> listener.onCropImageComplete(this, new CropResult(cropped)));
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (picture == null) return;
        RectF shown = new RectF();
        getImageMatrix().mapRect(shown, crop);
        shown.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(shown, frame);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (picture == null) return false;
        Matrix toPicture = new Matrix();
        getImageMatrix().invert(toPicture);
        float[] p = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
        toPicture.mapPoints(p);
        float x = Math.max(0, Math.min(picture.getWidth(), p[0]));
        float y = Math.max(0, Math.min(picture.getHeight(), p[1]));
        // the corner nearest the finger follows it, keeping the frame at least one pixel wide
        if (Math.abs(x - crop.left) < Math.abs(x - crop.right)) crop.left = Math.min(x, crop.right - 1);
        else crop.right = Math.max(x, crop.left + 1);
        if (Math.abs(y - crop.top) < Math.abs(y - crop.bottom)) crop.top = Math.min(y, crop.bottom - 1);
        else crop.bottom = Math.max(y, crop.top + 1);
        invalidate();
        if (event.getAction() == MotionEvent.ACTION_UP) performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** The cropped picture. */
    public static class CropResult {
        private final Bitmap bitmap;

        CropResult(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }
}
