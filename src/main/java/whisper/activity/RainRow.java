/*
 * One table row of cell texts, keyed by column in insertion order.
 */
package whisper.activity;

import java.util.HashMap;
import java.util.LinkedHashMap;

final class RainRow {

    HashMap values;

    RainRow() {
        values = new LinkedHashMap();
    }
}
