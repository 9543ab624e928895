/*
 * Screen for releasing a warning. onCreate fills wheel pickers for station, sign name, sign
 * colour, date, hour and minute. The title bar's right button calls onClick, which reads the
 * wheels into a WarningInfo and asks for confirmation. startRelease shows a progress dialog and
 * runs ReleaseTask on a new thread. sendAlarmRequest maps the chosen names back to codes and posts
 * the SendAlarm request with the user name and signing phone from the intent.
 */
package whisper.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import common.ui.picker.WheelView;
import whisper.config.Choice;
import whisper.config.IconPaths;
import whisper.config.NamedValue;
import whisper.config2.ServiceRegistry;
import whisper.config2.StationConfig;
import whisper.config2.WarningConfig;
import whisper.data.WarningInfo;
import whisper.util.RequestParams;
import whisper.service.LocationTracker;
import whisper.ui.TitleBar;
import whisper.contact.PhoneNumber;

import java.util.Calendar;
import java.util.List;

/**
 * 预警发布界面
 * 
 */
public class alarmReleaseActivity extends Activity implements View.OnClickListener {
	/** 标题栏 **/
	private TitleBar titleBar;

	/** 选择站点 **/
	private WheelView stationWheel;
	/** 选择预警信号 **/
	WheelView signNameWheel;
	/** 选择预警信号颜色 **/
	WheelView signColorWheel;

	/** 发布日期 **/
	private WheelView dateWheel;
	/** 发布小时 **/
	private WheelView hourWheel;
	/** 发布分钟 **/
	private WheelView minuteWheel;

	/** 站点信息 **/
	StationConfig stationRepository;
	/** 信号名称信息 **/
	WarningConfig signNameRepository;

	/** 用户名 **/
	String userName = "";
	/** 签发人号码 **/
	PhoneNumber signPhoneInfo;

	/** 发布进度框 **/
	ProgressDialog progressDialog;
	/**
	 * Built during construction on the main thread, so the messages it receives are handled there.
	 */
	Handler handler = new ReleaseHandler(this);

	/** 显示发布结果：1 成功，2 不在指定时间内，其余为失败 **/
	void showReleaseResult(int result) {
		// Maps the result code to text: 1 gives the success message, 2 the out-of-time message,
		// and any other value such as 0 or 3 the generic failure.
		String message = result == 1
				? "成功发布预警信息, 有待签发人确认"
				: result == 2
				? "发布预警失败，发布时间不在指定的时间内。"
				: "发布预警失败。";
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
	}

	/** 显示进度框并在后台线程中发布预警 **/
	void startRelease(WarningInfo alarmInfo) {
		// Indeterminate and not cancelable (true, false), so the user cannot dismiss it while the
		// request runs.
		progressDialog = ProgressDialog.show(this, "请稍后...", "正在请求发布...", true, false);
		// The request runs off the main thread. startRelease does not close the progress dialog
		// itself.
		new Thread(new ReleaseTask(this, alarmInfo)).start();
	}

	/** 组装发布参数并发送预警发布请求 **/
	String sendAlarmRequest(WarningInfo alarmInfo) {
		// Display names from the wheels are turned back into server codes: the station through the
		// county table for 广东, and the sign and colour through the warning config.
		String stationId = stationRepository.getCountyNum("广东", alarmInfo.getStationName());
		String signCode = signNameRepository.findSignCodeByName(alarmInfo.getSignName());
		String colorCode = signNameRepository.findColorCodeByName(alarmInfo.getSignColor());
		String serverUrl = ServiceRegistry.getSoapUrl();
		RequestParams params = new RequestParams();
		// fun selects the operation. The remaining fields carry the codes, the user name, the time
		// text and the signing phone.
		params.addString("fun", "SendAlarm");
		params.addString("stationid", stationId);
		params.addString("user", userName);
		params.addString("signname", signCode);
		params.addString("signcolor", colorCode);
		params.addString("time", alarmInfo.getTimeText());
		params.addString("PhoneNum", signPhoneInfo.getNumber());
		// Returns the server's reply text as is.
		return android.support.v4.a.a.postForText(serverUrl, params);
	}

