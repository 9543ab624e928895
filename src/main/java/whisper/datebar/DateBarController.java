package whisper.datebar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import java.text.SimpleDateFormat;

import whisper.activity.R;
import whisper.alarm.RadarContainer;
import whisper.overlay.ColorTable;
import whisper.overlay.FrameListener;
import whisper.overlay.NewlyPicsView;
import whisper.overlay.PlayerThread;
import whisper.ui.ButtonScrollView;
import whisper.ui.LegendPainter;
import whisper.ui.LoadingView;
import whisper.ui.PlayModeListener;
import whisper.ui.TitleBar;
import whisper.ui.WeightedLinearLayout;

/**
 * Ties the frame date buttons to the player, the title bar and the loading view.
 */
public final class DateBarController
  implements View.OnClickListener,
             FrameListener, PlayModeListener {
  private Activity activity;
  private RadarContainer container;
  private WeightedLinearLayout panel;
  ButtonScrollView dateStrip;
  NewlyPicsView dateSource;
  SimpleDateFormat dateFormat = new SimpleDateFormat("");
  private String title;
  private TitleBar titleBar;
  private Handler handler = new DateBarHandler(this);
  View loadingView;
  
  public DateBarController(Activity activity, RadarContainer container) {
    this.activity = activity;
    this.container = container;
    panel = new WeightedLinearLayout(activity);
    panel.addWeightedView(container, 2);
    dateStrip = new ButtonScrollView(activity);
    dateStrip.setOnButtonClickListener(this);
    dateStrip.createButtons(6);
    panel.addWeightedView(dateStrip, 1);
    panel.setBackgroundResource(R.drawable.whisper_bg);
  }
  
  final void refreshDateButtons() {
    int index = dateSource.getFrameIndex();
    int total = dateSource.getFrameCount();
    int offset = (total - index) % total;
    dateStrip.selectButton(offset);
  }
  
  @Override
  public void onDataReady() {
    handler.sendEmptyMessage(1);
  }

  @Override
  public void onModeChanged(int mode) {
    PlayerThread player = dateSource.getPlayer();
    switch (mode) {
      case 0:
        player.previous();
        refreshDateButtons();
        break;
      case 1:
        player.resumePlayback();
        dateStrip.clearSelection();
        break;
      case 2:
        player.pause();
        refreshDateButtons();
        break;
      case 3:
        player.next();
        refreshDateButtons();
        break;
    }
  }
  
  public void setTitleBar(TitleBar titleBar) {
    this.titleBar = titleBar;
  }

  @Override
  public void onLoadStart() {
    handler.sendEmptyMessage(2);
  }

  @Override
  public void onLoadEnd() {
    handler.sendEmptyMessage(3);
  }
  
  public View getView() { return panel; }

  public void setup() {
    container.getLocationLayer().setVisibility(View.INVISIBLE);
    container.getTimeLabel().reset();
    titleBar.showPlayControls(this);
    dateSource = (NewlyPicsView)container.mapView.getOverlays().get(0);
    dateSource.setListener(this);
    title = activity.getIntent().getStringExtra("title");
    if ((Boolean)dateSource.getElement().getExtra("useProvinceMap")) {
      Bitmap provMap = BitmapFactory.decodeResource(
          activity.getResources(), R.drawable.map_guangdong);
      dateSource.setOverlay(provMap);
    }
    String[] productNames = new String[] {
        "", "",
        "", "", "", ""
    };
    
    String product = dateSource.getElement().getQuestFun();
    for (int i = 0; i < productNames.length; i++) {
      String p = productNames[i];
      if (p.equalsIgnoreCase(product)) {
        ColorTable ct = new ColorTable(activity);
        LegendPainter painter = ct.getColorTable(i);
        container.getTimeLabel().addOverlay(painter);
        break;
      }
    }
    loadingView = new LoadingView(activity);
    activity.addContentView(loadingView, loadingView.getLayoutParams());
  }
  
  public void resume() {
    titleBar.reset();
    titleBar.showPlayControls(this);
    Activity parent = activity.getParent();
    if (parent == null) {
      titleBar.setLeftLabel("");
      if (title != null)
        titleBar.setTitle(title);
    }
    PlayerThread player = dateSource.getPlayer();
    boolean running = player.isRunning();
    titleBar.setPlaying(running);
    if (titleBar.isPlaying()) {
      titleBar.getPlayButton().performClick();
    }
  }

  @Override
  public void onClick(View v) {
    Button b = (Button) v;
    int index = b.getId();
    if (index == View.NO_ID) return;
    if (titleBar.isPlaying()) {
      titleBar.getPlayButton().performClick();
    }
    PlayerThread player = dateSource.getPlayer();
    player.seek(index);
  }
}
