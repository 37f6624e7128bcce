// Stands in for TeeChart's Language: the chart's texts by key. The stand-in has no translations,
// so a key stands for its own text.
package com.talverex.teechart.languages;

public final class Language {
	public static final String lineSeparator = "\n";

	private Language() {
	}

	public static String getString(String key) {
		return key;
	}
}
