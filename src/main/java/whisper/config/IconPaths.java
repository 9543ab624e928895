/*
 * Shared constants: relative asset folders for each icon group, all under icon/, plus the fully
 * qualified names of four config classes.
 */
package whisper.config;

import whisper.config2.AddinsConfig;
import whisper.config2.StationConfig;
import whisper.config2.SysParamConfig;
import whisper.config2.WindConfig;

public final class IconPaths {
	/**
	 * These fields are not final, so an assignment anywhere changes the path for every later
	 * reader.
	 */
	public static String iconDir = "icon/";
	public static String weatherIconDir = "icon/weathers/";
	public static String resourceIconDir = "icon/resources/";
	public static String aroundItemIconDir = "icon/around_item/";
	public static String alarmInfoIconDir = "icon/alarm_info/";
	public static String appIconDir = "icon/app/";
	public static String linkIconDir = "icon/links/";
	public static String alarmSignalIconDir = "icon/alarm_signal/";
	public static String indexImageIconDir = "icon/index_image/";
	/**
	 * Taken from the class objects, so renaming or moving these classes keeps the names current.
	 */
	public static String addinsConfigClassName = 
		AddinsConfig.class.getName();
	public static String sysParamConfigClassName = 
		SysParamConfig.class.getName();
	public static String windConfigClassName = 
		WindConfig.class.getName();
	public static String stationConfigClassName =
		StationConfig.class.getName();
}
