// Stand-in for uCrop's crop screen (com.yalantis.ucrop, not served at the version used): shows the
// image under a crop frame of the requested aspect ratio (drag to move it, pinch to resize it), then
// writes the cropped image to the output Uri and returns it with the crop rectangle.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.exifinterface.media.ExifInterface;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UCropActivity extends Activity {
    /** Longest side of the image shown on screen. */
    private static final int MAX_PREVIEW_SIDE = 2048;
    /** Longest side of the written image; a larger crop is scaled down by a power of two. */
    private static final int MAX_OUTPUT_SIDE = 4096;

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    private Uri input;
    private Uri output;
    private float ratio; // width / height; 0 = free (the frame keeps the image's shape)
    private CropView cropView;
    private ProgressBar progress;
    private Button done;

    // The source: size as stored, its EXIF rotation, and the scale from preview pixels to source pixels.
    private int sourceWidth;
    private int sourceHeight;
    private int rotation;
    private float previewToSource = 1f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Only the two Uris and the aspect ratio are read from the intent, so every other uCrop
        // option (hidden bottom controls, compression format and quality, maximum result size,
        // free-style crop) is ignored here, while the real uCrop screen applies them.
        input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        float rx = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f);
        float ry = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f);
        ratio = rx > 0 && ry > 0 ? rx / ry : 0f;

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        int barHeight = dp(56);
        cropView = new CropView(this);
        FrameLayout.LayoutParams cropParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cropParams.bottomMargin = barHeight;
        root.addView(cropView, cropParams);

        progress = new ProgressBar(this);
        root.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // Only Cancel and Done are shown here; the real uCrop screen has a toolbar with a done
        // action and, unless hidden, bottom controls for aspect ratio, rotation and scale.
        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> finish());
        done = new Button(this);
        done.setText(android.R.string.ok);
        done.setEnabled(false);
        done.setOnClickListener(v -> crop());
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        bar.addView(done, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight, Gravity.BOTTOM));
        setContentView(root);

        setResult(RESULT_CANCELED);
        if (input == null || output == null) {
            fail(new IllegalArgumentException("Both the input and the output Uri must be set"));
            return;
        }
        worker.execute(this::load);
    }

    @Override
    protected void onDestroy() {
        worker.shutdownNow();
        super.onDestroy();
    }

    /** Reads the source's size and rotation and decodes a preview of it, turned upright. */
    private void load() {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = open()) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw new IOException("Not an image: " + input);
            sourceWidth = bounds.outWidth;
            sourceHeight = bounds.outHeight;
            try (InputStream in = open()) {
                rotation = new ExifInterface(in).getRotationDegrees();
            } catch (IOException e) {
                rotation = 0;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = sampleSize(Math.max(sourceWidth, sourceHeight), MAX_PREVIEW_SIDE);
            Bitmap decoded;
            try (InputStream in = open()) {
                decoded = BitmapFactory.decodeStream(in, null, opts);
            }
            if (decoded == null) throw new IOException("Could not decode " + input);
            Bitmap preview = rotate(decoded, rotation);
            previewToSource = (float) (rotation % 180 == 0 ? sourceWidth : sourceHeight) / preview.getWidth();
            main.post(() -> {
                if (isFinishing()) return;
                progress.setVisibility(View.GONE);
                cropView.setImage(preview, ratio);
                done.setEnabled(true);
            });
        } catch (Exception | OutOfMemoryError e) {
            main.post(() -> fail(e));
        }
    }

    /** Crops the source at full size (or scaled down to MAX_OUTPUT_SIDE) and returns the result. */
    private void crop() {
        done.setEnabled(false);
        progress.setVisibility(View.VISIBLE);
        RectF r = cropView.getCrop();
        int uprightWidth = rotation % 180 == 0 ? sourceWidth : sourceHeight;
        int uprightHeight = rotation % 180 == 0 ? sourceHeight : sourceWidth;
        int x = clamp(Math.round(r.left * previewToSource), 0, uprightWidth - 1);
        int y = clamp(Math.round(r.top * previewToSource), 0, uprightHeight - 1);
        int w = clamp(Math.round(r.width() * previewToSource), 1, uprightWidth - x);
        int h = clamp(Math.round(r.height() * previewToSource), 1, uprightHeight - y);
        worker.execute(() -> {
            try {
                Rect region = toSourceRect(x, y, w, h);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = sampleSize(Math.max(w, h), MAX_OUTPUT_SIDE);
                Bitmap part;
                try (InputStream in = open()) {
                    BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(in, false);
                    if (decoder == null) throw new IOException("Could not read " + input);
                    part = decoder.decodeRegion(region, opts);
                    decoder.recycle();
                }
                if (part == null) throw new IOException("Could not decode " + input);
                Bitmap result = rotate(part, rotation);
                String path = output.getPath() == null ? "" : output.getPath().toLowerCase();
                // In this stub the format follows the output path's extension and the quality is
                // fixed at 90; real uCrop takes both from its options, defaulting to JPEG at 90
                // whatever the extension.
                Bitmap.CompressFormat format = path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
                try (OutputStream out = getContentResolver().openOutputStream(output)) {
                    if (out == null || !result.compress(format, 90, out)) throw new IOException("Could not write " + output);
                }
                Intent data = new Intent()
                        .putExtra(UCrop.EXTRA_OUTPUT_URI, output)
                        .putExtra(UCrop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, (float) w / h)
                        .putExtra(UCrop.EXTRA_OUTPUT_OFFSET_X, x)
                        .putExtra(UCrop.EXTRA_OUTPUT_OFFSET_Y, y)
                        .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, w)
                        .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, h);
                main.post(() -> {
                    setResult(RESULT_OK, data);
                    finish();
                });
            } catch (Exception | OutOfMemoryError e) {
                main.post(() -> fail(e));
            }
        });
    }

    /** The upright rectangle (x, y, w, h) in the coordinates of the image as stored, before its rotation. */
    private Rect toSourceRect(int x, int y, int w, int h) {
        switch (rotation) {
            case 90: return new Rect(y, sourceHeight - x - w, y + h, sourceHeight - x);
            case 180: return new Rect(sourceWidth - x - w, sourceHeight - y - h, sourceWidth - x, sourceHeight - y);
            case 270: return new Rect(sourceWidth - y - h, x, sourceWidth - y, x + w);
            default: return new Rect(x, y, x + w, y + h);
        }
    }

    private void fail(Throwable error) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, error));
        finish();
    }

    private InputStream open() throws IOException {
        InputStream in = getContentResolver().openInputStream(input);
        if (in == null) throw new IOException("Could not open " + input);
        return in;
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees % 360 == 0) return bitmap;
        Matrix m = new Matrix();
        m.postRotate(degrees);
        Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        if (turned != bitmap) bitmap.recycle();
        return turned;
    }

    private static int sampleSize(int side, int max) {
        int sample = 1;
        while (side / sample > max) sample *= 2;
        return sample;
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    private int dp(int v) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics()));
    }

    /** The image fitted in the view, with a crop frame of a fixed aspect ratio that can be moved and resized. */
    static class CropView extends View {
        private final Paint dim = new Paint();
        private final Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final ScaleGestureDetector scaler;
        private Bitmap image;
        private final RectF crop = new RectF(); // in image pixels
        private final RectF imageOnScreen = new RectF();
        private final Matrix toScreen = new Matrix();
        private float lastX;
        private float lastY;

        CropView(Context context) {
            super(context);
            dim.setColor(0xAA000000);
            frame.setStyle(Paint.Style.STROKE);
            frame.setColor(Color.WHITE);
            frame.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
            scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    scaleCrop(detector.getScaleFactor());
                    return true;
                }
            });
        }

        /** Starts with the largest frame of the ratio (0: the image's own) centred on the image. */
        void setImage(Bitmap image, float ratio) {
            this.image = image;
            float w = image.getWidth();
            float h = image.getHeight();
            float r = ratio > 0 ? ratio : w / h;
            float cw = Math.min(w, h * r);
            float ch = cw / r;
            crop.set((w - cw) / 2f, (h - ch) / 2f, (w + cw) / 2f, (h + ch) / 2f);
            updateMatrix();
            invalidate();
        }

        RectF getCrop() { return new RectF(crop); }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            updateMatrix();
        }

        private void updateMatrix() {
            if (image == null || getWidth() == 0 || getHeight() == 0) return;
            float pad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
            RectF src = new RectF(0, 0, image.getWidth(), image.getHeight());
            RectF dst = new RectF(pad, pad, getWidth() - pad, getHeight() - pad);
            toScreen.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
            toScreen.mapRect(imageOnScreen, src);
        }

        private float screenScale() {
            float[] values = new float[9];
            toScreen.getValues(values);
            return values[Matrix.MSCALE_X];
        }

        private void moveCrop(float dx, float dy) {
            float nx = Math.max(0, Math.min(image.getWidth() - crop.width(), crop.left + dx));
            float ny = Math.max(0, Math.min(image.getHeight() - crop.height(), crop.top + dy));
            crop.offsetTo(nx, ny);
        }

        private void scaleCrop(float factor) {
            if (image == null) return;
            float r = crop.width() / crop.height();
            float maxW = Math.min(image.getWidth(), image.getHeight() * r);
            float minW = Math.min(maxW, Math.max(32f, 32f * r));
            float w = Math.max(minW, Math.min(maxW, crop.width() * factor));
            float h = w / r;
            float cx = crop.centerX();
            float cy = crop.centerY();
            crop.set(cx - w / 2f, cy - h / 2f, cx + w / 2f, cy + h / 2f);
            moveCrop(0, 0);
            invalidate();
        }

        /**
         * Here the frame is dragged and pinched over an image that stays still, and nothing
         * rotates; in real uCrop the frame stays fixed and the image is panned, zoomed and rotated
         * under it.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (image == null) return false;
            scaler.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!scaler.isInProgress() && event.getPointerCount() == 1) {
                        float scale = screenScale();
                        moveCrop((event.getX() - lastX) / scale, (event.getY() - lastY) / scale);
                        invalidate();
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                    return true;
                case MotionEvent.ACTION_POINTER_UP:
                    int remaining = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = event.getX(remaining);
                    lastY = event.getY(remaining);
                    return true;
                default:
                    return true;
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (image == null) return;
            canvas.drawBitmap(image, toScreen, null);
            RectF c = new RectF();
            toScreen.mapRect(c, crop);
            RectF i = imageOnScreen;
            canvas.drawRect(i.left, i.top, i.right, c.top, dim);
            canvas.drawRect(i.left, c.bottom, i.right, i.bottom, dim);
            canvas.drawRect(i.left, c.top, c.left, c.bottom, dim);
            canvas.drawRect(c.right, c.top, i.right, c.bottom, dim);
            canvas.drawRect(c, frame);
        }
    }
}
