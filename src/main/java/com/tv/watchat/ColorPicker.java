/*
 * A square custom View for picking a colour as HSV. Hue and saturation come from a disc, and value
 * comes from a ring around the disc. onSizeChanged must run before onDraw, because it builds the
 * disc bitmap, the ring paths, the radii and the rotation matrix that onDraw reads. Touches write
 * into the shared hsv array and request a redraw, while onDraw only renders from that array. The
 * left half of the ring shows the current colour, and the right half shows a value scale with a
 * line and a triangle marking the current value.
 */
package com.tv.watchat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Виджет выбора цвета.
 * Содержит цветовое колесо (HSV) и ползунок яркости/темноты.
 */
public class ColorPicker extends View {

    public final Paint selectorPaint;
    public final Paint brightnessPaint;
    public final Paint trianglePaint;
    public final Paint wheelPaint;
    public final Paint huePaint;
    public final Paint colorPaint;

    public final Path hueRingPath;
    public final Path svRingPath;
    public final Path trianglePath;

    public final RectF outerRect;
    public final RectF innerRect;
    public final RectF indicatorRect;

    public Matrix rotationMatrix;
    public Bitmap wheelBitmap;

    /**
     * Pixel sizes set in onSizeChanged from the width. For a 500 px view, ringWidth is 20,
     * outerRadius 220, innerRadius 170 and svRadius 145.
     */
    public int ringWidth;
    public int outerRadius;
    public int innerRadius;
    public int svRadius;

    /**
     * Hue in degrees, then saturation and value in 0..1. The starting values give white.
     */
    public float[] hsv = {0, 0, 1f};

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        selectorPaint = new Paint();
        selectorPaint.setStyle(Paint.Style.STROKE);
        selectorPaint.setStrokeWidth(2);
        selectorPaint.setARGB(128, 0, 0, 0);

        brightnessPaint = new Paint();
        brightnessPaint.setStyle(Paint.Style.STROKE);
        brightnessPaint.setStrokeWidth(2);

        trianglePaint = new Paint();

        wheelPaint = new Paint();
        wheelPaint.setAntiAlias(true);
        wheelPaint.setDither(true);

        huePaint = new Paint();
        huePaint.setAntiAlias(true);
        huePaint.setDither(true);

        colorPaint = new Paint();
        colorPaint.setAntiAlias(true);

        hueRingPath = new Path();
        svRingPath = new Path();
        trianglePath = new Path();

