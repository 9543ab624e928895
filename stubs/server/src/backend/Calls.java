// Part of the stand-in backend for the app's server (not the real one): the SoapClient.php calls.
package backend;

import static backend.BackendServer.arr;
import static backend.BackendServer.format;
import static backend.BackendServer.obj;
import static backend.BackendServer.parse;
import static backend.Data.number;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.BackendServer.Json;
import backend.Data.Station;
import backend.Data.Warning;

/** One request: each method computes its reply from the data and the request parameters. */
final class Calls {
	static final String[] TYPES = { "台风", "暴雨", "高温", "寒冷", "大雾", "灰霾", "雷雨大风", "道路结冰", "冰雹", "森林火险" };
	static final String[] COLORS = { "解除", "白色", "蓝色", "黄色", "橙色", "红色" };
	private static final String[] INDEXES = { "zwx", "jy", "rtssd", "kqzl", "js", "ls", "cl", "ys" };
	private final Data data;
	private final Map<String, String> p;
	private final String base;
	private final Date now = new Date();

	/** A station's day: weather codes of day and night, temperatures. */
	record Day(String code, String night, double max, double min, boolean rain) {
	}

	Calls(Data data, Map<String, String> p, String base) {
		this.data = data;
		this.p = p;
		this.base = base;
	}

	/** Deterministic value in [-1, 1) for a pair of numbers. */
	static double noise(long a, long b) {
		long h = a * 0x9E3779B97F4A7C15L + b * 0xC2B2AE3D27D4EB4FL;
		h ^= h >>> 31;
		h *= 0xBF58476D1CE4E5B9L;
		h ^= h >>> 29;
		return (h >>> 11) / (double) (1L << 52) - 1;
	}

	static boolean rainy(String code) {
		return "03 04 07 08 09 10".contains(code);
	}

	static Day day(Station s, LocalDate d) {
		long e = d.toEpochDay(), id = Long.parseLong(s.id());
		int n = s.codes().length, k = (int) Math.floorMod(3 * e + id, (long) n);
		String code = s.codes()[k];
		boolean rain = rainy(code);
		double mean = s.mean() - 1.2 * (s.lat() - 17) * Math.cos(2 * Math.PI * (d.getDayOfYear() - 20) / 365.0)
				+ 1.5 * noise(id, e) - (rain ? 1.5 : 0);
		double half = s.range() * (rain ? 0.3 : 0.5);
		return new Day(code, s.codes()[(k + 1) % n], Math.round(mean + half), Math.round(mean - half), rain);
	}

	/** Temperature at a moment: lowest near 03h, highest near 15h. */
	static double temp(Station s, LocalDateTime t) {
		Day d = day(s, t.toLocalDate());
		double h = t.getHour() + t.getMinute() / 60.0;
		return d.min + (d.max - d.min) * (0.5 + 0.5 * Math.sin(2 * Math.PI * (h - 9) / 24));
	}

	/** Radar reflectivity (dBZ) of the echo cells in cells.txt at a place and epoch hour. */
	static double dbz(Data data, double lon, double lat, double hours) {
		double v = 0;
		for (String[] c : data.cells) {
			double per = number(c[6]), ph = hours / per + number(c[7]), f = ph - Math.floor(ph), u = (f - 0.5) * per, r = number(c[2]);
			double dx = lon - number(c[0]) - number(c[4]) * u, dy = lat - number(c[1]) - number(c[5]) * u;
			double in = number(c[3]) * Math.sin(Math.PI * f) * (0.9 + 0.1 * Math.sin(lon * 17 + lat * 11 + hours));
			v = Math.max(v, in * Math.exp(-(dx * dx + dy * dy) / (r * r)));
		}
		return v;
	}

	/** Rain (mm) over the given hours after (ahead) or before the epoch hour. */
	static double rain(Data data, double lon, double lat, double hours, int span, boolean ahead) {
		double sum = 0;
		for (int k = 0; k < span; k++) {
			double z = dbz(data, lon, lat, hours + (ahead ? k + 0.5 : -k - 0.5));
			if (z >= 15) sum += Math.pow(Math.pow(10, z / 10) / 200, 1 / 1.6);
		}
		return sum;
	}

	static double hours(Date t) {
		return t.getTime() / 3600000.0;
	}

