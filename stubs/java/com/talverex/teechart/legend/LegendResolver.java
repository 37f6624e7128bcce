// Stands in for TeeChart's LegendResolver: lets the platform change legend texts (named by IChart
// only).
package com.talverex.teechart.legend;

public interface LegendResolver {
}
