/*
 * Animation that turns a view about the Y axis around a pivot point. The Camera is also moved in
 * depth, so the view recedes or comes back as it turns.
 */
package whisper.ui;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Rotates a view around the Y axis while moving it in depth.
 *
 */
public final class Rotate3dAnimation extends Animation
{
    private final float fromDegrees;
    private final float toDegrees;
    private final float pivotX;
    private final float pivotY;
    private final boolean reverse;
    private Camera camera;
    
    public Rotate3dAnimation(float fromDegrees, float toDegrees, float pivotX, float pivotY, boolean paraReverse) 
    {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        reverse=paraReverse;
    }
    
    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) 
    {
        // Linear between the two angles; for example, going from 0 to -90 at interpolatedTime 0.5
        // gives -45.
        final float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;

        final float centerX = pivotX;
        final float centerY=pivotY;
        // Created in initialize, which the framework calls before any transformation.
        final Camera camera=this.camera;
        final Matrix matrix = t.getMatrix();
        // save and restore keep the camera's state from building up across frames.
        camera.save();
        // reverse moves the view away, from 0 to 310 deep; otherwise it comes back from 310 to 0.
        if(reverse)
        	camera.translate(0.0f, 0.0f, 310.0f*interpolatedTime);
        else
        	camera.translate(0.0f, 0.0f, (1-interpolatedTime)*310.0f);
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Moving the pivot to the origin, rotating, then moving back makes the turn happen around
        // (pivotX, pivotY) rather than the top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    @Override
    public final void initialize(int width, int height, int parentWidth, int parentHeight) 
    {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }
}