	static LocalDateTime local(Date t) {
		return LocalDateTime.ofInstant(t.toInstant(), ZoneId.systemDefault());
	}

	static String oneDecimal(double v) {
		return String.format(Locale.ROOT, "%.1f", v);
	}

	private Date time() {
		Date t = parse(p.get("time"));
		return t == null ? now : t;
	}

	private static String at(LocalDateTime t) {
		return t.format(DateTimeFormatter.ofPattern(BackendServer.TIME));
	}

	// getweather: ispre=0 seven daily entries (the first holds the live values and warnings),
	// ispre=1 day and night entries for seven days.
	Json weather() {
		Station s = data.station(p.get("stationid"));
		List<Json> items = new ArrayList<>();
		if (s != null) {
			LocalDateTime t = local(time());
			long id = Long.parseLong(s.id());
			boolean halves = "1".equals(p.get("ispre"));
			for (int i = 0; i < (halves ? 14 : 7); i++) {
				LocalDate date = t.toLocalDate().plusDays(halves ? i / 2 : i);
				Day d = day(s, date);
				boolean night = halves && i % 2 == 1, live = !halves && i == 0;
				String code = night ? d.night : d.code;
				double temp = live ? temp(s, t) : night ? d.min : d.max;
				long e = date.toEpochDay() * 2 + (night ? 1 : 0);
				boolean summer = date.getMonthValue() >= 4 && date.getMonthValue() <= 9;
				int wd = Math.floorMod((summer ? 4 : 8) + (int) Math.round(noise(id + 7, e)), 8) + 1;
				int ws = 1 + (int) Math.abs(Math.round(noise(id + 9, e) * 1.5)) + ("04 09 10".contains(code) ? 2 : 0);
				int rh = Math.min(100, s.rh() + (rainy(code) ? 12 : 0) + (night ? 6 : -6) + (int) (4 * noise(id + 3, e)));
				double r01h = rainy(code) ? Math.abs(noise(id + 5, e)) * ("10 09 04".contains(code) ? 12 : 3) : 0;
				String sc = "", co = "", st = "";
				if (live) {
					for (Warning w : data.current()) {
						if (!w.station.equals(s.id())) continue;
						sc += (sc.isEmpty() ? "" : ",") + w.sign;
						co += (co.isEmpty() ? "" : ",") + w.color;
						st += (st.isEmpty() ? "" : ",") + format(w.time);
					}
				}
				items.add(obj("mnt", (int) d.min, "mxt", (int) d.max, "p", oneDecimal(1013 - 0.4 * (s.mean() - 15) + 3 * noise(id + 1, e)),
						"r01h", oneDecimal(r01h), "rh", rh, "scode", sc, "scolor", co, "stime", st, "t", oneDecimal(temp),
						"wd", wd, "ws", ws, "wt", code, "time", at(halves ? date.atTime(night ? 20 : 8, 0) : t.withMinute(0).withSecond(0).withNano(0)),
						"indexs", obj("LiveIndex", liveIndexes(id, e, d, rh))));
			}
		}
		return obj("Weathers", arr(items));
	}

	/** The eight life indexes, each "1".."5". */
	private static Json liveIndexes(long id, long e, Day d, int rh) {
		double mean = (d.max + d.min) / 2;
		int sun = d.code.equals("00") ? 4 : d.code.equals("01") ? 3 : d.rain ? 1 : 2;
		int[] v = { sun, mean > 28 ? 1 : mean > 24 ? 2 : mean > 18 ? 3 : mean > 12 ? 4 : 5,
				Math.min(5, 1 + (int) (Math.abs(mean - 22) / 3 + (rh > 85 ? 1 : 0))), d.rain ? 1 : 2 + (int) Math.abs(noise(id, e) * 2),
				d.max >= 33 ? 4 : d.max >= 30 ? 3 : 1, d.rain ? 5 : 5 - sun, d.rain ? 4 : 1 + (int) Math.abs(noise(id + 2, e) * 2), d.rain ? 1 : 3 };
		List<Json> l = new ArrayList<>();
		for (int i = 0; i < INDEXES.length; i++) l.add(obj("type", INDEXES[i], "index", Math.max(1, Math.min(5, v[i]))));
		return arr(l);
	}

