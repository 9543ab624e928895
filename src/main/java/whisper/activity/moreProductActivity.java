package whisper.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import whisper.ui.TitleBar;
import whisper.overlay.ProductPanel;

public class moreProductActivity extends Activity implements View.OnClickListener{

	private ProductPanel productView;
	
	/**
	 * The only listener registered here is the right title button, which opens settings.
	 */
	public void onClick(View v) {
		
		startActivity(new Intent(this, SettingActivity.class));
	}

	public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);       
        
        productView = new ProductPanel(this);
        setContentView(productView);
    }
	
	protected void onPause()
    {
        super.onPause();
        com.umeng.a.a.a(this);
    }

    protected void onResume()
    {
        super.onResume();
        com.umeng.a.a.b(this);
        
        // The title bar is shared through startActivity.titleBar, so it is reset and relabelled
        // on each resume rather than once in onCreate.
        TitleBar titleBar = startActivity.titleBar;
        titleBar.reset();
        titleBar.setTitle("更多产品");
        titleBar.setRightButton("设置", this);
    }
	
}
