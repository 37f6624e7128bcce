// Stands in for TeeChart's AxisLabelResolver: lets the platform change axis label texts (named by
// IChart only).
package com.talverex.teechart.axis;

public interface AxisLabelResolver {
}
