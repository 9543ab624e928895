package android.support.v4.a;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.json.JSONArray;
import org.json.JSONObject;

import whisper.city.CityInfo;
import whisper.util.RequestParams;
import whisper.util.SunUtil;

/**
 * The app's shared helper: JSON files and assets, the form POST to the server, images, dates and
 * distances. Failures answer null (postForText answers "").
 */
public class a {
	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	// Cities within this distance are "nearby".
	private static final double NEARBY_METERS = 100000;

	// JSON of a private file; null when absent or invalid.
	public static JSONObject readPrivateJson(Context context, String fileName) {
		try {
			return parseJson(new String(read(context.openFileInput(fileName)), "UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}

	public static void writePrivateJson(Context context, String fileName, JSONObject json) {
		try {
			OutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			out.write(json.toString().getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// JSON of an asset; null when absent or invalid.
	public static JSONObject readAssetJson(Context context, String assetPath) {
		return readAssetJson(context.getAssets(), assetPath);
	}

	public static JSONObject readAssetJson(AssetManager assets, String assetPath) {
		try {
			return parseJson(new String(read(assets.open(assetPath)), "UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}

	// JSON of a file on the file system.
	public static JSONObject readJsonFile(String path) {
		try {
			return parseJson(new String(read(new FileInputStream(path)), "UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}

	public static JSONObject parseJson(String text) {
		try {
			return new JSONObject(text);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The value under key as an array: a single object becomes a one-element array. Null for a
	 * null object or an absent key.
	 */
	public static JSONArray optArray(JSONObject json, String key) {
		if (json == null) {
			return null;
		}
		Object value = json.opt(key);
		if (value instanceof JSONArray) {
			return (JSONArray) value;
		}
		if (value instanceof JSONObject) {
			return new JSONArray().put(value);
		}
		return null;
	}

	// The server's reply to a form POST, as JSON.
	public static JSONObject b(String url, RequestParams params) {
		try {
			return parseJson(new String(post(url, params), "UTF-8").trim());
		} catch (Exception e) {
			return null;
		}
	}

	// The server's reply as text; "" on failure.
	public static String postForText(String url, RequestParams params) {
		try {
			return new String(post(url, params), "UTF-8").trim();
		} catch (Exception e) {
			return "";
		}
	}

	public static byte[] postForBytes(String url, RequestParams params) {
		try {
			return post(url, params);
		} catch (Exception e) {
			return null;
		}
	}

	public static Bitmap decodeBitmap(byte[] data, int length, BitmapFactory.Options options) {
		if (data == null) {
			return null;
		}
		return BitmapFactory.decodeByteArray(data, 0, length, options);
	}

	// GET of a text.
	public static String g(String url) {
		try {
			return new String(read(new URL(url).openStream()), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	// GET of an image.
	public static Bitmap downloadBitmap(String url) {
		try {
			byte[] data = read(new URL(url).openStream());
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			return null;
		}
	}

	// MD5 hex of a text, as a cache file name.
	public static String md5Hex(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}

	public static Bitmap readBitmap(String dir, String fileName) {
		File file = new File(dir, fileName);
		if (!file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getPath());
	}

	public static void writeBitmap(Bitmap bitmap, String dir, String fileName) {
		try {
			new File(dir).mkdirs();
			OutputStream out = new FileOutputStream(new File(dir, fileName));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Downloads url into dir/fileName.
	public static boolean download(String url, String dir, String fileName) {
		try {
			byte[] data = read(new URL(url).openStream());
			new File(dir).mkdirs();
			OutputStream out = new FileOutputStream(new File(dir, fileName));
			out.write(data);
			out.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	// Opens a local file in the app that views its type.
	public static void viewFile(Context context, String path) {
		// The name after the last dot (getFileExtensionFromUrl gives "" for names in Chinese).
		String extension = path.substring(path.lastIndexOf('.') + 1);
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), type == null ? "*/*" : type);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void writeObjects(Context context, String fileName, Serializable[] objects) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
			out.writeObject(objects);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Object[] readObjects(Context context, String fileName) {
		try {
			ObjectInputStream in = new ObjectInputStream(context.openFileInput(fileName));
			Object[] objects = (Object[]) in.readObject();
			in.close();
			return objects;
		} catch (Exception e) {
			return null;
		}
	}

	// Now, as the server's time parameter.
	public static String now() {
		return formatDate(new Date(), TIME_FORMAT);
	}

	public static String formatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	// A server time; null when it does not parse.
	public static Date parseTime(String text) {
		try {
			return new SimpleDateFormat(TIME_FORMAT).parse(text);
		} catch (Exception e) {
			return null;
		}
	}

	// Daytime is 6:00 to 18:00.
	public static boolean isDaytime() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		return hour >= 6 && hour < 18;
	}

	// Today's sunrise.
	public static String sunrise(double latitude, double longitude) {
		Calendar today = Calendar.getInstance();
		return SunUtil.getSunrise(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
				today.get(Calendar.DAY_OF_MONTH), latitude, longitude);
	}

	// Today's sunset.
	public static String sunset(double latitude, double longitude) {
		Calendar today = Calendar.getInstance();
		return SunUtil.getSunset(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
				today.get(Calendar.DAY_OF_MONTH), latitude, longitude);
	}

	// Great-circle distance in metres.
	public static double distance(double lat1, double lon1, double lat2, double lon2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double h = Math.pow(Math.sin((p2 - p1) / 2), 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	// The cities of cities.db near a point.
	public static List nearbyCities(Context context, double latitude, double longitude) {
		List<CityInfo> cities = new ArrayList<CityInfo>();
		SQLiteDatabase db = context.openOrCreateDatabase("cities.db", Context.MODE_PRIVATE, null);
		try {
			Cursor cursor = db.rawQuery("SELECT * FROM cities", null);
			while (cursor.moveToNext()) {
				double lat = cursor.getDouble(cursor.getColumnIndex("latitude"));
				double lon = cursor.getDouble(cursor.getColumnIndex("longitude"));
				if (distance(latitude, longitude, lat, lon) <= NEARBY_METERS) {
					CityInfo city = new CityInfo();
					city.setCode(cursor.getString(cursor.getColumnIndex("countyNum")));
					city.setCountyName(cursor.getString(cursor.getColumnIndex("countyName")));
					city.setCityName(cursor.getString(cursor.getColumnIndex("cityName")));
					city.setLatitude(lat);
					city.setLongitude(lon);
					cities.add(city);
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return cities;
	}

	// A colour selector resource.
	public static ColorStateList getColors(View view, int resId) {
		return view.getResources().getColorStateList(resId);
	}

	private static byte[] post(String url, RequestParams params) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = connection.getOutputStream();
		new UrlEncodedFormEntity(params.getParams(), "UTF-8").writeTo(out);
		out.close();
		try {
			return read(connection.getInputStream());
		} finally {
			connection.disconnect();
		}
	}

	private static byte[] read(InputStream in) throws Exception {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
