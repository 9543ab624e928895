/*
 * Runnable that animates zoom for 200 ms, reposting on the view's handler. Each run sets the scale
 * and the view's alpha field linearly from their start values by the per-millisecond steps.
 * animateZoomTo picks steps of (target minus start)/200, so at 200 ms the scale reaches the target
 * within zoomTo's limits, and alpha reaches 255.
 */
package whisper.ui.gallery;

final class ZoomAnimator implements Runnable{
	private ZoomImageView view;
	private long startTime;
    private float duration;
    private float alphaStep;
    private float scaleStep;
    private float startScale;
    private int   startAlpha;
    private float pivotX,pivotY;
    
    ZoomAnimator(ZoomImageView view,long startTime,float startScale,float scaleStep,int startAlpha,float alphaStep,float pivotX,float pivotY){
    	this.view = view;
    	this.duration = 200f;
    	this.startTime = startTime;
    	this.startScale = startScale; 
    	this.scaleStep = scaleStep;
    	this.startAlpha = startAlpha;
    	this.alphaStep = alphaStep;
    	this.pivotX = pivotX;
    	this.pivotY = pivotY;
    }

	@Override
	public final void run() {
	
		long currentTime = System.currentTimeMillis();
        float delta = (float) Math.min(duration, currentTime - startTime);
        
        float nextScale = startScale + (scaleStep * delta);
        int nextAlpha = (int) (startAlpha + (alphaStep * delta));
        view.alpha = nextAlpha;
        view.zoomTo(nextScale, this.pivotX, this.pivotY);
        if (delta < duration) {
        	view.handler.post(this);
        }	
	}
		
}
