// Stands in for TeeChart's AnnotationPosition: the corner (or centre) an annotation is placed in.
package com.talverex.teechart.tools;

public enum AnnotationPosition {
	LEFTTOP, LEFTBOTTOM, RIGHTTOP, RIGHTBOTTOM, CENTER
}