	/** Location: the station nearest to lon/lat. */
	Json location() {
		double lon = number(p.getOrDefault("lon", "113.483")), lat = number(p.getOrDefault("lat", "23.217")), k = Math.cos(Math.toRadians(lat));
		Station s = data.stations.stream().min(Comparator.comparingDouble(c -> Math.pow((c.lon() - lon) * k, 2) + Math.pow(c.lat() - lat, 2))).get();
		return obj("id", s.id(), "addr", s.province() + s.city() + s.county(), "lon", s.lon(), "lat", s.lat(), "city", s.county());
	}

	/** GetAlarm: the warnings in force with the station's name and position. */
	Json alarms() {
		List<Json> l = new ArrayList<>();
		for (Warning w : data.current()) {
			Station s = data.station(w.station);
			l.add(obj("dateTime", format(w.time), "StationName", s.county(), "signname", w.sign, "signcolor", w.color, "lon", s.lon(), "lat", s.lat()));
		}
		return obj("AlarmData", arr(l));
	}

	private String info(Warning w) {
		int c = w.color.charAt(0) - '0';
		String text = String.format("%s气象台%s%s%s%s预警信号", data.station(w.station).county(), format(w.time).substring(5, 16),
				c == 0 ? "解除" : "发布", TYPES[w.sign.charAt(0) - 'A'], c == 0 ? "" : COLORS[c]);
		return w.state == 0 ? w.user + "申请：" + text : text;
	}

	// Alarm poll (GetAlarmInfo): warnings in force newer than "time" ("alarm"); pending ones for the
	// signer phone sent as PhoneNum are listed too ("confirm"). The kind goes under the blank key the
	// app reads it from, as the poll's call name comes under a blank name.
	Json newlyAlarms() {
		long since = parse(p.get("time")) == null ? 0 : parse(p.get("time")).getTime();
		String phone = p.getOrDefault("PhoneNum", "");
		List<Json> l = new ArrayList<>();
		for (Warning w : data.all()) {
			boolean confirm = w.state == 0 && !phone.isEmpty() && phone.equals(w.phone);
			if (w.stamp > since && (w.state == 1 || confirm))
				l.add(obj("", confirm ? "confirm" : "alarm", "time", format(new Date(w.stamp)), "info", info(w),
						"type", w.station + w.sign + w.color, "index", w.index));
		}
		return obj("NewlyAlarm", arr(l));
	}

	// SendAlarm: "1" stored and awaiting its signer, "2" release time outside the window around
	// now (settings.txt release_window_hours), "0" anything unknown or missing.
	String release() {
		String sign = p.getOrDefault("signname", ""), color = p.getOrDefault("signcolor", "");
		Date t = parse(p.get("time"));
		if (data.station(p.get("stationid")) == null || !sign.matches("[A-J]") || !color.matches("[0-5]") || t == null
				|| !data.known(p.get("user")) || p.getOrDefault("PhoneNum", "").isEmpty()) return "0";
		if (Math.abs(t.getTime() - now.getTime()) > number(data.setting("release_window_hours")) * 3600000) return "2";
		data.add(p.get("stationid"), sign, color, t, p.get("user"), p.get("PhoneNum"));
		return "1";
	}

	/** GetNewlyFiles: per bulletin type, today's and yesterday's file. */
	Json files() {
		List<Json> l = new ArrayList<>();
		for (String[] b : data.bulletins) {
			List<Json> f = new ArrayList<>();
			for (int i = 0; i < 2; i++) {
				String name = b[1] + LocalDate.now().minusDays(i).format(DateTimeFormatter.BASIC_ISO_DATE) + ".txt";
				f.add(obj("OldName", name, "Url", base + "/files/" + BackendServer.enc(name)));
			}
			l.add(obj("type", b[0], "FileProps", obj("FileProp", arr(f))));
		}
		return obj("NewlyFile", arr(l));
	}

