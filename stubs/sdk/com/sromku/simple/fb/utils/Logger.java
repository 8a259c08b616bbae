// Stand-in for the Simple Facebook library's logging switch.
package com.sromku.simple.fb.utils;

public class Logger {
	public static boolean DEBUG = false;
}