	/**
	 * Handles the title bar's right button, which onCreate registers with this activity as
	 * listener.
	 */
	@Override
	public void onClick(View v) {
		// Without the stations and signs onCreate sets up no wheels, and there is nothing to release.
		if (signColorWheel == null)
			return;
		WarningInfo alarmInfo = new WarningInfo();

		// 设置站点信息
		String currentStation = stationWheel.getItemText(stationWheel.getCurrentItem());
		alarmInfo.setStationName(currentStation);

		// 设置信号名称信息
		String signName = signNameWheel.getItemText(signNameWheel.getCurrentItem());
		alarmInfo.setSignName(signName);

		// 设置信号颜色信息
		String signColor = signColorWheel.getItemText(signColorWheel.getCurrentItem());
		alarmInfo.setSignColor(signColor);

		// 设置发布时间信息
		String date = dateWheel.getItemText(dateWheel.getCurrentItem());
		String hour = hourWheel.getItemText(hourWheel.getCurrentItem());
		String minute = minuteWheel.getItemText(minuteWheel.getCurrentItem());
		// Joins the chosen date, hour and minute into the text that is later shown and sent. The
		// hour and minute come zero-padded from the %02d wheels, for example 09 and 05.
		alarmInfo.buildTimeText(date, hour, minute);

		// A null colour, meaning no colour item is chosen, stops the release with a toast instead
		// of the confirmation.
		if (alarmInfo.getSignColor() == null) { // 信号颜色未填写
			Toast.makeText(getApplicationContext(), "请选择发布颜色值。", Toast.LENGTH_LONG).show();
		} else {
			String message = String.format("确认发布以下预警信息?\n\n发布时间：%s\n发布站点：%s\n预警信号：%s\n预警等级：%s",
					alarmInfo.getTimeText(), alarmInfo.getStationName(), alarmInfo.getSignName(), alarmInfo.getSignColor());
			// Nothing is sent here. The positive button gets ReleaseConfirmListener with this
			// WarningInfo, and the negative button gets CancelDialogListener.
			new AlertDialog.Builder(this).setTitle("预警发布").setMessage(message)
					.setPositiveButton("确定", new ReleaseConfirmListener(this, alarmInfo))
					.setNegativeButton("取消", new CancelDialogListener()).show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView for the custom title feature to take effect.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.alarm);

		Intent intent = this.getIntent();
		// The sign_phone extra is required: signPhoneInfo is used at once here, and again in
		// sendAlarmRequest.
		if (intent != null) {
			userName = intent.getStringExtra("userName");
			signPhoneInfo = (PhoneNumber) intent.getSerializableExtra("sign_phone");

			TextView signPhone = (TextView) findViewById(R.id.alarm_sign_phone);
			signPhone.setText("签发人号码：" + signPhoneInfo.toString());
		}

		titleBar = new TitleBar(this);
		titleBar.setTitle("预警发布");
		titleBar.setLeftLabel("返回");
		// The right button, labelled 应用, sends its clicks to onClick.
		titleBar.setRightButton("应用", this);

		// 初始化站点信息
		stationRepository = (StationConfig) ServiceRegistry.getService(IconPaths.stationConfigClassName);
		// Every wheel below depends on the station config. Without it onCreate ends here, and
		// onClick returns early because signColorWheel stays null.
		if (stationRepository != null) {
			List countyLookup = stationRepository.getCounties("广东");
			String[] stations = NamedValue.valuesOf(countyLookup);
			// With no station names, the station, sign and colour wheels stay unset, but the date
			// and time wheels are still built below.
			if (stations != null) {
				stationWheel = (WheelView) findViewById(R.id.station);
				com.umeng.fb.util.ArrayPicker adapter = new com.umeng.fb.util.ArrayPicker(stations, 5);
				stationWheel.setAdapter(adapter);

				// 设置默认站点为发布当前站点
				String localStation = LocationTracker.getInstance().getCityData().getId();
				NamedValue parameter = new NamedValue();
				parameter.key = localStation;
				// Matches on a NamedValue keyed by the located city id. With no match, indexOf
				// gives -1 and the first station is selected.
				int index = countyLookup.indexOf(parameter);
				stationWheel.setCurrentItem(index == -1 ? 0 : index);

				// 初始化预警模块
				signNameWheel = (WheelView) findViewById(R.id.signame);
				signNameRepository = new WarningConfig(this);
				if (signNameRepository != null) {
					List codeLookup = signNameRepository.getSignCodes();
					// If no sign codes load, signColorWheel stays null and onClick does nothing.
					if (codeLookup != null) {
						String[] signs = Choice.toValues(codeLookup);
						if (signs != null) {
							signNameWheel.setAdapter(new com.umeng.fb.util.ArrayPicker(signs, 4));
						}

						signColorWheel = (WheelView) findViewById(R.id.sigcolor);
						// The change listener is attached before the third sign, index 2, is
						// selected.
						signNameWheel.addChangingListener(new ReleasePickerListener(this));
						signNameWheel.setCurrentItem(2);
					}
				}
			}

			// 初始化预警日期模块
			dateWheel = (WheelView) findViewById(R.id.date);
			// Only today's date is offered, formatted yyyy-MM-dd, so a release can only be dated
			// today.
			String currentDate = android.support.v4.a.a.formatDate(Calendar.getInstance().getTime(), "yyyy-MM-dd");
			String[] showDate = new String[] { currentDate };
			dateWheel.setAdapter(new com.umeng.fb.util.ArrayPicker(showDate));
			dateWheel.setCurrentItem(0);

			// 初始化发布小时
			hourWheel = (WheelView) findViewById(R.id.hour);
			// Hours up to 23, shown zero-padded (7 becomes 07) on a wheel that wraps around.
			com.umeng.fb.util.NumberPicker hours = new com.umeng.fb.util.NumberPicker(23, "%02d");
			hourWheel.setAdapter(hours);
			hourWheel.setLabel("时");
			hourWheel.setCyclic();

			// 初始化发布分钟
			minuteWheel = (WheelView) findViewById(R.id.minute);
			com.umeng.fb.util.NumberPicker minutes = new com.umeng.fb.util.NumberPicker(59, "%02d");
			minuteWheel.setAdapter(minutes);
			minuteWheel.setLabel("分");
			minuteWheel.setCyclic();

			// 设置当前时间为发布时间默认值
			Calendar current = Calendar.getInstance();
			int hour = current.get(Calendar.HOUR_OF_DAY);
			int minute = current.get(Calendar.MINUTE);
			hourWheel.setCurrentItem(hour);
			minuteWheel.setCurrentItem(minute);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.a.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.a.b(this);
	}

}