	/** GetNewlyPics: the latest pictures of an element at the interval pictures.txt gives it. */
	Json pictures() {
		String element = p.getOrDefault("element", "");
		String[] c = data.pictures.stream().filter(r -> r[0].equals(element)).findFirst()
				.orElse(data.pictures.stream().filter(r -> r[0].equals("*")).findFirst().get());
		long step = Long.parseLong(c[1]) * 60000, last = now.getTime() / step * step;
		List<Json> l = new ArrayList<>();
		for (int i = 0; i < Integer.parseInt(c[2]); i++) {
			Date t = new Date(last - i * step);
			String stamp = new java.text.SimpleDateFormat("yyyyMMddHHmm").format(t);
			l.add(obj("url", base + "/pics/" + BackendServer.enc(element.isEmpty() ? "pic" : element) + "/" + stamp + ".png",
					"name", element + " " + format(t).substring(0, 16), "datetime", format(t)));
		}
		return obj("PicList", obj("NewlyPic", arr(l)));
	}

	// GetObtData: rain of the last N hours per station (N = the number in "element", 1 when none),
	// wettest first, optionally only the stations of "city".
	Json rainTable() {
		String digits = p.getOrDefault("element", "").replaceAll("\\D", ""), city = p.getOrDefault("city", "");
		int span = digits.isEmpty() ? 1 : Math.min(72, Integer.parseInt(digits));
		List<Object[]> rows = new ArrayList<>();
		for (Station s : data.stations) {
			if (city.isEmpty() || city.equals("null") || city.equals(s.city()) || city.equals(s.county()) || city.equals(s.province()))
				rows.add(new Object[] { s, rain(data, s.lon(), s.lat(), hours(now), span, false) });
		}
		rows.sort((a, b) -> Double.compare((Double) b[1], (Double) a[1]));
		List<Json> l = new ArrayList<>();
		for (int i = 0; i < rows.size(); i++) {
			Station s = (Station) rows.get(i)[0];
			l.add(obj("rank", i + 1, "id", s.id(), "name", s.county(), "city", s.city(), "value", oneDecimal((Double) rows.get(i)[1])));
		}
		return obj("time", format(now), "Orders", obj("ObtOrder", arr(l)));
	}

	/** Distance in degrees from the typhoon's latest observed centre. */
	private double fromStorm(double lon, double lat) {
		String[] c = data.track.get(data.track.size() - 1);
		return Math.hypot((lon - number(c[2])) * Math.cos(Math.toRadians(lat)), lat - number(c[3]));
	}

	// GetOcean: "day" forecasts (hour 24, 48, ...) per sea area of ocean.txt ("obtid" picks one);
	// wind and waves rise near the typhoon.
	Json ocean() {
		String only = p.getOrDefault("obtid", "");
		String dv = p.getOrDefault("day", "");
		int days = dv.matches("\\d+") ? Math.max(1, Math.min(7, Integer.parseInt(dv))) : 1;
		LocalDate d0 = local(time()).toLocalDate();
		List<Json> l = new ArrayList<>();
		for (String[] o : data.ocean) {
			if (!only.isEmpty() && !only.equals("null") && !only.equals(o[0])) continue;
			double near = Math.max(0, 1 - fromStorm(number(o[2]), number(o[3])) / 8);
			for (int i = 0; i < days; i++) {
				long e = d0.toEpochDay() + i, id = o[0].hashCode();
				double storm = near * Math.max(0, 1 - i / 3.0);
				int wave = (int) Math.round(number(o[4]) + noise(id, e) + 4 * storm), wf = (int) Math.round(number(o[6]) + noise(id + 1, e) + 5 * storm);
				int vis = (int) Math.max(1, Math.round(number(o[5]) + 3 * noise(id + 2, e) - 6 * storm));
				int wd = (d0.getMonthValue() >= 4 && d0.getMonthValue() <= 9 ? 5 : 1) + (int) Math.abs(Math.round(noise(id + 3, e)));
				String wt = storm > 0.3 ? "09" : new String[] { "00", "01", "02", "03", "01" }[(int) Math.floorMod(e + id, 5L)];
				l.add(obj("hour", 24 * (i + 1), "obtid", o[0], "maxvis", vis + 4, "minvis", vis, "maxwave", Math.max(1, wave) + 1, "minwave", Math.max(1, wave),
						"wt12", wt, "wt24", storm > 0.3 ? "10" : wt, "wd", wd, "wf", wf, "turnwd", wd % 8 + 1, "turnwf", Math.max(1, wf - 1),
						"gust", wf + 2, "turngust", wf + 1));
			}
		}
		String issue = at(d0.atTime(local(now).getHour() >= 6 ? 6 : 0, 0));
		return obj("datetime", issue, "OceanArray", obj("Ocean", arr(l)));
	}