        outerRect = new RectF();
        innerRect = new RectF();
        indicatorRect = new RectF();
    }

    /**
     * Converts the stored hsv, so the result reflects the last touch, setColor call or restored
     * state.
     */
    public int getColor() {
        return Color.HSVToColor(hsv);
    }

    // ──────────────────────────────────────────────────────────────────────
    // DRAW
    // ──────────────────────────────────────────────────────────────────────

    @Override
    public final void onDraw(Canvas canvas) {
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;

        // Цветовое колесо
        canvas.drawBitmap(wheelBitmap, cx - svRadius, cy - svRadius, null);

        // Левая половина кольца — текущий цвет
        colorPaint.setColor(Color.HSVToColor(hsv));
        canvas.drawPath(hueRingPath, colorPaint);

        // Правая половина кольца — градиент яркости
        float[] fullValueHsv = {hsv[0], hsv[1], 1};
        // The 270-degree local rotation starts the sweep at the top. Down the right half, the ring
        // then runs from black at the top to the full-value colour at the bottom, matching value 0
        // to 1 on the slider. The white stop falls on the undrawn left half.
        int[] valueColors = {Color.BLACK, Color.HSVToColor(fullValueHsv), Color.WHITE};
        Shader valueShader = new SweepGradient(cx, cy, valueColors, null);
        valueShader.setLocalMatrix(rotationMatrix);
        huePaint.setShader(valueShader);
        canvas.drawPath(svRingPath, huePaint);

        // Позиция указателя на колесе
        float a = (float) Math.toRadians(hsv[0]);
        int sx = (int) (-Math.cos(a) * hsv[1] * svRadius) + cx;
        int sy = (int) (-Math.sin(a) * hsv[1] * svRadius) + cy;

        // The pointer circle's diameter is 7.5% of the disc radius, and it is centred on (sx, sy).
        float sr = svRadius * .075f;
        float left = (int) (sx - sr / 2);
        float top = (int) (sy - sr / 2);
        indicatorRect.set(left, top, left + sr, top + sr);
        canvas.drawOval(indicatorRect, selectorPaint);

        // Линия ползунка яркости
        float[] chsv = {0, 0, 1f - hsv[2]};
        // The line uses the inverse grey (1 minus value) so it stays visible: white when value is
        // 0, black when value is 1.
        brightnessPaint.setColor(Color.HSVToColor(chsv));
        // Value maps linearly to an angle on the right half: -90 degrees at the top for 0, the
        // right side for 0.5 and the bottom for 1. The line spans the ring from innerRadius to
        // outerRadius.
        double rad = (hsv[2] - 0.5f) * Math.PI;
        float hc = (float) Math.cos(rad);
        float hs = (float) Math.sin(rad);
        canvas.drawLine(
                cx + hc * innerRadius, cy + hs * innerRadius,
                cx + hc * outerRadius, cy + hs * outerRadius,
                brightnessPaint
        );

        // Треугольный индикатор яркости
        if (ringWidth > 0) {
            // The triangle sits just outside the ring. Its tip touches outerRadius at the value
            // angle, and its two base corners lie ringWidth further out on either side of that
            // angle.
            int centerX = getWidth() / 2;
            int centerY = getHeight() / 2;
            double alpha = (hsv[2] - 0.5f) * Math.PI;
            // половина угловой ширины треугольника (π/96)
            double beta = alpha - 0.032724923474893676;
            double x1 = outerRadius * Math.cos(alpha);
            double y1 = outerRadius * Math.sin(alpha);
            double xPlus = (outerRadius + ringWidth) * Math.cos(alpha + 0.032724923474893676);
            double yPlus = (outerRadius + ringWidth) * Math.sin(alpha + 0.032724923474893676);
            double x2 = (outerRadius + ringWidth) * Math.cos(beta);
            double y2 = (outerRadius + ringWidth) * Math.sin(beta);
            // The path is reset each frame because it is rebuilt from the current value.
            trianglePath.reset();
            trianglePath.moveTo(centerX + (float) x1, centerY + (float) y1);
            trianglePath.lineTo(centerX + (float) xPlus, centerY + (float) yPlus);
            trianglePath.lineTo(centerX + (float) x2, centerY + (float) y2);
            trianglePath.lineTo(centerX + (float) x1, centerY + (float) y1);
            trianglePaint.setColor(Color.HSVToColor(hsv));
            // The triangle is filled in the current colour first, then stroked in black with round
            // joins so the outline lies on top.
            trianglePaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(trianglePath, trianglePaint);
            trianglePaint.setStyle(Paint.Style.STROKE);
            trianglePaint.setStrokeJoin(Paint.Join.ROUND);
            trianglePaint.setColor(Color.BLACK);
            canvas.drawPath(trianglePath, trianglePaint);
        }
    }

    // ──────────────────────────────────────────────────────────────────────
    // MEASURE / SIZE
    // ──────────────────────────────────────────────────────────────────────

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the smaller offered size for both sides, ignoring the spec modes, so the measured
        // size is square and the radii derived from the width also fit the height.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int min = Math.min(width, height);
        setMeasuredDimension(min, min);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        int cx = w / 2;
        int cy = h / 2;
        int ind = w * 5 / 100;
        int wheelWidth = w * 10 / 100;
        ringWidth = w * 4 / 100;
        int mid = w * 2 / 100;

        // For a 500 px view, ind is 25, wheelWidth 50, ringWidth 20 and mid 10. That gives
        // outerRadius 220, innerRadius 170 and svRadius 145. The value ring is the 50 px band
        // between innerRadius and outerRadius, the triangle uses the 20 px outside it, and 10 px
        // remain as margin.
        outerRadius = cx - mid - ringWidth;
        innerRadius = outerRadius - wheelWidth;
        svRadius = innerRadius - ind;

        outerRect.set(cx - outerRadius, cy - outerRadius, cx + outerRadius, cy + outerRadius);
        innerRect.set(cx - innerRadius, cy - innerRadius, cx + innerRadius, cy + innerRadius);

        // The disc is rendered once into a bitmap of side 2 * svRadius, so onDraw only copies it.
        // Each size change builds a new bitmap.
        int bitmapSize = svRadius * 2;
        Bitmap bitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);

        // Uses thirteen stops at 30-degree steps, starting from hue 180 at the sweep's zero angle
        // on the right. This puts hue 0 on the left, as the pointer and touch maths expect. The
        // last stop equals the first, closing the circle.
        int[] colors = new int[13];
        float[] stopHsv = {0, 1f, 1f};
        for (int i = 0; i < 13; i++) {
            stopHsv[0] = (i * 30 + 180) % 360;
            colors[i] = Color.HSVToColor(stopHsv);
        }
        colors[12] = colors[0];

        SweepGradient hueSweep = new SweepGradient(bitmapSize / 2, bitmapSize / 2, colors, null);
        // White fading from opaque at the centre to transparent at svRadius is drawn over the hue
        // sweep. Saturation therefore falls toward the centre, matching saturation = distance /
        // svRadius in onTouchEvent.
        RadialGradient whiteFade = new RadialGradient(bitmapSize / 2, bitmapSize / 2,
                svRadius, 0xFFFFFFFF, 0x00FFFFFF, android.graphics.Shader.TileMode.CLAMP);

        ComposeShader shader = new ComposeShader(hueSweep, whiteFade, PorterDuff.Mode.SRC_OVER);
        wheelPaint.setShader(shader);

        Canvas bitmapCanvas = new Canvas(bitmap);
        bitmapCanvas.drawCircle(bitmapSize / 2f, bitmapSize / 2f, svRadius, wheelPaint);
        wheelBitmap = bitmap;

        // This rotation is about the view centre, so it depends on cx and cy and is rebuilt with
        // each size change.
        rotationMatrix = new Matrix();
        rotationMatrix.preRotate(270, cx, cy);

        // Left half-ring: the outer arc runs from the top, counter-clockwise through the left, to
        // the bottom, then the inner arc returns to the top. svRingPath mirrors this on the right
        // half.
        hueRingPath.reset();
        hueRingPath.arcTo(outerRect, 270, -180);
        hueRingPath.arcTo(innerRect, 90, 180);

        svRingPath.reset();
        svRingPath.arcTo(outerRect, 270, 180);
        svRingPath.arcTo(innerRect, 90, -180);
    }

    // ──────────────────────────────────────────────────────────────────────
    // TOUCH
    // ──────────────────────────────────────────────────────────────────────

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        // Only press and drag change the colour. Other actions, such as release, go to the default
        // handling.
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return super.onTouchEvent(event);
        }

        int xv = (int) event.getX();
        int yv = (int) event.getY();
        int xs = xv - getWidth() / 2;
        int ys = yv - getHeight() / 2;

        double d = Math.sqrt(xs * xs + ys * ys);
        // Inside the disc, hue comes from the angle and saturation from the distance, capped at 1.
        // For example, a touch 72 px above the centre of a 145 px disc gives hue 90 and saturation
        // about 0.5.
        if (d <= svRadius) {
            double a = Math.toDegrees(Math.atan2((double) ys, (double) xs)) + 180.0;
            hsv[0] = (float) a;
            hsv[1] = Math.max(0.0f, Math.min(1.0f, (float) (d / svRadius)));
            invalidate();
        } else if (xv >= getWidth() / 2 && d >= innerRadius) {
            double a = Math.atan2((double) ys, (double) xs) / Math.PI;
            hsv[2] = (float) Math.max(0, Math.min(1, a + 0.5));
            invalidate();
        }
        return true;
    }

    // ──────────────────────────────────────────────────────────────────────
    // STATE
    // ──────────────────────────────────────────────────────────────────────

    @Override
    public final Parcelable onSaveInstanceState() {
        // Stores hsv under "color" and the superclass state under "super", the same keys
        // onRestoreInstanceState reads.
        Bundle bundle = new Bundle();
        bundle.putFloatArray("color", hsv);
        bundle.putParcelable("super", super.onSaveInstanceState());
        return bundle;
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // The restored array replaces the hsv field itself rather than being copied into it.
            hsv = bundle.getFloatArray("color");
            super.onRestoreInstanceState(bundle.getParcelable("super"));
        } else {
            // Any state that is not a Bundle is passed to the superclass as is.
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * Устанавливает выбранный цвет.
     */
    public void setColor(int color) {
        // Writes into the existing hsv array and does not call invalidate(), so the new colour
        // appears at the next redraw.
        Color.colorToHSV(color, hsv);
    }
}
