/*
 * Process-wide store for a signing phone number, a list of phone numbers and a list of pending
 * service items. Phone data is read once from a JSON file when the singleton is first built, and
 * saveLogin writes it back. Service items live only in memory; they are deduplicated by type and
 * pruned once signed.
 */
package whisper.data;

import android.support.v4.a.a;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import whisper.service.AlarmInfo;

/**
 * 手机登入信息
 */
public final class PhoneLoginStore 
{
	private List phones = new ArrayList();
	private String signPhone = "";
	private List serviceItems = new ArrayList();
	private static PhoneLoginStore instance;
	
	/**
	 * The instance is created on the first call, which also triggers the file read.
	 */
	public static PhoneLoginStore getInstance()
	{
		if (instance == null)
		{
			instance = new PhoneLoginStore();
		}
		return instance;
	}
	
	private PhoneLoginStore()
	{
		loadLogin();		
	}
	
	/**
	 * 读取手机号设置
	 */
	private void loadLogin()
	{
		// A null result leaves signPhone as "" and phones empty.
		JSONObject json = a.readJsonFile("/sdcard/whisper/login.json");
		if (json != null)
		{
			signPhone = json.optString("sign_phone");
			JSONArray arr = json.optJSONArray("phones"); 
			if (arr != null)
			{
				int i = 0;
				// At most four entries are read and empty ones are skipped. For
				// ["A","","B","C","D"], indices 0–3 are visited and phones becomes [A, B, C].
				for (; i < arr.length() && i < 4; i++)
				{
					String it = arr.optString(i);
					if (!it.isEmpty())
					{
						phones.add(it);
					}
				}
			}
		}
	}

	/**
	 * null is ignored, but an empty string is accepted and makes hasSignPhone false.
	 */
	public final void setSignPhone(String phone)
	{
		if (phone != null)
		{
			signPhone = phone;
		}
	}
	
	/**
	 * 保存主要手机号码
	 */
	public final void saveLogin(String primaryNum, String num)
	{
		// Both arguments must be non-null because isEmpty is called on each. The signPhone field
		// is not updated here.
		JSONObject json = new JSONObject();
		String content = "{}";
		try {
			if (!num.isEmpty())
			{
				json.put("sign_phone", num);
			}
			// primaryNum is prepended unless it is already first, so repeats further down remain:
			// phones [A, B] with primaryNum B becomes [B, A, B]. The list is not capped when
			// written.
			if (!primaryNum.isEmpty() && (phones.size() <= 0 || !primaryNum.equals(phones.get(0))))
			{
				phones.add(0, primaryNum);
			}
			JSONArray ar = new JSONArray();
			for (int i = 0; i < phones.size(); i++)
			{
				ar.put(i, phones.get(i));
			}
			json.put("phones", ar);
			// If building the JSON throws, content stays "{}" and that is what gets written.
			content = json.toString(4);			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		File f = new File("/sdcard/whisper");
		if (!f.exists())
		{
			// mkdir creates only the last directory level.
			f.mkdir();
		}
		// Write failures are only printed, so callers cannot tell the save did not happen. The file
		// is closed after a failed write too.
		try {			
			FileOutputStream fout = new FileOutputStream("/sdcard/whisper/login.json");
			try {
				fout.write(content.getBytes("UTF8"));
			} finally {
				fout.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public final boolean addServiceItem(AlarmInfo item) 
	{
		String typ = item.getType();
		boolean exists = false;
		for (int i = 0; i < serviceItems.size(); i++)
		{
			AlarmInfo it = (AlarmInfo)serviceItems.get(i);
			// Items match by type alone, and item.getType() must be non-null. The method returns
			// true only when the item was added.
			if (typ.equals(it.getType()))
			{
				exists = true;
				break;
			}
		}
		if (!exists)
		{
			serviceItems.add(item);
		}
		return !exists;
	}

	public final List getServiceItems() {
		// Returns the live list, so changes made by callers affect the store.
		return serviceItems;
	}

	/**
	 * 移除已经签收的记录
	 */
	public final void removeFinished() {
		// Removal runs in a second pass so the list is not modified while the first loop iterates
		// over it.
		List dels = new ArrayList();
		for (Iterator it = serviceItems.iterator(); it.hasNext();)
		{
			AlarmInfo i = (AlarmInfo)it.next();
			if (i.isSigned())
			{
				dels.add(i);
			}
		}
		for (Iterator it = dels.iterator(); it.hasNext();)
		{
			AlarmInfo i = (AlarmInfo)it.next();
			serviceItems.remove(i);
		}
	}

	/**
	 * 看是否存在主要手机号码
	 */
	public final boolean hasSignPhone()
	{
		return !signPhone.isEmpty();
	}
	
	public final String getSignPhone()
	{
		return signPhone;
	}
	
	public final List getPhones()
	{
		return phones;
	}
}
