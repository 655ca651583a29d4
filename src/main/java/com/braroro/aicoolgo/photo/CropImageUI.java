/*
 * Loads the picture named in the intent, turns it upright using its EXIF tag, and shows it under
 * an overlay that dims everything except the area to be kept. onCreate decodes and rotates the
 * picture once into bitmap. saveCrop later cuts from that bitmap the same centred square, or the
 * whole frame, that CropFrameView outlines on screen, shrinks the result to the height cap and
 * writes it to a file.
 */
package com.braroro.aicoolgo.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.braroro.aicoolgo.BaseActivity;
import com.braroro.aicoolgo.R;
import com.braroro.aicoolgo.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the picture in "filepath" with the part that will be kept framed. Extra "index" picks the
 * shape: 4 keeps the centred square (avatars), any other value (9) keeps the whole picture.
 * "height" caps the height of the result in pixels (0: unchanged). On 确定 the result is written as
 * a JPEG under {@link Constants#TEMPIMG_DIR_PATH} and handed back with result code 7 and extra
 * "path"; 取消 or back returns RESULT_CANCELED.
 */
public class CropImageUI extends BaseActivity {
    private static final int SQUARE = 4;
    /**
     * Callers must test for this code: RESULT_OK is -1, so a check for RESULT_OK would not match.
     */
    private static final int RESULT_CROPPED = 7;
    /** Pixel budget of the picture held in memory (16 MB as ARGB). */
    private static final int MAX_PIXELS = 4 * 1024 * 1024;

    private int index;
    /**
     * Height cap in pixels. Zero or a negative value means no cap on the saved result, and
     * decoding then targets a short side of 1080.
     */
    private int outHeight;
    /**
     * The upright decoded picture. saveCrop measures in its pixels, not in the file's.
     */
    private Bitmap bitmap;

    @Override
    protected int getLayout() {
        return R.layout.photo_activity_crop;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        index = getIntent().getIntExtra("index", 9);
        outHeight = getIntent().getIntExtra("height", 0);
        String path = getIntent().getStringExtra("filepath");
        // Decoded only as large as the result needs: the shorter side stays at least outHeight.
        bitmap = rotateUpright(ImageUtils.tryGetBitmap(path, outHeight > 0 ? outHeight : 1080, MAX_PIXELS), path);
        // The bitmap is null when the path is missing, the file is not an image, or decoding runs
        // out of memory. Finishing without setResult leaves the default RESULT_CANCELED. Example:
        // a 4000x3000 file with no height extra needs sample 2 to fit MAX_PIXELS (2000x1500 =
        // 3,000,000 pixels). Halving again would drop the short side to 750, below 1080, so the
        // picture decodes at 2000x1500.
        if (bitmap == null) {
            ToastUtils.showShort("图片加载失败，请重试");
            finish();
            return;
        }
        ImageView image = findViewById(R.id.img_crop);
        image.setImageBitmap(bitmap);
        FrameLayout container = findViewById(R.id.layout_crop);
        // The overlay is added after the image so it draws on top of it.
        container.addView(new CropFrameView(this, image, index == SQUARE),
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        findViewById(R.id.txt_crop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.txt_crop_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCrop();
            }
        });
    }

    private void saveCrop() {
        int x = 0;
        int y = 0;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Same centring as CropFrameView. Example: a 2000x1500 picture gives side 1500, x 250 and
        // y 0.
        if (index == SQUARE) {
            int side = Math.min(width, height);
            x = (width - side) / 2;
            y = (height - side) / 2;
            width = side;
            height = side;
        }
        Matrix scale = new Matrix();
        // Only shrinks: a kept area at or below outHeight is saved at its own size. Example: side
        // 1500 with outHeight 400 gives a factor of about 0.267 and a 400x400 result.
        if (outHeight > 0 && height > outHeight) {
            float factor = outHeight / (float) height;
            scale.postScale(factor, factor);
        }
        Bitmap result = Bitmap.createBitmap(bitmap, x, y, width, height, scale, true);
        File dir = new File(Constants.TEMPIMG_DIR_PATH);
        // If the directory cannot be made, opening the stream below throws an IOException and the
        // failure toast runs.
        dir.mkdirs();
        File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            result.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            ToastUtils.showShort("图片保存失败，请重试");
            // Returns without finishing, so 确定 can be pressed again.
            return;
        }
        Intent data = new Intent();
        data.putExtra("path", file.getAbsolutePath());
        setResult(RESULT_CROPPED, data);
        finish();
    }

    /** Turns a camera picture the way its EXIF orientation says, so it shows upright. */
    private static Bitmap rotateUpright(Bitmap source, String path) {
        if (source == null) {
            return null;
        }
        int degrees;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Any other orientation, including the mirrored ones, counts as 0 and leaves the
            // picture as decoded.
            degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            degrees = 0;
        }
        if (degrees == 0) {
            return source;
        }
        // A 90 or 270 degree turn swaps width and height, so the square crop and outHeight apply
        // to the upright picture.
        Matrix rotate = new Matrix();
        rotate.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), rotate, true);
    }

    /** Dims everything but the kept part of the picture and outlines that part. */
    private static class CropFrameView extends View {
        private final ImageView image;
        private final boolean square;
        /**
         * An alpha of 0x99 is 153 out of 255, so the cut-away area is covered with black at about
         * 60% opacity.
         */
        private final Paint dim = new Paint();
        private final Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF keep = new RectF();

        CropFrameView(Context context, ImageView image, boolean square) {
            super(context);
            this.image = image;
            this.square = square;
            dim.setColor(0x99000000);
            frame.setColor(0xFFFFFFFF);
            frame.setStyle(Paint.Style.STROKE);
            frame.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Drawable drawable = image.getDrawable();
            if (drawable == null) {
                return;
            }
            // Where the picture is drawn on screen.
            keep.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // Passes the drawable's bounds through the image's scale matrix to get its drawn
            // rectangle inside the image.
            image.getImageMatrix().mapRect(keep);
            // getLeft and getTop are relative to the image's parent, so the frame lines up only
            // while this overlay's top-left corner sits at that same origin.
            keep.offset(image.getLeft() + image.getPaddingLeft(), image.getTop() + image.getPaddingTop());
            if (square) {
                float side = Math.min(keep.width(), keep.height());
                float cx = keep.centerX();
                float cy = keep.centerY();
                keep.set(cx - side / 2, cy - side / 2, cx + side / 2, cy + side / 2);
            }
            int w = getWidth();
            int h = getHeight();
            // The top and bottom bands span the full width, while the two side bands cover only
            // the kept rows. No area is dimmed twice, and the kept area is never dimmed.
            canvas.drawRect(0, 0, w, keep.top, dim);
            canvas.drawRect(0, keep.bottom, w, h, dim);
            canvas.drawRect(0, keep.top, keep.left, keep.bottom, dim);
            canvas.drawRect(keep.right, keep.top, w, keep.bottom, dim);
            canvas.drawRect(keep, frame);
        }
    }
}
