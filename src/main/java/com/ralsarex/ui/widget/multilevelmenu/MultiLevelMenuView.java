/*
 * Builds a three-column cascading picker from a tree of MultiLevelMenuEntity items, with one
 * ListView, adapter and backing list per level. init inflates the layout and fills level one from
 * the given data. It then wires each adapter's click handler, prefills levels two and three from
 * the first item's first child, and applies the list selections. Clicking an item with children
 * refills the next column, resets the deeper position to 0 and shows that column. Clicking a leaf
 * hides the deeper columns and reports the entity with all three positions through
 * OnSelectListener. Clicks on levels one and two also store the chosen code in static
 * ConstantUtils fields.
 */
package com.ralsarex.ui.widget.multilevelmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralsarex.R;
import com.ralsarex.entity.MultiLevelMenuEntity;
import com.ralsarex.ui.widget.adapter.MultiLevelMenuAdapter;
import com.ralsarex.utils.ConstantUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 多级菜单选择的弹出显示的view
 */
public class MultiLevelMenuView extends LinearLayout {

	// LayoutInflater
	private LayoutInflater mInflater;
	// Context
	private Context mContext;
	// 一级菜单选择的listview
	private ListView mFirstLv;
	// 一级菜单的数据源
	private List<MultiLevelMenuEntity> mMultiLevelMenuEntities;
	/**
	 * Each list is handed to its adapter once at construction. Later it is refilled in place with
	 * clear and addAll, followed by notifyDataSetChanged on that adapter.
	 */
	private List<MultiLevelMenuEntity> mFirstMultiLevelMenuEntities; // 一级显示的数据源
	private List<MultiLevelMenuEntity> mSecondMultiLevelMenuEntities; // 二级显示的数据源
	private List<MultiLevelMenuEntity> mThirdMultiLevelMenuEntities; // 三级显示的数据源
	// 一级菜单listview适配器
	private MultiLevelMenuAdapter mFirstMultiLevelMenuAdapter;
	// 二级菜单选择的listview
	private ListView mSecondLv;
	// 二级菜单listview适配器
	private MultiLevelMenuAdapter mSecondMultiLevelMenuAdapter;
	// 三级菜单选择的listview
	private ListView mThirdLv;
	// 三级菜单listview适配器
	private MultiLevelMenuAdapter mThirdMultiLevelMenuAdapter;
	// 数据选择的接口回调
	private OnSelectListener mOnSelectListener; 
	//第一级选中的item的位置
	private int mFirstSelectedPosition = 0;
	//第二级选中的item的位置
	private int mSecondSelectedPosition = 0;
	//第三级选中的item的位置
	private int mThirdSelectedPosition = 0;
	
	

