/*
 * Installs a custom title layout on an activity's window and wraps its views: the title text with
 * an optional icon, a left text button, two right text buttons, a progress bar, back and forward
 * buttons, and three playback buttons. Every control except the title text and logo starts hidden.
 * Callers reveal controls through the show and set methods, and reset hides them again and drops
 * their listeners. The playing flag and playModeListener are shared with PlayClickListener, which
 * updates the flag and play icon on each click. setPlaying changes the same flag and icon
 * directly.
 */
package whisper.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import whisper.activity.R;

public final class TitleBar
{

	/**
	 * 标题栏TextView触摸事件监听器
	 */
	private static OnTouchListener textTouchListener = new TextTouchListener();
	/**
	 * 标题栏Button触摸事件监听器
	 */
	private static OnTouchListener buttonTouchListener = new ButtonTouchListener();

	/**
	 * 标题栏所附加的Activity上下文引用
	 */
	protected Activity activity;

	/**
	 * 标题栏中央文字
	 */
	private TextView titleText;
	/**
	 * 标题栏左侧logo
	 */
	private ImageView titleIcon;
	/**
	 * 标题栏左侧文字按钮
	 */
	private TextView leftText;
	/**
	 * 标题栏右侧文字按钮1
	 */
	private TextView rightText;
	/**
	 * 标题栏右侧文字按钮2
	 */
	private TextView rightText2;
	/**
	 * 标题栏等待进度条
	 */
	private ProgressBar waitingBar;

	/**
	 * 标题后退按钮
	 */
	private Button backButton;
	/**
	 * 标题前进按钮
	 */
	private Button forwardButton;

	/**
	 * 实况播放(前进)按钮
	 */
	Button playForwardButton;
	/**
	 * 实况播放(开始/暂停)按钮
	 */
	Button playButton;
	/**
	 * 实况播放(后退)按钮
	 */
	Button playBackButton;
	/**
	 * 实况播放状态
	 */
	boolean playing = true;
	
	/**
	 * 实况播放模式监听器
	 */
	PlayModeListener playModeListener;

