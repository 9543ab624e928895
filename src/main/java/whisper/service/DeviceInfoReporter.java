package whisper.service;

import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import com.hc.update.UpdateChecker;
import whisper.config2.ServiceRegistry;
import whisper.config2.VersionConfig;
import whisper.util.RequestParams;

/**
 * Reports mobile device info to the server.
 */
public final class DeviceInfoReporter implements Runnable {

  Context context;
  private Handler handler = new ExpiredHandler(this);

  public DeviceInfoReporter(Context ctx) {
    this.context = ctx;
  }

  @Override
  public void run() {
    TelephonyManager tm = (TelephonyManager)
        context.getSystemService(Context.TELEPHONY_SERVICE);
    HashMap<String, String> deviceInfo = new HashMap<String, String>();
    deviceInfo.put("DeviceId", tm.getDeviceId());
    deviceInfo.put("Line1Number", tm.getLine1Number());
    deviceInfo.put("SimSerialNumber", tm.getSimSerialNumber());
    deviceInfo.put("SubscriberId", tm.getSubscriberId());
    deviceInfo.put(
        "", UpdateChecker.getVersionName(context));
    deviceInfo.put("", VersionConfig.getInstance().getAppName());
    
    StringBuilder sb = new StringBuilder();
    Iterator<Map.Entry<String, String>> it = deviceInfo.entrySet().iterator();
    boolean isFirstElement = true;
    while (it.hasNext()) {
      if (isFirstElement) {
        isFirstElement = false;
      } else {
        sb.append("`");
      }
      java.util.Map.Entry<String, String> entry = (java.util.Map.Entry<String, String>) it.next();
      sb.append(entry.getKey());
      sb.append("=");
      sb.append(entry.getValue());
    }
    String str = android.util.Base64.encodeToString(sb.toString().getBytes(), android.util.Base64.DEFAULT);
    str = "" + android.util.Base64.encodeToString(str.getBytes(), android.util.Base64.DEFAULT);
    String serverUrl = ServiceRegistry.getSoapUrl();
    RequestParams params = new RequestParams();
    params.addString("", "SendInfo");
    params.addString("str", str);
    JSONObject resp = android.support.v4.a.a.b(serverUrl, params);
    if (resp != null) {
      String expired = resp.optString("expired");
      boolean result = expired.equals("1");
      if (result) {
        handler.sendEmptyMessage(100);
      }
    }
    
    String deviceId = String.format("",
        ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE))
            .getDeviceId());
    android.support.v4.a.a.g(deviceId);
  }
}
