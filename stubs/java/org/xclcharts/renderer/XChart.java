/*
 * Stand-in for XCL-Charts' XChart: the base of every chart. It keeps the chart range, the padding
 * (per cent of the range: top, bottom, left, right), background, titles and key, and draws them
 * plainly on a Canvas around what the chart itself draws.
 */
package org.xclcharts.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * render first sets plotArea to the chart range less its percentage padding; for example, left 0,
 * width 400 and left padding 10 give plotArea.left 40. It then fills the background if asked,
 * calls renderPlot, and stacks the title and any non-empty subtitles downward from the chart top.
 * renderKeys lays out the coloured squares and their names rightward from plotArea.left.
 */
public abstract class XChart {
	private float mLeft, mTop, mWidth, mHeight;
	private float mPaddingTop, mPaddingBottom, mPaddingLeft, mPaddingRight;
	protected final PlotArea plotArea = new PlotArea();

	private int mBackgroundColor = Color.WHITE;
	private boolean mApplyBackgroundColor = false;
	private String mTitle = "";
	private final List<String> mSubtitles = new ArrayList<String>();
	private final Paint mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mKeyLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean mKeyVisible = true;

	public XChart() {
		mTitlePaint.setTextAlign(Paint.Align.CENTER);
		mTitlePaint.setTextSize(16);
	}

	/** 图表在画布上的位置和大小 */
	public void setChartRange(float left, float top, float width, float height) {
		mLeft = left;
		mTop = top;
		mWidth = width;
		mHeight = height;
	}

	/** 绘图区内边距，按图表范围的百分比 */
	public void setPadding(float top, float bottom, float left, float right) {
		mPaddingTop = top;
		mPaddingBottom = bottom;
		mPaddingLeft = left;
		mPaddingRight = right;
	}

	public void setBackgroundColor(int color) {
		mBackgroundColor = color;
	}

	public void setApplyBackgroundColor(boolean apply) {
		mApplyBackgroundColor = apply;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void addSubtitle(String subtitle) {
		mSubtitles.add(subtitle);
	}

	public Paint getKeyLabelPaint() {
		return mKeyLabelPaint;
	}

	public void setKeyVisible(boolean visible) {
		mKeyVisible = visible;
	}

	public void showKeyLabels() {
		mKeyVisible = true;
	}

	public void render(Canvas canvas) {
		plotArea.left = mLeft + mWidth * mPaddingLeft / 100;
		plotArea.right = mLeft + mWidth - mWidth * mPaddingRight / 100;
		plotArea.top = mTop + mHeight * mPaddingTop / 100;
		plotArea.bottom = mTop + mHeight - mHeight * mPaddingBottom / 100;
		if (mApplyBackgroundColor) {
			Paint paint = new Paint();
			paint.setColor(mBackgroundColor);
			canvas.drawRect(mLeft, mTop, mLeft + mWidth, mTop + mHeight, paint);
		}
		renderPlot(canvas);
		float y = mTop;
		List<String> titles = new ArrayList<String>(mSubtitles);
		titles.add(0, mTitle);
		for (String title : titles) {
			if (title != null && title.length() > 0) {
				y += mTitlePaint.getTextSize();
				canvas.drawText(title, mLeft + mWidth / 2, y, mTitlePaint);
			}
		}
	}

	/** 画出图表本身的内容 */
	protected abstract void renderPlot(Canvas canvas);

	/** 图例：色块加名称，从绘图区左端沿图表顶部排开，名称为空的不画 */
	protected void renderKeys(Canvas canvas, List<String> keys, List<Integer> colors) {
		if (!mKeyVisible) {
			return;
		}
		float size = mKeyLabelPaint.getTextSize();
		float x = plotArea.left;
		float y = mTop + size;
		Paint box = new Paint();
		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i);
			if (key == null || key.length() == 0) {
				continue;
			}
			box.setColor(colors.get(i));
			canvas.drawRect(x, y - size * 0.8f, x + size * 0.8f, y, box);
			x += size;
			canvas.drawText(key, x, y, mKeyLabelPaint);
			x += mKeyLabelPaint.measureText(key) + size;
		}
	}
}
