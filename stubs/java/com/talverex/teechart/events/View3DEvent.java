// Stands in for TeeChart's View3DEvent: sent when the chart is switched between 2D and 3D.
package com.talverex.teechart.events;

public class View3DEvent extends TeeEvent {
}
