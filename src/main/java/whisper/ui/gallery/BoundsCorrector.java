/*
 * Eases a pending drag offset toward zero over repeated handler posts and pulls the image back
 * when it would leave the view. Each run shrinks ZoomImageView's scrollOffsetX and scrollOffsetY
 * by easeDivisor, finds the image edges from the matrix translation plus bitmap size times base
 * scale, and compares them with the view size. Any edge gap is stored as a correction and
 * easeDivisor is forced to 8. While either offset exceeds one pixel it translates by the offset
 * and reposts itself every 50 ms; once settled, any stored correction goes to animateFling with
 * autoFit set.
 */
package whisper.ui.gallery;

import android.graphics.Matrix;

final class BoundsCorrector implements Runnable { 
	
	private ZoomImageView imageView;

    BoundsCorrector(ZoomImageView imageView){
            this.imageView =  imageView;
    }

    @Override
    public final void run() {
            // Each run divides the offset by easeDivisor. Once it is 8, an offset of 80 becomes 10,
            // then 1.25, then 0.16, and stops.
            this.imageView.scrollOffsetX /= this.imageView.easeDivisor;
            this.imageView.scrollOffsetY /= this.imageView.easeDivisor;
            float width = this.imageView.getBitmapWidth() * this.imageView.getBaseScale();
            float height = this.imageView.getBitmapHeight() * this.imageView.getBaseScale();
            float[] ds = new float[9];
            this.imageView.getImageMatrix().getValues(ds);
            float imageTop = ds[Matrix.MTRANS_Y];
            float imageLeft = ds[Matrix.MTRANS_X];
            float imageBottom = imageTop + height;
            float imageRight = imageLeft + width;
            // The gap is measured from the current edge, not the offset edge: with view width
            // 1080, imageRight 1000 and offset 0, correctionX becomes 80 and the image moves
            // right.
            if (imageRight + this.imageView.scrollOffsetX < this.imageView.getWidth()) {
                    this.imageView.correctionX = this.imageView.getWidth() - imageRight;
                    this.imageView.easeDivisor = 8;
            } else if (imageLeft + this.imageView.scrollOffsetX > 0.0F) {
                    this.imageView.correctionX = -imageLeft;
                    this.imageView.easeDivisor = 8;
            }
            if (imageBottom + this.imageView.scrollOffsetY < this.imageView.getHeight()) {
                    this.imageView.correctionY = this.imageView.getHeight() - imageBottom;
                    this.imageView.easeDivisor = 8;
            } else if (imageTop + this.imageView.scrollOffsetY > 0.0F) {
                    this.imageView.correctionY = -imageTop;
                    this.imageView.easeDivisor = 8;
            }
            // The one-pixel threshold ends the easing loop; a correction is only flung once that
            // loop has stopped.
            if (Math.abs(this.imageView.scrollOffsetX) > 1.0F || Math.abs(this.imageView.scrollOffsetY) > 1.0F) {
                    this.imageView.translateBy(this.imageView.scrollOffsetX, this.imageView.scrollOffsetY);
                    this.imageView.handler.postDelayed(this, 50L);
            } else if (this.imageView.correctionX != 0.0F || this.imageView.correctionY != 0.0F) {
                    this.imageView.autoFit = true;
                    this.imageView.animateFling(this.imageView.correctionX, this.imageView.correctionY);
            }
    }
}
