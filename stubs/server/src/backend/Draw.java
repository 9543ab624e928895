// Part of the stand-in backend for the app's server (not the real one): PNG images.
package backend;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import backend.Data.Station;

/** Map layer frames, map tiles and picture placeholders. */
final class Draw {
	private static final int[] DBZ = { 0x01A0F6, 0x00ECEC, 0x00D800, 0x019000, 0xFFFF00, 0xE7C000, 0xFF9000, 0xFF0000, 0xD60000, 0xC00000, 0xFF00F0, 0x9600B4 };
	private static final double[] RAIN = { 0.1, 10, 25, 50, 100, 250 };
	private static final int[] RAIN_COLOR = { 0xA6F28F, 0x3DBA3D, 0x61B8FF, 0x0000E1, 0xFA00FA, 0x800040 };
	private static List<java.awt.Shape> land;
	private static Data landOf;

	private static byte[] png(BufferedImage img) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static double num(Map<String, String> p, String key) {
		return Data.number(p.getOrDefault(key, "0"));
	}

	// A layer frame: width x height for the bounds (left/right/top/bottom in degrees) at "time".
	// element temp: temperature field; rain*, QPE: rain of the past hours; QPF: rain ahead; any
	// other: radar echoes; with "elements" (station layers), a bit mask of the values each station
	// shows: GetStatImage the day's highest and lowest temperature and 24-hour rain, others the
	// temperature, the past hour's rain and the wind (m/s). The temp field shows temperatures too.
	static byte[] layer(Data data, Map<String, String> p) throws IOException {
		int w = (int) Math.max(1, Math.min(2048, num(p, "width"))), h = (int) Math.max(1, Math.min(2048, num(p, "height")));
		double l = num(p, "left"), r = num(p, "right"), t = Math.max(num(p, "top"), num(p, "bottom")), b = Math.min(num(p, "top"), num(p, "bottom"));
		Date time = BackendServer.parse(p.get("time"));
		double hours = Calls.hours(time == null ? new Date() : time);
		LocalDateTime lt = Calls.local(time == null ? new Date() : time);
		String el = p.getOrDefault("element", "GDREF"), digits = el.replaceAll("\\D", "");
		boolean temp = el.equals("temp"), rain = el.startsWith("rain") || el.startsWith("QP");
		int span = digits.isEmpty() ? (el.equals("QPF") ? 3 : 1) : Integer.parseInt(digits);
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		double[] temps = new double[data.stations.size()];
		for (int i = 0; i < temps.length; i++) temps[i] = Calls.temp(data.stations.get(i), lt);
		if (!p.containsKey("elements")) {
			int s = 3, cw = w / s + 1, ch = h / s + 1;
			BufferedImage f = new BufferedImage(cw, ch, BufferedImage.TYPE_INT_ARGB);
			for (int y = 0; y < ch; y++) {
				for (int x = 0; x < cw; x++) {
					double lon = l + (x + 0.5) * s / w * (r - l), lat = t - (y + 0.5) * s / h * (t - b);
					int c = 0;
					if (temp) {
						double sw = 0, sv = 0;
						for (int i = 0; i < temps.length; i++) {
							Station st = data.stations.get(i);
							double k = 1 / (Math.pow(st.lon() - lon, 2) + Math.pow(st.lat() - lat, 2) + 1e-6);
							sw += k;
							sv += k * temps[i];
						}
						float v = (float) Math.max(0, Math.min(1, sv / sw / 36));
						c = 0x90000000 | Color.HSBtoRGB(0.66f * (1 - v), 0.8f, 1f) & 0xFFFFFF;
					} else if (rain) {
						double v = Calls.rain(data, lon, lat, hours, span, el.equals("QPF"));
						for (int i = RAIN.length - 1; i >= 0; i--) if (v >= RAIN[i]) {
							c = 0xB0000000 | RAIN_COLOR[i];
							break;
						}
					} else {
						double v = Calls.dbz(data, lon, lat, hours);
						if (v >= 10) c = 0xC0000000 | DBZ[Math.min(DBZ.length - 1, (int) ((v - 10) / 5))];
					}
					f.setRGB(x, y, c);
				}
			}
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(f, 0, 0, cw * s, ch * s, null);
		}
		int mask = p.containsKey("elements") ? (int) num(p, "elements") & 7 : temp ? 1 : 0;
		boolean stat = "GetStatImage".equals(p.get("fun"));
		if (mask != 0) {
			g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 11));
			for (int i = 0; i < temps.length; i++) {
				Station st = data.stations.get(i);
				int x = (int) ((st.lon() - l) / (r - l) * w), y = (int) ((t - st.lat()) / (t - b) * h);
				if (x < 0 || y < 0 || x >= w || y >= h) continue;
				g.setColor(stat ? Color.MAGENTA : Color.RED);
				g.fillOval(x - 3, y - 3, 7, 7);
				g.setColor(Color.BLACK);
				Calls.Day d = Calls.day(st, lt.toLocalDate());
				double wind = 1 + 2 * Math.abs(Calls.noise(Long.parseLong(st.id()), (long) hours)) + Calls.dbz(data, st.lon(), st.lat(), hours) / 8;
				String[] v = { Calls.oneDecimal(stat ? d.max() : temps[i]), stat ? Calls.oneDecimal(d.min()) : Calls.oneDecimal(Calls.rain(data, st.lon(), st.lat(), hours, 1, false)) + "mm",
						stat ? Calls.oneDecimal(Calls.rain(data, st.lon(), st.lat(), hours, 24, false)) + "mm" : Calls.oneDecimal(wind) + "m/s" };
				for (int k = 0, line = 0; k < 3; k++) if ((mask >> k & 1) == 1) g.drawString(v[k], x + 5, y + 4 + 12 * line++);
			}
		}
		g.dispose();
		return png(img);
	}

	private static final int[] SIGN_COLOR = { 0x808080, 0xF0F0F0, 0x1E64FF, 0xFFD200, 0xFF8C00, 0xF01E1E };

	// GetAlarmImage: the warnings in force whose type bit (A = bit 0) is set in "elements", as a
	// disc of their colour around their station, for the bounds and size asked.
	static byte[] alarms(Data data, Map<String, String> p) throws IOException {
		int w = (int) Math.max(1, Math.min(2048, num(p, "width"))), h = (int) Math.max(1, Math.min(2048, num(p, "height")));
		double l = num(p, "left"), r = num(p, "right"), t = Math.max(num(p, "top"), num(p, "bottom")), b = Math.min(num(p, "top"), num(p, "bottom"));
		int mask = (int) num(p, "elements"), rx = (int) (0.3 / (r - l) * w), ry = (int) (0.3 / (t - b) * h);
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		for (Data.Warning a : data.current()) {
			if ((mask >> (a.sign.charAt(0) - 'A') & 1) == 0) continue;
			Station st = data.station(a.station);
			int x = (int) ((st.lon() - l) / (r - l) * w), y = (int) ((t - st.lat()) / (t - b) * h);
			g.setColor(new Color(0x90000000 | SIGN_COLOR[a.color.charAt(0) - '0'], true));
			g.fillOval(x - rx, y - ry, 2 * rx, 2 * ry);
			g.setColor(Color.DARK_GRAY);
			g.drawOval(x - rx, y - ry, 2 * rx, 2 * ry);
		}
		g.dispose();
		return png(img);
	}

	private static synchronized List<java.awt.Shape> land(Data data) {
		if (landOf != data) {
			landOf = data;
			land = new ArrayList<>();
			Path2D.Double coast = new Path2D.Double();
			for (String[] c : data.coast) {
				if (c[0].equals("ellipse")) {
					double rx = Data.number(c[3]), ry = Data.number(c[4]);
					land.add(new Ellipse2D.Double(Data.number(c[1]) - rx, Data.number(c[2]) - ry, 2 * rx, 2 * ry));
				} else if (coast.getCurrentPoint() == null) coast.moveTo(Data.number(c[0]), Data.number(c[1]));
				else coast.lineTo(Data.number(c[0]), Data.number(c[1]));
			}
			coast.closePath();
			land.add(coast);
		}
		return land;
	}

	// A 256 x 256 tile of the app's tile grid: zoom z, suffix n for resolution level res = 5 - n
	// (TileMap: "_1" is level 4; span 360+(res-1)*90 by 180+(res-1)*45 degrees), column from
	// longitude 0, row from latitude -90 upward.
	static byte[] tile(Data data, int z, int suffix, int col, int row) throws IOException {
		int res = 5 - suffix;
		double tw = (360 + (res - 1) * 90) / Math.pow(2, z), th = (180 + (res - 1) * 45) / Math.pow(2, z - 1);
		double lon0 = col * tw, lat1 = -90 + (row + 1) * th, px = tw / 256, py = th / 256, grid = 90;
		for (double step : new double[] { 45, 20, 10, 5, 2, 1, 0.5, 0.25 }) if (step >= tw / 4) grid = step;
		BufferedImage img = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
		List<java.awt.Shape> shapes = land(data);
		for (int y = 0; y < 256; y++) {
			double lat = lat1 - (y + 0.5) * py;
			boolean gy = Math.floor((lat - py / 2) / grid) != Math.floor((lat + py / 2) / grid);
			for (int x = 0; x < 256; x++) {
				double lon = lon0 + (x + 0.5) * px;
				boolean on = false;
				for (java.awt.Shape s : shapes) on |= s.contains(lon, lat);
				boolean gx = Math.floor((lon - px / 2) / grid) != Math.floor((lon + px / 2) / grid);
				img.setRGB(x, y, gx || gy ? 0x9A9A9A : on ? 0xEEE9D6 : 0xB0CEEB);
			}
		}
		return png(img);
	}

	/** A placeholder picture showing its element and time (yyyyMMddHHmm). */
	static byte[] picture(String element, String stamp) throws IOException {
		BufferedImage img = new BufferedImage(480, 360, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(Color.getHSBColor((element.hashCode() & 255) / 255f, 0.25f, 0.9f));
		g.fillRect(0, 0, 480, 360);
		int m = stamp.length() < 12 ? 0 : Integer.parseInt(stamp.substring(8, 10)) * 60 + Integer.parseInt(stamp.substring(10, 12));
		double a = 2 * Math.PI * m / 1440;
		g.setColor(new Color(70, 110, 170));
		g.setStroke(new BasicStroke(3));
		g.drawOval(140, 80, 200, 200);
		g.drawLine(240, 180, (int) (240 + 90 * Math.sin(a)), (int) (180 - 90 * Math.cos(a)));
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 22));
		String label = stamp.length() < 12 ? stamp : stamp.substring(0, 4) + "-" + stamp.substring(4, 6) + "-" + stamp.substring(6, 8) + " " + stamp.substring(8, 10) + ":" + stamp.substring(10, 12);
		g.drawString(label, 20, 40);
		if (g.getFont().canDisplayUpTo(element) < 0) g.drawString(element, 20, 330);
		g.dispose();
		return png(img);
	}
}
