/*
 * Holds one product's modify settings, an add-more flag and an image name, filled by
 * VersionConfig.load.
 */
package whisper.config2;

final class ModifyOption {
	boolean addMore;
	String image;

	ModifyOption() {
		// empty
	}

}
