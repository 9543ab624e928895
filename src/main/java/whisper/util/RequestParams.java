/*
 * Collects request parameters as name/value pairs in the order they are added, turning numbers
 * into text with each type's standard toString.
 */
package whisper.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class RequestParams {
    private List params = new ArrayList();

    /**
     * Returns the list itself, so callers see later additions and can change it.
     */
    public final List getParams() {
        return this.params;
    }

    public final void addDouble(String name, double value) {
        this.params.add(new BasicNameValuePair(name, Double.toString(value)));
    }

    public final void addFloat(String name, float value) {
        this.params.add(new BasicNameValuePair(name, Float.toString(value)));
    }

    public final void addInt(String name, int value) {
        this.params.add(new BasicNameValuePair(name, Integer.toString(value)));
    }

    public final void addString(String name, String value) {
        this.params.add(new BasicNameValuePair(name, value));
    }
}
