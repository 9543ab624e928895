/*
 * Runnable that pans a ZoomImageView by stepX and stepY pixels per millisecond for 200 ms,
 * reposting itself on the view's handler. Each run moves only the difference from scrollOffsetX
 * and scrollOffsetY, the amount already applied, so total travel is step times 200 however often
 * it runs.
 */
package whisper.ui.gallery;

final class ScrollFling implements Runnable{
	private ZoomImageView view;
	private long startTime;
    private float duration;
    private float stepX;
    private float stepY;
    
    ScrollFling(ZoomImageView view,long startTime,float stepX,float stepY){
    	this.view = view;
    	this.duration = 200f;
    	this.startTime = startTime;
    	this.stepX = stepX;
    	this.stepY = stepY;
    }
    
	@Override
	public final void run() {
        long currentTime = System.currentTimeMillis();
        float delta = (float) Math.min(duration, currentTime - startTime);
        view.translateBy(stepX * delta-view.scrollOffsetX, 0);
        view.translateBy(0, stepY * delta-view.scrollOffsetY);
        view.scrollOffsetX = stepX * delta;        
        view.scrollOffsetY = stepY * delta;
        if (delta < duration) {
        	view.handler.post(this);
        }
	}

}
