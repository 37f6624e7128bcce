// Stands in for TeeChart's StringFormat: text splitting.
package com.talverex.teechart.misc;

import java.util.regex.Pattern;

public final class StringFormat {
	private StringFormat() {
	}

	public static String[] split(String text, String separator) {
		return text.split(Pattern.quote(separator));
	}
}
