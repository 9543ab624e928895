package whisper.activity;

/**
 * Styleable attribute array holding the {@code android:button} attribute.
 */
public final class ButtonStyleable {

    /**
     * Holds a single entry, so the attribute sits at index 0 of any obtained TypedArray.
     */
    public static final int[] buttonAttrs = {
            android.R.attr.button
    };
}