	/**
	 * 在Activity上安装自定义标题栏
	 * @param activity
	 */
	public TitleBar(Activity activity)
	{
		// Kept for BackClickListener, which finishes this activity, and for reset, which reads the
		// app name string from it.
		this.activity = activity;

		// The layout is looked up by name at run time. An unknown name yields 0.
		int baseId = activity.getResources().getIdentifier("base_title",
				"layout", activity.getPackageName());
		//在其他页面添加公共的头
		activity.getWindow().setFeatureInt(
				Window.FEATURE_CUSTOM_TITLE, baseId);
		//标题
		titleText = (TextView) activity.findViewById(R.id.title_text);
		//标题旁边的图标
		titleIcon = (ImageView)this.activity.findViewById(R.id.title_icon);
		//左边按钮
		leftText = (TextView) activity.findViewById(R.id.title_left);
		// The text buttons share one static touch listener and the buttons share another, so the
		// same two instances serve every TitleBar.
		leftText.setOnTouchListener(textTouchListener);
		//右边按钮
		rightText = (TextView) activity.findViewById(R.id.title_right);
		rightText.setOnTouchListener(textTouchListener);
		//右边第二个按钮
		rightText2 = (TextView) activity.findViewById(R.id.title_right2);
		rightText2.setOnTouchListener(textTouchListener);
		//进程bar
		waitingBar = (ProgressBar) activity.findViewById(R.id.title_waiting);
		//后退，前进
		backButton = (Button) activity.findViewById(R.id.title_back);
		backButton.setOnTouchListener(buttonTouchListener);
		forwardButton = (Button) activity.findViewById(R.id.title_forward);
		forwardButton.setOnTouchListener(buttonTouchListener);

		//播放控制按钮
		playForwardButton = (Button)activity.findViewById(R.id.title_play_forward);	
		playButton = (Button)activity.findViewById(R.id.title_play);		
		playBackButton = (Button)activity.findViewById(R.id.title_play_back);
		
		playForwardButton.setOnTouchListener(buttonTouchListener);
		playButton.setOnTouchListener(buttonTouchListener);
		playBackButton.setOnTouchListener(buttonTouchListener);

		// Each control stays hidden until a page asks for it through the matching show or set
		// method.
		leftText.setVisibility(View.INVISIBLE);
		rightText.setVisibility(View.INVISIBLE);
		rightText2.setVisibility(View.INVISIBLE);
		waitingBar.setVisibility(View.INVISIBLE);
		backButton.setVisibility(View.INVISIBLE);
		forwardButton.setVisibility(View.INVISIBLE);
		playForwardButton.setVisibility(View.INVISIBLE);
		playButton.setVisibility(View.INVISIBLE);
		playBackButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * 设置标题文字和左侧图标
	 * @param title
	 * @param drawable
	 */
	private void applyTitle(String title, Drawable drawable)
	{
		// The bounds are fixed at 40x40 because setCompoundDrawables draws only within bounds that
		// are already set. A null drawable removes the left icon.
		titleText.setText(title);
		if(drawable != null)
			drawable.setBounds(0, 0, 40, 40);
		titleText.setCompoundDrawables(drawable, null, null, null);
	}

	/**
	 * 显示左侧按钮(监听器为空时点击关闭当前Activity)
	 * @param clickListener
	 */
	private void showLeftButton(OnClickListener clickListener)
	{
		// The logo is hidden whenever the left button shows, and reset makes it visible again.
		leftText.setVisibility(View.VISIBLE);
		titleIcon.setVisibility(View.INVISIBLE);
		if (clickListener == null)
		{
			// A null listener makes the left button close the activity. setLeftLabel relies on
			// this.
			clickListener = new BackClickListener(this);
		}
		leftText.setOnClickListener(clickListener);
	}

	/**
	 * 重置标题栏
	 */
	public final void reset()
	{
		// setWaiting(false) hides the progress bar but also makes the right button visible, so the
		// next line must come after it to hide that button again.
		setWaiting(false);
		rightText.setVisibility(View.INVISIBLE);
		rightText.setOnClickListener(null);
		rightText2.setVisibility(View.INVISIBLE);
		rightText2.setOnClickListener(null);
		leftText.setVisibility(View.INVISIBLE);
		leftText.setOnClickListener(null);
		titleIcon.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.INVISIBLE);
		forwardButton.setVisibility(View.INVISIBLE);
		backButton.setOnClickListener(null);
		forwardButton.setOnClickListener(null);
		titleText.setOnClickListener(null);
		playForwardButton.setVisibility(View.INVISIBLE);
		playButton.setVisibility(View.INVISIBLE);
		playBackButton.setVisibility(View.INVISIBLE);
		// Without a listener, play clicks still flip the icon but report nothing until
		// showPlayControls runs again.
		playModeListener = null;
		playForwardButton.setOnClickListener(null);
		playButton.setOnClickListener(null);
		playBackButton.setOnClickListener(null);
		// The app name becomes the default title. The next call then clears all four compound
		// drawables, not just the left one that applyTitle handles.
		applyTitle(activity.getString(R.string.app_name), null);
		titleText.setCompoundDrawablesWithIntrinsicBounds(
                null, null, null, null);
	}
	/**
	 * 显示后退、前进按钮
	 */
	public final void showBackForward(OnClickListener homeClick)
	{
				
		// Both buttons share one listener, so it must tell them apart by the clicked view, for
		// example by comparing it with getBackButton().
		backButton.setVisibility(View.VISIBLE);
		forwardButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(homeClick);
		forwardButton.setOnClickListener(homeClick);
	}
	

	/**
	 * 设置返回按钮
	 * @param label
	 */
	public final void setLeftLabel(String label)
	{
		// A null listener means tapping the left button finishes the activity.
		setLeftButton(label, null);
	}

	/**
	 * 设置标题文字和左侧图标
	 * @param title
	 * @param drawable
	 */
	public final void setTitle(String title, Drawable drawable)
	{
		applyTitle(title, drawable);
	}

	/**
	 * 设置左侧按钮和单击事件监听器
	 * @param label
	 * @param clickListener
	 */
	public final void setLeftButton(String label, OnClickListener clickListener)
	{
		// Only the labels 选项 and 返回 pick a background. Any other label, or null, keeps the
		// previous background, and the label text is never set on the view here.
		if("选项".equals(label))
		{
			leftText.setBackgroundResource(R.drawable.option);
		}
		else if("返回".equals(label))
		{
			leftText.setBackgroundResource(R.drawable.back_icon); 
		}
		showLeftButton(clickListener);
	}

