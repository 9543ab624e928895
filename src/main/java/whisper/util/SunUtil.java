/*
 * Static helpers: approximate sunrise and sunset times as "HH:mm" text from a date, latitude and
 * longitude, a network check that warns the user, and Deflater compression of a string. The sun
 * methods run in a fixed order. toJulianDate gives a day count. sunEclipticLongitude turns that
 * count into a longitude and also writes the eclipticLongitude and meanAnomaly fields, which the
 * caller reads right after. sunHourAngle then gives half the daylight span.
 */
package whisper.util;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;

public final class SunUtil {
    /**
     * The byte count of the last compress output, reset to 0 at the start of each call.
     */
    public static int compressedSize;
    private static double eclipticLongitude;
    private static double meanAnomaly;

    /**
     * A value above 0.99999 is pinned to 1, and one below -0.99999 to -1, so that asin stays
     * defined. 1.570795 is roughly pi/2.
     */
    private static double sunHourAngle(double latitude, double declination) {
        // The small offset added to the declination takes the sign of the latitude. The result
        // lies between 0 and about pi, and multiplying by 12/pi turns it into half the daylight in
        // hours.
        double latRadians = 0.017453277777777776 * latitude;

        double angle;
        if (latitude < 0) {
            angle = -0.01451530935185185;
        } else {
            angle = 0.01451530935185185;
        }

        double cosHourAngle = Math.tan(declination + angle) * Math.tan(latRadians);
        if (cosHourAngle > 0.99999) {
            cosHourAngle = 1;
        } else if (cosHourAngle < -0.99999) {
            cosHourAngle = -1;
        }

        double hourAngle = 1.570795 + Math.asin(cosHourAngle);
        return hourAngle;
    }

    private static double normalizeAngle(double angle) {
        // Drops whole turns by truncating the turn count, then adds one turn to negatives so the
        // result lies in [0, 2π); for example, −1 becomes about 5.283.
        double turns = angle / 6.28318;
        turns -= (long) turns;
        double radians = turns * 6.28318;
        if (radians < 0) {
            radians += 6.28318;
        }
        return radians;
    }

    private static String formatTime(double time) {
        // Truncates rather than rounds: 6.5 gives "06:30" and 7.999 gives "07:59".
        int hours = (int) time;
        int minutes = (int) ((time - hours) * 60);

        StringBuilder buffer = new StringBuilder();
        if (hours < 10) {
            buffer.append("0");
        }
        buffer.append(hours);
        buffer.append(":");
        if (minutes < 10) {
            buffer.append("0");
        }
        buffer.append(minutes);
        return buffer.toString();
    }

    private static double sunEclipticLongitude(double date) {
        // Both fields grow linearly with the day count; the returned value adds two sine terms of
        // meanAnomaly to eclipticLongitude and wraps the sum again.
        eclipticLongitude = normalizeAngle(4.894963738833333 + date * 0.01720277786314444);
        meanAnomaly = normalizeAngle(6.240035497333333 + date * 0.01720195581376111);
        double longitude = eclipticLongitude + 0.03342302694444444 * Math.sin(meanAnomaly) + 0.0003490655555555555 * Math.sin(2 * meanAnomaly);
        return normalizeAngle(longitude);
    }

    // Day count used by the solar position formulas.
    private static double toJulianDate(int year, int month, int day) {
        // Integer division shapes the terms: (month + 9) / 12 is 0 for months 1 and 2 and 1 from
        // month 3 on, and month * 275 / 9 drops its fraction. The -730531.5 + 0.5 shift counts
        // days from a fixed reference day.
        double julianDate = day + (year + (month + 9) / 12) * -7 / 4 + month * 275 / 9 + 367L * year - 730531.5 + 0.5;
        return julianDate;
    }

