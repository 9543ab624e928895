/*
 * Describes one weather warning. It holds a type index into ten type names and a level index into
 * six color names, plus station, time, sign and defence-guide text. The two indexes produce the
 * display text and the alarm icon file name, which is the type letter followed by the level digit.
 */
package whisper.data;

import android.graphics.Bitmap;

import java.io.Serializable;

import whisper.config.IconPaths;
import whisper.config2.ImageCache;

public class WarningInfo  implements Serializable {
	private static final String[] typeNames = {
			"台风", "暴雨", "高温", "寒冷", "大雾", "灰霾","雷雨大风", "道路结冰", "冰雹", "森林火险" };

	private static final String[] colorNames = {
			"解除", "白色", "蓝色", "黄色", "橙色", "红色" };

	private int levelIndex;
	private int typeIndex;

	private Bitmap icon;
	private String iconPath;
	private String signName;
	private String stationName;
	private String timeText;
	private String description; // 防御指南
	private String signColor;

	private String typeLetter(){
		// Type index 2 gives "C". With level 3, getIconName returns "C3" and getIcon loads
		// alarmSignalIconDir + "C3.gif".
		return ""+((char)('A'+typeIndex));
	}
	
	private String levelCode(){
		return ""+levelIndex;
	}
	
	public static int typeCount(){
		return typeNames.length;
	}
	
	public final void setTypeCode(String value){
		value = value.toUpperCase();
		// Only the first character counts, in either case: "c" and "C1" both give index 2. An
		// empty string makes charAt throw.
		typeIndex = value.charAt(0)-'A';
	}

	public final void buildTimeText(String date,String hour,String minutes){
		// A date D with hour "08" and minutes "30" gives "D 08:30:00".
		timeText = new StringBuilder(date).append(" ").append(hour).append(":")
				.append(minutes).append(":").append("00").toString();
	}

	public final void setStationName(String name) {
		this.stationName = name;
	}

	public final String getStationName() {
		return stationName;
	}

	public final void setTypeByName(String name) {
		// A name not in the list leaves typeIndex as it was; setLevelByName does the same for
		// levelIndex.
		for (int i = 0; i < typeNames.length; ++i) {
			if (name.equals(typeNames[i])) {
				typeIndex = i;
				break;
			}
		}
	}

	public final void setLevelByName(String level) {
		for (int i = 0; i < colorNames.length; ++i) {
			if (level.equals(colorNames[i])) {
				levelIndex = i;
				break;
			}
		}
	}

	public final Bitmap getIcon() {
		String filePath = IconPaths.alarmSignalIconDir + typeLetter() + levelCode() + ".gif";
		// The bitmap is reloaded only when the computed path differs from the last one loaded.
		if (!filePath.equals(iconPath)){
			iconPath = filePath;
			icon = ImageCache.getScaledBitmap(filePath);
		}
		return icon;
	}

	public WarningInfo() {
	}

	public final void setLevelIndex(String level) {
		// Non-numeric text throws NumberFormatException.
		levelIndex = Integer.parseInt(level);
	}

	public final int getTypeIndex() {
		return typeIndex;
	}

	public final void setSignName(String signName) {
		this.signName = signName;
	}

	public final void setTimeText(String timeText) {
		this.timeText = timeText;
	}

	public final boolean isKnownType() {
		// True for indexes below ten, the number of type names.
		return typeIndex < typeNames.length;
	}

	public final String getTypeName() {
		return typeNames[typeIndex];
	}

	public final String getLevelName() {
		return colorNames[levelIndex];
	}

	public final String getSignName() {
		return signName;
	}

	public final String getTimeText() {
		return timeText;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getPreventHtml() {
		return description;
	}

	public final void setSignColor(String signColor) {
		this.signColor = signColor;
	}

	public final String getSignColor() {
		return signColor;
	}

	public final String getIconName() {
		return String.format("%s%s", typeLetter(), levelCode());
	}

	public final String formatTimeText() {
		return String.format("%s", timeText);
	}

	public final String getDisplayName() {
		return String.format("%s %s", stationName, toString());
	}

	@Override
	public String toString() {
		// Level 0 puts the level name after 预警; other levels put it before, as type, level, 预警.
		if (levelIndex == 0) {
			return getTypeName() + "预警" + getLevelName();
		}
		return getTypeName() +getLevelName()+ "预警";
	}
}
