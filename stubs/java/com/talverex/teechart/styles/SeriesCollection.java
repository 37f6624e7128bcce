// Stands in for TeeChart's SeriesCollection: the series of a chart, in drawing order.
package com.talverex.teechart.styles;

import java.util.ArrayList;

public class SeriesCollection extends ArrayList<Series> {
}
