/*
 * Map screen whose content view comes from a DateBarController. getContentView creates the
 * controller and returns its view. onCreate gives it the title bar and sets it up after the base
 * onCreate, and onResume resumes it.
 */
package whisper.activity;

import android.os.Bundle;
import android.view.View;

import whisper.datebar.DateBarController;

public class cloudActivity extends mapAnimateActivity {
    private DateBarController cloudController;

    @Override
    protected final View getContentView() {
        cloudController = new DateBarController(this, mapView);
        return cloudController.getView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cloudController.setTitleBar(titleBar);
        cloudController.setup();
    }

    @Override
    public void onDestroy() {
        cloudController = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cloudController.resume();
    }

}
