// Stands in for TeeChart's ClickedParts: the parts of a chart a click has hit (named by IChart only).
package com.talverex.teechart;

public class ClickedParts {
}
