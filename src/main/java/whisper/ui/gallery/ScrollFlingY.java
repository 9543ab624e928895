/*
 * Vertical-only form of ScrollFling, used by animateScrollY, which passes step/200 so the image
 * moves the full step within 200 ms. For example, step 60 gives 0.3 px/ms, so by 100 ms the image
 * has moved 30 px.
 */
package whisper.ui.gallery;

final class ScrollFlingY implements Runnable{
	private ZoomImageView view;
	private long startTime;
    private float duration;
    private float step;//px per millis
    
    ScrollFlingY(ZoomImageView view,long startTime,float step){
    	this.view = view;
    	this.duration = 200f;
    	this.startTime = startTime;
    	this.step = step;
    }
    
	@Override
	public final void run() {
        long currentTime = System.currentTimeMillis();
        float delta = (float) Math.min(duration, currentTime - startTime);
        view.translateBy(0, step * delta-view.scrollOffsetY);
        view.scrollOffsetY = step * delta;
        if (delta < duration) {
        	view.handler.post(this);
        }
       
	}

}
