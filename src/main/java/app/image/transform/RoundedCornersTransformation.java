/*
 * Produces a copy of the source with selected corners rounded, inset by margin on every side.
 * transform prepares a pooled ARGB_8888 bitmap with alpha and a paint whose BitmapShader samples
 * the source at matching coordinates, then drawCorners picks one helper per CornerType. Each
 * helper paints one or two round rects that carry the rounded corners, plus plain rects that cover
 * everything else, so corners not meant to be round end up square. radius, diameter, margin and
 * cornerType drive the drawing, the disk key, equals and hashCode alike.
 */
package app.image.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType;

import game.image.BitmapUtils;

import java.security.MessageDigest;

import kotlin.text.Charsets;

public class RoundedCornersTransformation extends BitmapTransformation {
    public int radius;
    /**
     * Set to twice radius in the constructor; assigning radius later does not update it.
     */
    public int diameter;
    public int margin;
    /**
     * Must be non-null: toString, hashCode and the switch in drawCorners all dereference it.
     */
    public CornerType cornerType;

    public RoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.diameter = radius * 2;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("RoundedTransformation(radius=");
        builder.append(radius);
        builder.append(", margin=");
        builder.append(margin);
        builder.append(", diameter=");
        builder.append(diameter);
        builder.append(", cornerType=");
        builder.append(cornerType.name());
        builder.append(")");
        return builder.toString();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        StringBuilder diskStr = new StringBuilder();
        diskStr.append("com.vivo.game.image.glide.transformation.RoundedCornersTransformation.1");
        diskStr.append(radius);
        diskStr.append(diameter);
        diskStr.append(margin);
        // cornerType is appended in its string form after the three ints, which are written as
        // decimal text.
        diskStr.append(cornerType);
        messageDigest.update(diskStr.toString().getBytes(Charsets.UTF_8));
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof RoundedCornersTransformation) {
            RoundedCornersTransformation otherTransformation = (RoundedCornersTransformation) other;
            return otherTransformation.radius == radius
                    && otherTransformation.diameter == diameter
                    && otherTransformation.margin == margin
                    && otherTransformation.cornerType == cornerType;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Weighted sum of the four fields; for radius 10 and margin 0 the first three terms give
        // 10 * 10000 + 20 * 1000 + 0 = 120000, added to the base constant and ten times the enum
        // ordinal.
        return -1438332257
                + radius * 10000
                + diameter * 1000
                + margin * 100
                + cornerType.ordinal() * 10;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();

        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Alpha must be kept so the area cut away at the rounded corners stays transparent.
        bitmap.setHasAlpha(true);
        BitmapUtils.copyDensity(toTransform, bitmap);

        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // CLAMP tiling lets the shader paint each shape with the source pixels at the same
        // position, so every draw below copies part of the source.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        drawCorners(canvas, paint, width, height);

        return bitmap;
    }

    public final void drawCorners(Canvas canvas, Paint paint, float width, float height) {
        // right and bottom are the inner edges after the margin; a 100x80 image with margin 5 is
        // drawn within (5, 5, 95, 75).
        float right = width - margin;
        float bottom = height - margin;

        switch (cornerType) {
            case ALL:
                canvas.drawRoundRect(new RectF(margin, margin, right, bottom), radius, radius, paint);
                break;
            case TOP_LEFT:
                drawTopLeftCorner(canvas, paint, right, bottom);
                break;
            case TOP_RIGHT:
                drawTopRightCorner(canvas, paint, right, bottom);
                break;
            case BOTTOM_LEFT:
                drawBottomLeftCorner(canvas, paint, right, bottom);
                break;
            case BOTTOM_RIGHT:
                drawBottomRightCorner(canvas, paint, right, bottom);
                break;
            case TOP:
                drawTopCorner(canvas, paint, right, bottom);
                break;
            case BOTTOM:
                drawBottomCorner(canvas, paint, right, bottom);
                break;
            case LEFT:
                drawLeftCorner(canvas, paint, right, bottom);
                break;
            case RIGHT:
                drawRightCorner(canvas, paint, right, bottom);
                break;
            case OTHER_TOP_LEFT:
                drawOtherTopLeft(canvas, paint, right, bottom);
                break;
            case OTHER_TOP_RIGHT:
                drawOtherTopRight(canvas, paint, right, bottom);
                break;
            case OTHER_BOTTOM_LEFT:
                drawOtherBottomLeft(canvas, paint, right, bottom);
                break;
            case OTHER_BOTTOM_RIGHT:
                drawOtherBottomRight(canvas, paint, right, bottom);
                break;
            case DIAGONAL_FROM_TOP_LEFT:
                drawDiagonalFromTopLeft(canvas, paint, right, bottom);
                break;
            case DIAGONAL_FROM_TOP_RIGHT:
                drawDiagonalFromTopRight(canvas, paint, right, bottom);
                break;
            // Any other CornerType value gets the same four-corner rounding as ALL.
            default:
                canvas.drawRoundRect(new RectF(margin, margin, right, bottom), radius, radius, paint);
                break;
        }
    }

    public final void drawTopLeftCorner(Canvas canvas, Paint paint, float right, float bottom) {
        // 左上角圆角矩形
        RectF topLeftRect = new RectF(margin, margin, margin + diameter, margin + diameter);
        // Worked case with margin 0 and radius 10 on a 100x80 image: this round rect spans (0, 0,
        // 20, 20) and is the only shape covering the 10x10 square at the top-left, so that corner
        // stays rounded.
        canvas.drawRoundRect(topLeftRect, radius, radius, paint);

        // 下方矩形
        canvas.drawRect(new RectF(margin, margin + radius, margin + radius, bottom), paint);

        // In that example the strip drawn above is (0, 10, 10, 80) and this rect is (10, 0, 100,
        // 80); between them they cover everything outside the corner square, so the other three
        // corners are square.
        canvas.drawRect(new RectF(margin + radius, margin, right, bottom), paint);
    }

    public final void drawTopRightCorner(Canvas canvas, Paint paint, float right, float bottom) {
        // 右上角圆角矩形
        RectF topRightRect = new RectF(right - diameter, margin, right, margin + diameter);
        // Mirror of the top-left case: the round rect holds the top-right corner, and the two
        // rects below cover everything outside the radius-by-radius square at that corner.
        canvas.drawRoundRect(topRightRect, radius, radius, paint);

        canvas.drawRect(new RectF(margin, margin, right - radius, bottom), paint);

        // 上方下半部分矩形
        canvas.drawRect(new RectF(right - radius, margin + radius, right, bottom), paint);
    }

    public final void drawBottomLeftCorner(Canvas canvas, Paint paint, float right, float bottom) {
        // 左下角圆角矩形
        RectF bottomLeftRect = new RectF(margin, bottom - diameter, margin + diameter, bottom);
        // Only the radius-sized square at the bottom-left is left to the round rect; the rect
        // above spans the full diameter width down to bottom - radius, and the next covers
        // everything right of margin + radius.
        canvas.drawRoundRect(bottomLeftRect, radius, radius, paint);

        // 上方矩形
        canvas.drawRect(new RectF(margin, margin, margin + diameter, bottom - radius), paint);

        canvas.drawRect(new RectF(margin + radius, margin, right, bottom), paint);
    }

    public final void drawBottomRightCorner(Canvas canvas, Paint paint, float right, float bottom) {
        // 底部矩形
        canvas.drawRoundRect(new RectF(right - diameter, bottom - diameter, right, bottom), radius, radius, paint);

        // This rect fills everything left of right - radius and the next fills the strip above
        // bottom - radius, leaving the bottom-right square to the round rect drawn above.
        canvas.drawRect(new RectF(margin, margin, right - radius, bottom), paint);

        // 上方矩型-小
        canvas.drawRect(new RectF(right - radius, margin, right, bottom - radius), paint);
    }

    public final void drawTopCorner(Canvas canvas, Paint paint, float right, float bottom) {
        // To round both top corners, a round rect of height diameter runs along the top, then a
        // rect from margin + radius down to bottom squares off the lower half of that band and
        // fills the rest.
        RectF topRect = new RectF(margin, margin, right, margin + diameter);
        canvas.drawRoundRect(topRect, radius, radius, paint);

        canvas.drawRect(new RectF(margin, margin + radius, right, bottom), paint);
    }

    public final void drawBottomCorner(Canvas canvas, Paint paint, float right, float bottom) {
        // Same layout flipped: a band at the bottom rounded on both lower corners, with a rect
        // above it reaching down to bottom - radius.
        RectF bottomRect = new RectF(margin, bottom - diameter, right, bottom);
        canvas.drawRoundRect(bottomRect, radius, radius, paint);

        canvas.drawRect(new RectF(margin, margin, right, bottom - radius), paint);
    }

    public final void drawLeftCorner(Canvas canvas, Paint paint, float right, float bottom) {
        // A full-height band of width diameter rounds both left corners; the rect right of margin
        // + radius fills the rest.
        RectF leftRect = new RectF(margin, margin, margin + diameter, bottom);
        canvas.drawRoundRect(leftRect, radius, radius, paint);

        canvas.drawRect(new RectF(margin + radius, margin, right, bottom), paint);
    }

    public final void drawRightCorner(Canvas canvas, Paint paint, float right, float bottom) {
        // Mirror of the left case for the two right-hand corners.
        RectF rightRect = new RectF(right - diameter, margin, right, bottom);
        canvas.drawRoundRect(rightRect, radius, radius, paint);

        canvas.drawRect(new RectF(margin, margin, right - radius, bottom), paint);
    }

    public final void drawOtherTopLeft(Canvas canvas, Paint paint, float right, float bottom) {
        // The OTHER_ types round every corner except the named one; here the bottom and right
        // bands round three corners, and the rect ending at right - radius, bottom - radius covers
        // the top-left square so it stays sharp.
        RectF bottomRect = new RectF(margin, bottom - diameter, right, bottom);
        canvas.drawRoundRect(bottomRect, radius, radius, paint);

        RectF rightRect = new RectF(right - diameter, margin, right, bottom);
        canvas.drawRoundRect(rightRect, radius, radius, paint);

        canvas.drawRect(new RectF(margin, margin, right - radius, bottom - radius), paint);
    }

    public final void drawOtherTopRight(Canvas canvas, Paint paint, float right, float bottom) {
        // The left and bottom bands round three corners; the rect starting at margin + radius and
        // ending at bottom - radius squares the top-right.
        RectF leftRect = new RectF(margin, margin, margin + diameter, bottom);
        canvas.drawRoundRect(leftRect, radius, radius, paint);

        RectF bottomRect = new RectF(margin, bottom - diameter, right, bottom);
        canvas.drawRoundRect(bottomRect, radius, radius, paint);

        canvas.drawRect(new RectF(margin + radius, margin, right, bottom - radius), paint);
    }

    public final void drawOtherBottomLeft(Canvas canvas, Paint paint, float right, float bottom) {
        // The top and right bands round three corners; the rect reaching bottom from margin +
        // radius squares the bottom-left.
        RectF topRect = new RectF(margin, margin, right, margin + diameter);
        canvas.drawRoundRect(topRect, radius, radius, paint);

        RectF rightRect = new RectF(right - diameter, margin, right, bottom);
        canvas.drawRoundRect(rightRect, radius, radius, paint);

        canvas.drawRect(new RectF(margin, margin + radius, right - radius, bottom), paint);
    }

    public final void drawOtherBottomRight(Canvas canvas, Paint paint, float right, float bottom) {
        // The top and left bands round three corners; the rect reaching right and bottom squares
        // the bottom-right.
        RectF topRect = new RectF(margin, margin, right, margin + diameter);
        canvas.drawRoundRect(topRect, radius, radius, paint);

        RectF leftRect = new RectF(margin, margin, margin + diameter, bottom);
        canvas.drawRoundRect(leftRect, radius, radius, paint);

        canvas.drawRect(new RectF(margin + radius, margin + radius, right, bottom), paint);
    }

    public final void drawDiagonalFromTopLeft(Canvas canvas, Paint paint, float right, float bottom) {
        // Rounds top-left and bottom-right only; the two rects below square the other two corners
        // and fill the middle together with the round rects.
        RectF topLeft = new RectF(margin, margin, margin + diameter, margin + diameter);
        canvas.drawRoundRect(topLeft, radius, radius, paint);

        RectF bottomRight = new RectF(right - diameter, bottom - diameter, right, bottom);
        canvas.drawRoundRect(bottomRight, radius, radius, paint);

        canvas.drawRect(new RectF(margin, margin + radius, right - diameter, bottom), paint);
        canvas.drawRect(new RectF(margin + diameter, margin, right, bottom - radius), paint);
    }

    public final void drawDiagonalFromTopRight(Canvas canvas, Paint paint, float right, float bottom) {
        // Rounds top-right and bottom-left only; the rect ending at right - radius, bottom -
        // radius squares the top-left, and the one starting at margin + radius squares the
        // bottom-right.
        RectF topRight = new RectF(right - diameter, margin, right, margin + diameter);
        canvas.drawRoundRect(topRight, radius, radius, paint);

        RectF bottomLeft = new RectF(margin, bottom - diameter, margin + diameter, bottom);
        canvas.drawRoundRect(bottomLeft, radius, radius, paint);

        canvas.drawRect(new RectF(margin, margin, right - radius, bottom - radius), paint);
        canvas.drawRect(new RectF(margin + radius, margin + radius, right, bottom), paint);
    }

}
