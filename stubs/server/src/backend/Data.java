// Part of the stand-in backend for the app's server (not the real one): data files and what the app sends.
package backend;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the "|"-separated data files once and keeps the warnings, released and confirmed ones
 * included, in memory while the server runs.
 */
final class Data {
	/** A station from stations.txt; weather values are computed from these bases. */
	record Station(String id, String province, String city, String county, double lon, double lat,
			double mean, double range, int rh, String[] codes) {
	}

	/** A warning: state 0 awaits its signer, 1 is in force, 2 is deleted. */
	static final class Warning {
		int index, state;
		String station, sign, color, user, phone;
		Date time;
		long stamp;
	}

	final List<Station> stations = new ArrayList<>();
	final List<String[]> ocean, track, centres, cells, pictures, bulletins, coast;
	final String[] storm;
	private final Map<String, String> users = new HashMap<>(), settings = new HashMap<>();
	private final List<Warning> warnings = new ArrayList<>();

	Data(File dir) throws IOException {
		for (String[] s : read(dir, "stations.txt"))
			stations.add(new Station(s[0], s[1], s[2], s[3], number(s[4]), number(s[5]), number(s[6]), number(s[7]), Integer.parseInt(s[8]), s[9].split(",")));
		for (String[] s : read(dir, "users.txt")) users.put(s[0], s[1]);
		for (String[] s : read(dir, "settings.txt")) settings.put(s[0], s[1].replace("\\n", "\n"));
		ocean = read(dir, "ocean.txt");
		cells = read(dir, "cells.txt");
		coast = read(dir, "coast.txt");
		pictures = read(dir, "pictures.txt");
		bulletins = read(dir, "bulletins.txt");
		List<String[]> ty = read(dir, "typhoon.txt");
		storm = ty.stream().filter(s -> s[0].equals("storm")).findFirst().get();
		track = ty.stream().filter(s -> s[0].equals("track")).toList();
		centres = ty.stream().filter(s -> s[0].equals("centre")).toList();
		long now = System.currentTimeMillis();
		for (String[] s : read(dir, "warnings.txt")) {
			Warning w = add(s[0], s[1], s[2], new Date(now - (long) (number(s[3]) * 3600000)), "", "");
			w.state = 1;
			w.stamp = w.time.getTime() / 1000 * 1000;
		}
	}

	private static List<String[]> read(File dir, String name) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(new File(dir, name).toPath(), StandardCharsets.UTF_8)) {
			if (!line.isBlank() && !line.startsWith("#")) rows.add(line.split("\\|", -1));
		}
		return rows;
	}

	static double number(String s) {
		return Double.parseDouble(s.trim());
	}

	String setting(String key) {
		return settings.getOrDefault(key, "");
	}

	Station station(String id) {
		for (Station s : stations) if (s.id.equals(id)) return s;
		return null;
	}

	boolean login(String user, String pass) {
		return user != null && pass != null && pass.equals(users.get(user));
	}

	/** The next whole second: polls send whole seconds, so a change is newer than any time handed out before it. */
	private static long stamp() {
		return (System.currentTimeMillis() / 1000 + 1) * 1000;
	}

	boolean known(String user) {
		return user != null && users.containsKey(user);
	}

	synchronized Warning add(String station, String sign, String color, Date time, String user, String phone) {
		Warning w = new Warning();
		w.index = warnings.size() + 1;
		w.station = station;
		w.sign = sign;
		w.color = color;
		w.time = time;
		w.user = user;
		w.phone = phone;
		w.stamp = stamp();
		warnings.add(w);
		return w;
	}

	/** Signs (yes) or deletes a pending warning; false for an unknown index or one not pending. */
	synchronized boolean confirm(String index, boolean yes) {
		for (Warning w : warnings) {
			if (String.valueOf(w.index).equals(index) && w.state == 0) {
				w.state = yes ? 1 : 2;
				w.stamp = stamp();
				return true;
			}
		}
		return false;
	}

	/** Warnings not deleted, the latest per station and sign only, lifted ones (colour 0) left out. */
	synchronized List<Warning> current() {
		Map<String, Warning> last = new HashMap<>();
		for (Warning w : warnings) {
			Warning o = last.get(w.station + w.sign);
			if (w.state != 2 && (o == null || !w.time.before(o.time))) last.put(w.station + w.sign, w);
		}
		List<Warning> l = new ArrayList<>();
		for (Warning w : warnings) if (last.get(w.station + w.sign) == w && !w.color.equals("0")) l.add(w);
		return l;
	}

	synchronized List<Warning> all() {
		return new ArrayList<>(warnings);
	}

	/** The text of a bulletin file named as GetNewlyFiles lists it (name + yyyyMMdd + ".txt"). */
	String bulletinText(String file) {
		for (String[] b : bulletins) {
			if (file.startsWith(b[1]) && file.endsWith(".txt") && file.length() == b[1].length() + 12) {
				String day = file.substring(b[1].length(), b[1].length() + 8);
				return b[2].replace("%s", day).replace("\\n", "\n") + "\n";
			}
		}
		return null;
	}
}
