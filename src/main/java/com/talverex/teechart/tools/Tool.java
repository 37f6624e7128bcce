/*
 * Base for chart tools: each tool registers itself in its chart's tool collection, keeps an
 * optional pen and brush that move with it when the chart changes, and dispatches change, click,
 * drag, resize and mouse-move events to listeners stored as class/listener pairs. The listener
 * list is transient, so readResolve rebuilds it both after construction and after deserialization.
 * getFirstLastSeries turns a series' visible range into index bounds clamped to its point count.
 */
package com.talverex.teechart.tools;

import com.talverex.teechart.Cursor;
import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.TeeBase;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.events.ChangeEvent;
import com.talverex.teechart.events.ChangeListener;
import com.talverex.teechart.events.ChartDrawEvent;
import com.talverex.teechart.events.DragListener;
import com.talverex.teechart.events.EventListenerList;
import com.talverex.teechart.events.FrameworkMouseEvent;
import com.talverex.teechart.events.MouseMoveListener;
import com.talverex.teechart.events.SizeListener;
import com.talverex.teechart.events.ToolMouseListener;
import com.talverex.teechart.events.Utils;
import com.talverex.teechart.styles.ISeries;

import java.net.URL;

/**
 * A base class for all chart Tools.
 * <p>
 * Tools are series markers, data cursors, smoothing algorithms, trading
 * indicators, etc. Tools can be added to a chart by means of chart.getTools().
 */

public class Tool extends TeeBase
{
    public static int clickTolerance = 3;
    /**
     * Not serialized, so it is only valid after readResolve has run; adding a listener before that
     * would throw a NullPointerException.
     */
    protected transient EventListenerList listenerList;

    protected ChartPen pPen = null;
    protected ChartBrush bBrush = null;

    private boolean active = true;

    // Constructors
    protected Tool(IBaseChart aChart)
    {
        super(aChart);

        // A null chart, as passed by the no-argument constructor, skips registration; the tool can
        // join a chart later through setChart.
        if (chart != null)
            chart.getTools().add(this);

        // Must run in every constructor, because no other code shown creates the listener list.
        readResolve();
    }

    protected Object readResolve()
    {
        listenerList = new EventListenerList();
        return this;
    }

    static GetFirstLast getFirstLastSeries(ISeries series)
    {
        GetFirstLast result = new GetFirstLast();

        // A negative first-visible index is raised to 0.
        result.min = series.getFirstVisible();

        if (result.min < 0)
            result.min = 0;

        result.max = series.getLastVisible();

        // A negative last-visible index, or one past the end, becomes count - 1; for example
        // lastVisible 10 with 5 points gives max 4.
        if (result.max < 0)
            result.max = series.getCount() - 1;
        else if (result.max >= series.getCount())
            result.max = series.getCount() - 1;

        // With an empty series, max ends as -1 and result is false, so callers should check result
        // before using min and max.
        result.result = ((series.getCount() > 0) && (result.min <= series
                .getCount()) && (result.max <= series.getCount()));

        return result;

    }

    // Standard constructor
    protected Tool()
    {
        this((IBaseChart) null);
    }

    public String toString()
    {
        return getDescription();
    }

    /**
     * Adds a listener for mouse movement events on the tool.
     *
     * @see #removeMouseMotionListener
     * @see MouseMoveListener
     */
    public void addMouseMotionListener(MouseMoveListener l)
    {
        listenerList.add(MouseMoveListener.class, l);
    }

    /**
     * Removes a previously added mouse movement listener.
     *
     * @see #addMouseMotionListener
     * @see MouseMoveListener
     */
    public void removeMouseMotionListener(MouseMoveListener l)
    {
        listenerList.remove(MouseMoveListener.class, l);
    }

    protected void fireMouse(FrameworkMouseEvent e)
    {
        Utils.handleMouseEvents(listenerList.getListenerList(), e);
    }

    protected void fireChanged(ChangeEvent e)
    {
        Object[] listeners = listenerList.getListenerList();
        // The array holds class/listener pairs, so the loop steps by two from the last pair and
        // notifies the most recently added listener first.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
            if (listeners[i] == ChangeListener.class)
                ((ChangeListener) listeners[i + 1]).stateChanged(e);
    }

    protected void fireClicked(FrameworkMouseEvent e)
    {
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2)
            if (listeners[i] == ToolMouseListener.class)
                ((ToolMouseListener) listeners[i + 1]).toolClicked(e);
    }

    protected void fireDragged(ChangeEvent e)
    {
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2)
            if (listeners[i] == DragListener.class)
                ((DragListener) listeners[i + 1]).dragFinished(e);
    }

    protected void fireDragging(ChangeEvent e)
    {
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2)
            if (listeners[i] == DragListener.class)
                ((DragListener) listeners[i + 1]).dragMoving(e);
    }

    protected void fireResized(ChangeEvent e)
    {
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2)
            if (listeners[i] == SizeListener.class)
                ((SizeListener) listeners[i + 1]).sizeChanged(e);
    }

    // Properties

    /**
     * Enables or disables the tool.
     */
    public void setActive(boolean aValue)
    {
        active = setBooleanProperty(active, aValue);
    }

    public boolean getActive()
    {
        return active;
    }

    public void setChart(IBaseChart aChart)
    {
        // Assigning the same chart again does nothing, which avoids a needless remove, re-add and
        // invalidate.
        if (chart != aChart)
        {
            // The tool leaves the old chart's collection first, so it is never listed under two
            // charts at once.
            if (chart != null)
                chart.getTools().remove(this);

            super.setChart(aChart);

            // internalAdd is used instead of add, because add calls setChart on the tool and would
            // start the switch again; internalAdd also skips a tool that is already present.
            if (chart != null)
                chart.getTools().internalAdd(this);

            // The pen and brush are repointed so they refer to the same chart as the tool.
            if (pPen != null)
                pPen.setChart(chart);

            if (bBrush != null)
                bBrush.setChart(chart);

            if (chart != null)
                chart.invalidate();
        }
    }

    // Methods
    public void chartEvent(ChartDrawEvent e)
    {
    }

    public Cursor mouseEvent(FrameworkMouseEvent e, Cursor aCursor)
    {
        // The default handling only notifies mouse listeners and returns the given cursor
        // unchanged.
        fireMouse(e);

        return aCursor;
    }

    public String getDescription()
    {
        return "";
    }

    public String getSummary()
    {
        return "";
    }

    // Icon resource named after the simple class name, under "icons/"
    public URL getBitmapEditor()
    {
        String aName = getClass().getName();
        // For a class named com.talverex.teechart.tools.Tool this looks up "icons/Tool.gif"
        // relative to Tool's package, and returns null when no such resource exists.
        return Tool.class.getResource("icons/"
                + aName.substring(aName.lastIndexOf('.') + 1) + ".gif");
    }
}