	/**
	 * 初始化
	 * 
	 * @param context
	 *            Context
	 * @param attrs
	 *            AttributeSet
	 * @param multiLevelMenuEntities
	 *            一级标签的数据
	 * @param onSelectListener
	 *            数据选择的接口回调
	 * @see OnSelectListener
	 */
	public MultiLevelMenuView(Context context, AttributeSet attrs,
			List<MultiLevelMenuEntity> multiLevelMenuEntities,
			OnSelectListener onSelectListener) {
		super(context, attrs);
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMultiLevelMenuEntities = multiLevelMenuEntities;
		mOnSelectListener = onSelectListener;
		// init copies mMultiLevelMenuEntities, so that field must be assigned first. A null list
		// makes addAll throw.
		init();
	}

	
	/**
	 * Same as the constructor above but without attrs; MultiLevelMenuToggle uses this one.
	 */
	public MultiLevelMenuView(Context context,
			List<MultiLevelMenuEntity> multiLevelMenuEntities,
			OnSelectListener onSelectListener) {
		super(context);
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMultiLevelMenuEntities = multiLevelMenuEntities;
		mOnSelectListener = onSelectListener;
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		mInflater.inflate(R.layout.layout_multilevelmenu, this, true);
		mFirstLv = (ListView) findViewById(R.id.first_lv);
		mSecondLv = (ListView) findViewById(R.id.second_lv);
		mThirdLv = (ListView) findViewById(R.id.third_lv);
		
		// The lists must exist before the adapters below, because each adapter is built over one
		// of them.
		mFirstMultiLevelMenuEntities = new ArrayList<MultiLevelMenuEntity>();
		mSecondMultiLevelMenuEntities = new ArrayList<MultiLevelMenuEntity>();
		mThirdMultiLevelMenuEntities = new ArrayList<MultiLevelMenuEntity>();
		
		mFirstMultiLevelMenuEntities.clear();
		mFirstMultiLevelMenuEntities.addAll(mMultiLevelMenuEntities);

		mFirstMultiLevelMenuAdapter = new MultiLevelMenuAdapter(mContext, mFirstMultiLevelMenuEntities,"#D6D6D6",R.drawable.choose_menu_item_selector);
		mFirstMultiLevelMenuAdapter.setTextSize(17);
		// Highlights the starting position, 0 at this point, before the adapter is attached to the
		// list.
		mFirstMultiLevelMenuAdapter.setSelectedPositionNoNotify(mFirstSelectedPosition);
		mFirstLv.setAdapter(mFirstMultiLevelMenuAdapter);

		mFirstMultiLevelMenuAdapter
				.setOnItemClickListener(new MultiLevelMenuAdapter.OnItemClickListener() {

					@Override
					public void onItemClick(View view, int position) {
						// Positions beyond the current level-one list are ignored.
						if (position < mFirstMultiLevelMenuEntities.size()) {
							mFirstSelectedPosition=position;
							
							final MultiLevelMenuEntity multiLevelMenuEntity = mFirstMultiLevelMenuEntities
									.get(position);
							// The code is stored whether or not the item has children. Other code
							// can read it later through the static field.
							ConstantUtils.FIRSET_CODE = multiLevelMenuEntity.getCode();
							// With children, the click refills level two and cascades the same
							// check into level three. Nothing is reported until a leaf is clicked.
							if (multiLevelMenuEntity != null
									&& multiLevelMenuEntity.getChildsEntities() != null
									&& multiLevelMenuEntity.getChildsEntities()
											.size() > 0) {
								mSecondLv.setVisibility(View.VISIBLE);
								mSecondMultiLevelMenuEntities.clear();
								mSecondMultiLevelMenuEntities
										.addAll(multiLevelMenuEntity
												.getChildsEntities());
								mSecondMultiLevelMenuAdapter
										.notifyDataSetChanged();
								
								// Reset to 0 because the new child list can be shorter than the
								// old one. Its first entry decides whether level three shows.
								mSecondSelectedPosition=0;
								final MultiLevelMenuEntity secondEntity=mSecondMultiLevelMenuEntities.get(mSecondSelectedPosition);
								if(secondEntity != null
										&& secondEntity.getChildsEntities() != null
										&& secondEntity.getChildsEntities()
												.size() > 0){
									mThirdLv.setVisibility(View.VISIBLE);
									mThirdMultiLevelMenuEntities.clear();
									mThirdMultiLevelMenuEntities
											.addAll(secondEntity
													.getChildsEntities());
									mThirdMultiLevelMenuAdapter
											.notifyDataSetChanged();
									mThirdSelectedPosition=0;
								}else{
									mThirdLv.setVisibility(View.GONE);
								}
								
								
							} else {
								// 若其无子类，则直接显示到地一级
								mSecondLv.setVisibility(View.GONE);
								mThirdLv.setVisibility(View.GONE);
								
								// A level-one leaf reports the level-two and level-three positions
								// left from earlier clicks or init. Right after init these are 0
								// and 0.
								if (mOnSelectListener != null) {
									// 将获取到值通知出去
									mOnSelectListener.getValue(multiLevelMenuEntity , mFirstSelectedPosition,  mSecondSelectedPosition,  mThirdSelectedPosition); 
								}
							}

						}
					}
				});

		mSecondMultiLevelMenuAdapter = new MultiLevelMenuAdapter(mContext, mSecondMultiLevelMenuEntities,"#D6D6D6",R.drawable.choose_menu_item_selector1);
		mSecondMultiLevelMenuAdapter.setTextSize(15);
		mSecondMultiLevelMenuAdapter.setSelectedPositionNoNotify(mSecondSelectedPosition);
		mSecondLv.setAdapter(mSecondMultiLevelMenuAdapter);

		mSecondMultiLevelMenuAdapter
				.setOnItemClickListener(new MultiLevelMenuAdapter.OnItemClickListener() {

					@Override
					public void onItemClick(View view, int position) {
						
						// position indexes the level-two list as last loaded by init or a
						// level-one click.
						mSecondSelectedPosition=position;
						
						final MultiLevelMenuEntity secondEntity = mSecondMultiLevelMenuEntities
								.get(position);
						// Stores the level-two code in a static field, just as level one does.
						ConstantUtils.SECOND_CODE = secondEntity.getCode();
						if (secondEntity != null
								&& secondEntity.getChildsEntities() != null
								&& secondEntity.getChildsEntities().size() > 0) {
							mThirdLv.setVisibility(View.VISIBLE);
							mThirdMultiLevelMenuEntities.clear();
							mThirdMultiLevelMenuEntities
									.addAll(secondEntity.getChildsEntities());
							mThirdMultiLevelMenuAdapter
									.notifyDataSetChanged();
							// The new third column starts at its first row, so the stored position
							// follows.
							mThirdSelectedPosition=0;
						} else {
							// 若其无子类，则直接显示到地二级级
							mThirdLv.setVisibility(View.GONE);
	                      
							// A level-two leaf reports the current level-one position and the
							// leftover level-three position.
							if (mOnSelectListener != null) {
								// 将获取到值通知出去
								mOnSelectListener.getValue(secondEntity , mFirstSelectedPosition,  mSecondSelectedPosition,  mThirdSelectedPosition); 
							}
						}

					}
				});

		mThirdMultiLevelMenuAdapter = new MultiLevelMenuAdapter(mContext, mThirdMultiLevelMenuEntities,"#D6D6D6",R.drawable.choose_menu_item_selector1);
		mThirdMultiLevelMenuAdapter.setTextSize(15);
		mThirdMultiLevelMenuAdapter.setSelectedPositionNoNotify(mThirdSelectedPosition);
		mThirdLv.setAdapter(mThirdMultiLevelMenuAdapter);

		mThirdMultiLevelMenuAdapter
				.setOnItemClickListener(new MultiLevelMenuAdapter.OnItemClickListener() {

					@Override
					public void onItemClick(View view, int position) {
						
						// Level-three items are never expanded, so every click here reports.
						mThirdSelectedPosition=position;
						
						final MultiLevelMenuEntity thirdEntity = mThirdMultiLevelMenuEntities
								.get(position);
						if (mOnSelectListener != null) {
							// 将获取到值通知出去
							mOnSelectListener.getValue(thirdEntity , mFirstSelectedPosition,  mSecondSelectedPosition,  mThirdSelectedPosition); 
						}
					}
				});
		
		// Prefills columns for the starting level-one position 0, mirroring the click handler
		// without reporting. get(0) throws if the given data list is empty.
		final MultiLevelMenuEntity firstEntity =mFirstMultiLevelMenuEntities.get(mFirstSelectedPosition);
		if (firstEntity != null
				&& firstEntity.getChildsEntities() != null
				&& firstEntity.getChildsEntities().size() > 0) {
			mSecondLv.setVisibility(View.VISIBLE);
			mSecondMultiLevelMenuEntities.clear();
			mSecondMultiLevelMenuEntities.addAll(firstEntity.getChildsEntities());
			mSecondMultiLevelMenuAdapter.notifyDataSetChanged();
			
			mSecondSelectedPosition=0;
			final MultiLevelMenuEntity secondEntity=mSecondMultiLevelMenuEntities.get(mSecondSelectedPosition);
			if(secondEntity != null
					&& secondEntity.getChildsEntities() != null
					&& secondEntity.getChildsEntities().size() > 0){
				mThirdLv.setVisibility(View.VISIBLE);
				mThirdMultiLevelMenuEntities.clear();
				mThirdMultiLevelMenuEntities.addAll(secondEntity.getChildsEntities());
				mThirdMultiLevelMenuAdapter.notifyDataSetChanged();
				mThirdSelectedPosition=0;
			}else{
				mThirdLv.setVisibility(View.GONE);
			}
			
		} else {
			// 若其无子类，则直接显示到地一级
			mSecondLv.setVisibility(View.GONE);
			mThirdLv.setVisibility(View.GONE);
			
		}
		// Runs last so the selections refer to rows that are already loaded.
		setDefaultSelect();
	}

	/**
	 * 设置默认选中项
	 */
	private void setDefaultSelect() {	

		// ListView.setSelection moves each list to its stored index. At construction, all three
		// indexes are 0.
		mFirstLv.setSelection(mFirstSelectedPosition);
		mSecondLv.setSelection(mSecondSelectedPosition);
		mThirdLv.setSelection(mThirdSelectedPosition);
	}
	

	/**
	 * 多级菜单选择的listViewView选择接口
	 */
	public interface OnSelectListener {
		/**
		 * The entity may come from level one, two or three. Positions past its level hold values
		 * from earlier clicks or init.
		 */
		void getValue(MultiLevelMenuEntity multiLevelMenuEntity,int  mFirstSelectedPosition,int mSecondSelectedPosition,int mThirdSelectedPosition);
	}

}
