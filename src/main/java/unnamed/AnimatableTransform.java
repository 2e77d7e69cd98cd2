/*
 * Holds keyframed values for anchor, position, scale, rotation and opacity, moves them all to one
 * progress value, and turns the current anchor, position, scale and rotation into an Android
 * Matrix. Call setProgress first so that getMatrix reads the values for the wanted frame. The
 * matrix object is reused between calls.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.support.annotation.Nullable;

/**
 * 使用矩阵的动画
 */

public class AnimatableTransform {

    /**
     * 锚点(旋转偏移量)
     */
    private ValueAnimation<PointF, PointF> anchorPoint;
    /**
     * 位置
     */
    private ValueAnimation<?, PointF> position;
    /**
     * 缩放
     */
    private ValueAnimation<Scale, Scale> scale;
    /**
     * 旋转
     */
    private ValueAnimation<Float, Float> rotation;
    /**
     * 透明度
     */
    private ValueAnimation<Integer, Integer> opacity;
    /**
     * Optional, like endOpacity; when it is null, setProgress leaves it out.
     */
    @Nullable
    private ValueAnimation<?, Float> startOpacity;
    @Nullable
    private ValueAnimation<?, Float> endOpacity;

    /**
     * Every getMatrix call reuses this one instance, so a caller holding the returned matrix sees
     * it overwritten on the next call.
     */
    private final Matrix matrix = new Matrix();

    public AnimatableTransform(ValueAnimation<PointF, PointF> anchorPoint, ValueAnimation<?, PointF> position,
                               ValueAnimation<Scale, Scale> scale, ValueAnimation<Float, Float> rotation,
                               ValueAnimation<Integer, Integer> opacity, @Nullable ValueAnimation<?, Float> startOpacity,
                               @Nullable ValueAnimation<?, Float> endOpacity) {
        this.anchorPoint = anchorPoint;
        this.position = position;
        this.scale = scale;
        this.rotation = rotation;
        this.opacity = opacity;
        this.startOpacity = startOpacity;
        this.endOpacity = endOpacity;
    }

    /**
     * 进度
     * @param animationProgress 进度
     */
    public void setProgress(float animationProgress) {
        // Every required animation receives the same progress, which keeps all parts of the
        // transform on one frame.
        this.anchorPoint.setProgress(animationProgress);
        this.position.setProgress(animationProgress);
        this.scale.setProgress(animationProgress);
        this.rotation.setProgress(animationProgress);
        this.opacity.setProgress(animationProgress);
        if (this.startOpacity != null) {
            this.startOpacity.setProgress(animationProgress);
        }

        if (this.endOpacity != null) {
            this.endOpacity.setProgress(animationProgress);
        }

    }

    /**
     * 获取透明度动画
     */
    public ValueAnimation<?, Integer> getOpacity() {
        return opacity;
    }
    public Matrix getMatrix(){
        // Each step below pre-concatenates, so a point is transformed in reverse order: shifted by
        // the negative anchor, scaled, rotated in degrees, then moved to position. With anchor
        // (10,10), scale (2,2), rotation 0 and position (100,0), point (10,10) goes to (0,0), then
        // (0,0), then (100,0), so the anchor lands on the position.
        this.matrix.reset();
        PointF position = this.position.getValue();
        // Zero offsets, a zero angle and a unit scale are skipped, since they would leave the
        // matrix unchanged.
        if (position.x != 0.0F || position.y != 0.0F) {
            this.matrix.preTranslate(position.x, position.y);
        }

        float rotation = this.rotation.getValue().floatValue();
        if (rotation != 0.0F) {
            this.matrix.preRotate(rotation);
        }

        Scale scale = this.scale.getValue();
        if (scale.getX() != 1.0F || scale.getY() != 1.0F) {
            this.matrix.preScale(scale.getX(), scale.getY());
        }

        PointF anchorPoint = this.anchorPoint.getValue();
        if (anchorPoint.x != 0.0F || anchorPoint.y != 0.0F) {
            this.matrix.preTranslate(-anchorPoint.x, -anchorPoint.y);
        }

        return this.matrix;
    }

}
