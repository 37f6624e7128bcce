/*
 * Keeps per-point mark settings that are created lazily. getItem pads the list with nulls up to
 * the index and fills an empty slot with a new item that has a gray shadow of size 1. clear
 * empties the list and invalidates the owning marks.
 */
package com.talverex.teechart.styles;

import com.talverex.teechart.TextShape;
import com.talverex.teechart.drawing.Color;

import java.util.ArrayList;

public class MarksItems extends ArrayList {

    protected boolean iLoadingCustom = false;
    protected TextShape iMarks;

    public MarksItems(SeriesMarks marks) {
        super();
        this.iMarks = marks;
    }

    public MarksItem getItem(int index) {
        while (index >= this.size()) {
            this.add(null);
        }

        if (super.get(index) == null) {
            MarksItem markItem = new MarksItem(iMarks.chart);

            markItem.getShadow().setSize(1);
            markItem.getShadow().setColor(Color.GRAY);

            super.set(index, markItem);
        }

        return (MarksItem) super.get(index);
    }

    public void clear(){
    	super.clear();
    	iMarks.invalidate();
    }
}