	private static Json point(double lon, double lat, double wind, int real, int hour) {
		return obj("Lon", oneDecimal(lon), "Lat", oneDecimal(lat), "Rank", oneDecimal(wind), "IsReal", real, "Hour", hour,
				"RR06", wind >= 10.8 ? (int) (120 + (wind - 10.8) * 15) : 0, "RR07", wind >= 13.9 ? (int) (80 + (wind - 13.9) * 12) : 0,
				"RR08", wind >= 17.2 ? (int) (50 + (wind - 17.2) * 10) : 0, "RR10", wind >= 24.5 ? (int) (20 + (wind - 24.5) * 5) : 0);
	}

	// GetTpInfo: the storm of typhoon.txt for each centre in the "fcid" bit mask (bit i = centre i
	// of Forecast.centerCodes); observed track every 6 h up to the latest 6-hour mark, then the
	// centre's forecast for 12, 24, 48 and 72 h extrapolated from the last motion, then a cone.
	Json typhoon() {
		int mask;
		try {
			mask = Integer.parseInt(p.getOrDefault("fcid", ""));
		} catch (NumberFormatException e) {
			mask = 0;
		}
		String tsid = p.getOrDefault("tsid", "");
		long six = 6 * 3600000L;
		LocalDateTime t0 = local(now).withMinute(0).withSecond(0).withNano(0);
		t0 = t0.withHour(t0.getHour() / 6 * 6);
		String[] codes = { "BABJ", "BCGZ", "GZRD", "PGTW", "RJTD", "VHHH" };
		String[] last = data.track.get(data.track.size() - 1), prev = data.track.get(data.track.size() - 2);
		double lon0 = number(last[2]), lat0 = number(last[3]), w0 = number(last[4]);
		double vx = (lon0 - number(prev[2])) / (number(prev[1]) - number(last[1])), vy = (lat0 - number(prev[3])) / (number(prev[1]) - number(last[1]));
		List<Json> info = new ArrayList<>();
		for (String[] c : data.centres) {
			int bit = java.util.Arrays.asList(codes).indexOf(c[1]);
			if (mask > 0 && (bit < 0 || (mask >> bit & 1) == 0)) continue;
			List<Json> pts = new ArrayList<>();
			for (String[] r : data.track) pts.add(point(number(r[2]), number(r[3]), number(r[4]), 1, -Integer.parseInt(r[1])));
			double lon = lon0, lat = lat0, ux = vx * number(c[3]), uy = vy * number(c[3]), turn = Math.toRadians(number(c[2])) / 4;
			double[][] at = new double[73][];
			for (int h = 6; h <= 72; h += 6) {
				double nx = ux * Math.cos(turn) - uy * Math.sin(turn);
				uy = ux * Math.sin(turn) + uy * Math.cos(turn);
				ux = nx;
				lon += ux * 6;
				lat += uy * 6;
				at[h] = new double[] { lon, lat };
			}
			for (int h : new int[] { 12, 24, 48, 72 }) pts.add(point(at[h][0], at[h][1], Math.max(12, w0 + number(c[4]) * h / 24), 0, h));
			// cone: left of the 48 and 72 h points, then right of them
			for (int k = 0; k < 4; k++) {
				int h = k == 0 || k == 3 ? 48 : 72;
				double r = (h == 48 ? 1.0 : 1.6) * (k < 2 ? 1 : -1), n = Math.hypot(ux, uy);
				pts.add(point(at[h][0] - uy / n * r, at[h][1] + ux / n * r, 0, 2, h));
			}
			List<Json> tps = new ArrayList<>();
			if (tsid.isEmpty() || java.util.Arrays.asList(tsid.split(",")).contains(data.storm[1]))
				tps.add(obj("tsid", data.storm[1], "intid", data.storm[2], "name", data.storm[3], "newlytime", at(t0), "Points", obj("TpPoint", arr(pts))));
			info.add(obj("Fcid", c[1], "Tps", obj("Tp", arr(tps))));
		}
		return obj("TpInfo", arr(info));
	}
}
