package whisper.alarm;

/**
 * Four layer-category constants, with ordinals 0 through 3.
 */
public enum LayerType {
	LAYER_GIS,
	LAYER_PROPERTY,
	LAYER_BUSINESS,
	LAYER_OTHER
}
