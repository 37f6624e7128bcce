// Stands in for TeeChart's GetFirstLast: the first and last point index a tool looks at.
package com.talverex.teechart.tools;

class GetFirstLast {
	int min, max;
	boolean result;
}
