// Stands in for TeeChart's Page: paging of the chart's points; this stand-in has one page.
package com.talverex.teechart;

public class Page {
}