	/**
	 * 显示实况播放操作按钮
	 * @param listener
	 */
	public final void showPlayControls(PlayModeListener listener)
	{		
		// Each call attaches a new PlayClickListener to all three buttons, replacing any earlier
		// one. The listener passed in then receives the mode codes.
		playForwardButton.setVisibility(View.VISIBLE);
		playButton.setVisibility(View.VISIBLE);
		playBackButton.setVisibility(View.VISIBLE);
		
		playModeListener = listener;
		OnClickListener clickListener = new PlayClickListener(this);
		playForwardButton.setOnClickListener(clickListener);
		playButton.setOnClickListener(clickListener);
		playBackButton.setOnClickListener(clickListener);
	}
	
	
	/**
	 * 设置实况播放状态按钮
	 * @param playing
	 */
	public final void setPlaying(boolean playing)
	{
		// Only the flag and the icon change here. No mode is reported to playModeListener.
		this.playing = playing;
		if(this.playing)
		{
			playButton.setBackgroundResource(R.drawable.play_pause);
		}
		else
		{
			playButton.setBackgroundResource(R.drawable.play_start);
		}
	}

	/**
	 * 显示城市列表按钮
	 * @param clickListener
	 */
	public final void showCityButton(OnClickListener clickListener)
	{
		// The empty text leaves just the city background showing. The listener follows
		// showLeftButton's rule for null.
		leftText.setBackgroundResource(R.drawable.city_enter); 
		leftText.setText("");
		showLeftButton(clickListener);
	}

	/**
	 * 获得右侧按钮控件(开放给外界动态设置状态标记，如禁用、隐藏等)
	 * @return
	 */
	public final TextView getRightText()
	{
		// setWaiting and setRightButton may change this view's visibility again after a caller
		// adjusts it.
		return rightText;
	}

	/**
	 * 设置标题文字(无图标)
	 * @param label
	 */
	public final void setTitle(String label)
	{
		applyTitle(label, null);
	}

	/**
	 * 设置右侧按钮和单击事件监听器
	 * @param label
	 * @param clickListener
	 */
	public final void setRightButton(String label, OnClickListener clickListener)
	{
		// Seven fixed labels each select an icon. Any other label, or null, keeps the current
		// background, and the label text is never set on the view.
		if("返回".equals(label))
		{
			rightText.setBackgroundResource(R.drawable.back_icon);
		}
		else if("刷新".equals(label))
		{
			rightText.setBackgroundResource(R.drawable.refresh);
		}
		else if("应用".equals(label))
		{
			rightText.setBackgroundResource(R.drawable.apply);
		}
		else if("选项".equals(label))
		{
			rightText.setBackgroundResource(R.drawable.option); 
		}
		else if("搜索".equals(label))
		{
			rightText.setBackgroundResource(R.drawable.search); 
		}
		else if("设置".equals(label))
		{
			rightText.setBackgroundResource(R.drawable.set); 
		}
		else if("阅读".equals(label))
		{
			rightText.setBackgroundResource(R.drawable.read);
		}

		//显示右侧按钮(进程条优先)
		boolean waiting = waitingBar.getVisibility() == View.VISIBLE;
		// While the progress bar shows, the button stays hidden but still gets its listener, and a
		// later setWaiting(false) makes it visible.
		if (!waiting)
		{
			rightText.setVisibility(View.VISIBLE);
		}
		rightText.setOnClickListener(clickListener);
	}

	/**
	 * 控制标题栏右侧等待进度条
	 * @param waiting
	 */
	public final void setWaiting(boolean waiting)
	{
		// The two controls swap places. Ending a wait makes the right button visible whether or
		// not setRightButton was ever called.
		if (waiting)
		{
			rightText.setVisibility(View.INVISIBLE);
			waitingBar.setVisibility(View.VISIBLE);
		}
		else
		{
			waitingBar.setVisibility(View.INVISIBLE);
			rightText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取标题文字控件
	 * @return
	 */
	public final TextView getTitleText()
	{
		return titleText;
	}

	/**
	 * 设置标题文字控件单击事件监听器
	 * @param clickListener
	 */
	public final void setTitleClickListener(OnClickListener clickListener)
	{
		// reset removes this listener again.
		titleText.setOnClickListener(clickListener);
	}

	/**
	 * 获取左侧按钮控件
	 * @return
	 */
	public final TextView getLeftText()
	{
		return leftText;
	}
	

	/**
	 * 获取后退按钮控件
	 * @return
	 */
	public final Button getBackButton()
	{
		return backButton;
	}

	/**
	 * 获取前进按钮控件
	 * @return
	 */
	public final Button getForwardButton()
	{
		return forwardButton;
	}
	

	/**
	 * 获取实况播放状态
	 * @return
	 */
	public final boolean isPlaying()
	{
		// Reflects both the clicks handled by PlayClickListener and any setPlaying calls.
		return playing;
	}
	
	/**
	 * 获取播放按钮
	 * @return
	 */
	public final Button getPlayButton()
	{
		return playButton;
	}
}
