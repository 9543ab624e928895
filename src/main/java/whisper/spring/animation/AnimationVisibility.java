package whisper.spring.animation;

/**
 * Two visibility states, hide and show, used by the spring animation views.
 */
public enum AnimationVisibility
{
	HIDE,
	SHOW
}
