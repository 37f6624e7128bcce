// Stands in for TeeChart's ScrollResult: the answer to a scroll request (named by IChart only).
package com.talverex.teechart;

public class ScrollResult {
}
