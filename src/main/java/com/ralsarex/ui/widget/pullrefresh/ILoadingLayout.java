/*
 * Contract for pull-to-refresh header and footer views: each takes pull progress, holds a State
 * and reports its content size.
 */
package com.ralsarex.ui.widget.pullrefresh;

/**
 * 每个Header和Footer必须实现的接口
 */
public interface ILoadingLayout
{
	enum State
	{
		NONE, RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, @Deprecated
		LOADING, 
		// 没有更多数据了  
        NO_MORE_DATA;
	}

	void onPull(float scaleOfLayout);

	void setState(State state);

	State getState();

	int getContentSize();
}
