// Stands in for TeeChart's ToolTip: the chart's tooltip; this stand-in shows none.
package com.talverex.teechart;

public class ToolTip {
}