    public static String getSunrise(int year, int month, int day, double latitude, double longitude) {
        double julianDate = toJulianDate(year, month, day);

        double m = sunEclipticLongitude(julianDate);

        double obliquity = 0.40908737783333327 - julianDate * 6.98131111111111e-09;
        double rightAscension = Math.atan2(Math.cos(obliquity) * Math.sin(m), Math.cos(m));
        double declination = Math.asin(Math.sin(obliquity) * Math.sin(m));

        double meanRightAscension = eclipticLongitude - rightAscension;
        // When eclipticLongitude is below pi, one full turn is added before the difference becomes
        // minutes of a 1440-minute day.
        if (eclipticLongitude < 3.14159) {
            meanRightAscension += 6.28318;
        }
        meanRightAscension = 1440.0 * (1 - meanRightAscension / 6.28318);

        // 8.0 is the UTC+8 time zone offset
        double sunriseTime = meanRightAscension / 60.0 + (12.0 - sunHourAngle(latitude, declination) * 12.0 / 3.14159 + 8.0 - longitude / 15.0);
        // A result past 24 hours is wrapped back once; sunrise comes half the daylight span before
        // noon, and longitude / 15 turns degrees into hours.
        if (sunriseTime > 24.0) {
            sunriseTime -= 24;
        }

        return formatTime(sunriseTime);
    }

    public static String getSunset(int year, int month, int day, double latitude, double longitude) {
        double julianDate = toJulianDate(year, month, day);

        double m = sunEclipticLongitude(julianDate);

        double obliquity = 0.40908737783333327 - julianDate * 6.98131111111111e-09;
        double rightAscension = Math.atan2(Math.cos(obliquity) * Math.sin(m), Math.cos(m));
        double declination = Math.asin(Math.sin(obliquity) * Math.sin(m));

        double meanRightAscension = eclipticLongitude - rightAscension;
        if (eclipticLongitude < 3.14159) {
            meanRightAscension += 6.28318;
        }

        meanRightAscension = 1440.0 * (1 - meanRightAscension / 6.28318);

        // Sunset adds the half-daylight span after noon where sunrise subtracts it.
        double sunsetTime = meanRightAscension / 60.0 + (sunHourAngle(latitude, declination) * 12.0 / 3.14159 + 12.0 + 8.0 - longitude / 15.0);
        if (sunsetTime > 24.0) {
            sunsetTime -= 24;
        }

        return formatTime(sunsetTime);
    }

    public static void checkNetwork(Context context) {
        checkNetworkWithDialog(context, false);
    }

    public static void checkNetworkWithDialog(Context context, boolean withDialog) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        // Acts only when there is no active network. The dialog's cancel button just closes it,
        // and its confirm button opens the settings screen through NetworkSettingsListener.
        if (network == null) {
            if (withDialog) {
                Builder builder = new AlertDialog.Builder(context);
                Builder dialog = builder.setTitle("网络设置").setMessage("网络不可用。是否打开网络设置？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new NetworkSettingsListener(context));
                dialog.show();
            } else {
                Toast.makeText(context, "无法连接网络。", Toast.LENGTH_LONG).show();
            }
        }
    }

    public static byte[] compress(String value, String charset) throws IOException {
        // Returns null without compressing when the helper check on value returns true.
        if (!com.umeng.common.a.a.c(value)) {
            Deflater compresser = new Deflater();
            compresser.setInput(value.getBytes(charset));
            compresser.finish();

            byte[] buffer = new byte[8192];
            compressedSize = 0;
            ByteArrayOutputStream output = null;
            try {
                output = new ByteArrayOutputStream();
                // Deflates in 8192-byte chunks until the stream is finished, adding each chunk to
                // compressedSize; end releases the deflater's native memory.
                while (!compresser.finished()) {
                    int length = compresser.deflate(buffer);
                    compressedSize += length;
                    output.write(buffer, 0, length);
                }
                compresser.end();
            } finally {
                if (output != null) {
                    output.close();
                }
            }
            // Closing a ByteArrayOutputStream has no effect on its contents, so toByteArray still
            // works after the finally block.
            return output.toByteArray();
        } else {
            return null;
        }
    }

}
