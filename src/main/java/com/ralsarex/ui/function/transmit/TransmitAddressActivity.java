/*
 * Shows a contact picker built from staff data held by the application object. Each time the
 * screen starts, a background thread turns the staff list and the nested account structure into
 * NodeEntity lists. It then posts a message to mHandler, which builds a checkable tree with
 * TreeAdapter and an autocomplete name box on the UI thread. On the tick button, verifyInput must
 * run first: it refreshes the tree selection and drops a stale autocomplete pick. selecteStaffOk
 * then merges both into the static CacheField.mSelectedStaff and returns RESULT_OK for
 * TransmitActivity to read.
 */
package com.ralsarex.ui.function.transmit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.entity.NodeEntity;
import com.ralsarex.fusion.CacheField;
import com.ralsarex.ui.base.BaseNormalPageActivity;
import com.ralsarex.ui.function.transmit.adapter.TreeAdapter;
import com.ralsarex.utils.PromptUtils;
import com.ralsarex.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransmitAddressActivity extends BaseNormalPageActivity {

	private AutoCompleteTextView mAutoCompleteTextView;
	private ListView mGroupListView;
	private TreeAdapter mTreeAdapter;
	/**
	 * Flattened account-structure nodes; filled on the worker thread and read by mHandler after
	 * message 0.
	 */
	private List<NodeEntity> mStaffGroupList = new ArrayList<NodeEntity>();
	/**
	 * Nodes checked in the tree, taken from TreeAdapter.getSelectedNode in verifyInput.
	 */
	private List<NodeEntity> mSelectedStaffGroupList = new ArrayList<NodeEntity>();
	/**
	 * Flat staff list, the source of autocomplete names and of the node picked by name.
	 */
	private List<NodeEntity> mStaffList = new ArrayList<NodeEntity>();
	/**
	 * Holds at most one node, the staff member last picked from the autocomplete list.
	 */
	private List<NodeEntity> mSelectedStaffList = new ArrayList<NodeEntity>();

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		View container = View.inflate(this, R.layout.activity_transmit_address, null);
		mContainerLayout.addView(container, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mTitleTv.setText("选择联系人");
		mAutoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.autoText);
		mGroupListView = (ListView) findViewById(R.id.listView_group);

		Utils.hideInput(this, mAutoCompleteTextView);

		mGroupListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((TreeAdapter) parent.getAdapter()).ExpandOrCollapse(position);
			}
		});

		mSpecialIv.setVisibility(View.VISIBLE);
		mSpecialIv.setBackgroundResource(R.drawable.ic_tick);
		mSpecialIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (verifyInput()) {
					selecteStaffOk();
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so data is reparsed each time the screen becomes visible again.
		initLayout();
	}

	/**
	 * 在后台线程中解析员工信息和账号结构，完成后通知 mHandler
	 */
	private void initLayout() {
		showLoadingDialog("加载数据中，请稍候……", 0);
		new Thread() {
			public void run() {
				try {
					// Cleared before refilling so a repeated load does not duplicate entries.
					mStaffGroupList.clear();
					mStaffList.clear();
					// 员工信息
					mStaffList.addAll(parseStaff());

					// 账号结构
					mStaffGroupList.addAll(parseStaffInfo());

					// Message 0 means both lists are ready and 1 means parsing threw; mHandler
					// handles either on the UI thread.
					mHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(1);
				}
			};
		}.start();
	}

	/**
	 * 账号信息（员工信息）
	 */
	private List<NodeEntity> parseStaff() throws JSONException {
		List<NodeEntity> list = new ArrayList<NodeEntity>();

		// Each entry must have "staff_name" and "staff_id". A missing key throws JSONException,
		// which makes initLayout send message 1.
		JSONArray array = ((MainApplication) getApplication()).getGlobalField().getStaffArray();
		if (array != null && array.length() > 0) {
			JSONObject object = null;
			NodeEntity node = null;
			int size = array.length();
			for (int i = 0; i < size; i++) {
				object = array.getJSONObject(i);
				node = new NodeEntity();
				node.setTitle(object.getString("staff_name"));
				node.setCurId(object.getString("staff_id"));
				list.add(node);
			}
		}
		return list;
	}

	/**
	 * 账户结构
	 */
	private List<NodeEntity> parseStaffInfo() throws JSONException {
		List<NodeEntity> list = new ArrayList<NodeEntity>();
		JSONArray array = ((MainApplication) getApplication()).getGlobalField().getStaffInfoArray();
		if (array != null && array.length() > 0) {
			// "-1" marks top-level entries as having no parent.
			list.addAll(parseStaffArray(array, "-1"));
		}
		return list;
	}

	/**
	 * 解析数据
	 * 
	 * @param staffArray
	 *            数据
	 * @param parentId
	 *            父ID
	 */
	private List<NodeEntity> parseStaffArray(JSONArray staffArray, String parentId) throws JSONException {
		// Flattens the tree depth-first, each node followed by its "subArray" descendants, which
		// carry their parent's id. [{id:A, subArray:[{id:B}]}, {id:C}] gives A(-1), B(A), C(-1).
		List<NodeEntity> list = new ArrayList<NodeEntity>();
		if (staffArray != null && staffArray.length() > 0) {
			NodeEntity node = null;
			JSONObject jsonObject = null;
			int len = staffArray.length();
			for (int i = 0; i < len; i++) {
				jsonObject = staffArray.getJSONObject(i);
				String id = jsonObject.getString("id");

				node = new NodeEntity();
				node.setParentId(parentId);
				node.setCurId(id);
				node.setTitle(jsonObject.getString("name"));

				list.add(node);

				if (jsonObject.has("subArray")) {
					list.addAll(parseStaffArray(jsonObject.getJSONArray("subArray"), id));

				}
			}
		}
		return list;
	}

	/**
	 * Nodes are keyed by curId; with duplicate ids the later node wins. A root is any node whose
	 * parentId is not a key. In the A/B/C example A and C are roots, while B is not because A
	 * exists. Roots follow HashMap order, not input order.
	 */
	private List<NodeEntity> initNodeRoot(List<NodeEntity> nodes) {
		List<NodeEntity> root = new ArrayList<NodeEntity>();
		Map<String, NodeEntity> nodemap = new HashMap<String, NodeEntity>();
		int nodesSize = nodes.size();
		for (int i = 0; i < nodesSize; i++) {
			NodeEntity node = nodes.get(i);
			nodemap.put(node.getCurId(), node);
		}

		Set<String> set = nodemap.keySet();
		Collection<NodeEntity> collections = nodemap.values();
		Iterator<NodeEntity> iterator = collections.iterator();
		while (iterator.hasNext()) {
			NodeEntity n = iterator.next();
			if (!set.contains(n.getParentId())) {
				root.add(n);
			}
		}
		// Compares every pair i<j in both directions, because a child may be listed before or
		// after its parent.
		int listSize = nodes.size();
		for (int i = 0; i < listSize; i++) {
			NodeEntity n = nodes.get(i);
			for (int j = i + 1; j < listSize; j++) {
				NodeEntity m = nodes.get(j);
				if (m.getParentId() == n.getCurId()) {
					n.addNode(m);
					m.setParent(n);
				} else if (m.getCurId() == n.getParentId()) {
					m.addNode(n);
					n.setParent(m);
				}
			}
		}
		return root;
	}

	/**
	 * @param tree_ex_id
	 *            TreeView中「展开」按钮的背景图片ID，传-1使用默认图片。
	 * @param tree_ec_id
	 *            TreeView中「收缩」按钮的背景图片ID，传-1使用默认图片。
	 * @param expandLevel
	 *            默认展开的层级。
	 */
	private void initGroupListView(Context context, List<NodeEntity> treeNodes, boolean hasCheckBox, int tree_ex_id,
			int tree_ec_id, int expandLevel) {

		mTreeAdapter = new TreeAdapter(context, treeNodes);
		mTreeAdapter.setCheckBox(true);
		// -1 chooses the default expand and collapse icons.
		int tree_ex_id_ = tree_ex_id == -1 ? R.drawable.ic_tree_ex : tree_ex_id;
		int tree_ec_id_ = tree_ec_id == -1 ? R.drawable.ic_tree_ec : tree_ec_id;
		mTreeAdapter.setCollapseAndExpandIcon(tree_ex_id_, tree_ec_id_);
		mTreeAdapter.setExpandLevel(expandLevel);
		mGroupListView.setAdapter(mTreeAdapter);
	}

	/**
	 * Reuses or creates the static list and clears it, then adds the tree selections. The
	 * autocomplete pick is added only while the box still shows its title, and only if isElement
	 * finds it missing from the tree selections.
	 */
	private void selecteStaffOk() {
		Intent intent = new Intent(TransmitAddressActivity.this, TransmitActivity.class);
		if (CacheField.mSelectedStaff == null) {
			CacheField.mSelectedStaff = new ArrayList<NodeEntity>();
		}
		CacheField.mSelectedStaff.clear();
		if (mSelectedStaffGroupList != null && mSelectedStaffGroupList.size() > 0) {
			CacheField.mSelectedStaff.addAll(mSelectedStaffGroupList);
		}

		if (mSelectedStaffList != null && mSelectedStaffList.size() > 0
				&& mSelectedStaffList.get(0).getTitle().equals(mAutoCompleteTextView.getText().toString())) {

			if (mSelectedStaffGroupList != null && mSelectedStaffGroupList.size() > 0) {
				int size = mSelectedStaffList.size();
				for (int i = 0; i < size; i++) {
					NodeEntity node = mSelectedStaffList.get(i);
					if (!node.isElement(mSelectedStaffGroupList)) {
						CacheField.mSelectedStaff.add(node);
					}
				}

			} else {
				CacheField.mSelectedStaff.addAll(mSelectedStaffList);
			}
		}

		// setResult must come before back() so TransmitActivity receives RESULT_OK.
		setResult(RESULT_OK, intent);
		this.back();
	}

	/**
	 * Drops the autocomplete pick if the box text was edited after choosing; picking "Li" and then
	 * typing "Lin" clears it. The tree selection is then replaced from the adapter. It fails with
	 * a toast only when both are empty.
	 */
	private boolean verifyInput() {
		mSelectedStaffGroupList.clear();
		if (mSelectedStaffList != null && mSelectedStaffList.size() > 0
				&& !mSelectedStaffList.get(0).getTitle().equals(mAutoCompleteTextView.getText().toString())) {
			mSelectedStaffList.clear();
		}

		if (mTreeAdapter != null) {
			mSelectedStaffGroupList = mTreeAdapter.getSelectedNode();
		}

		if ((mSelectedStaffGroupList == null || mSelectedStaffGroupList.size() == 0)
				&& (mSelectedStaffList == null || mSelectedStaffList.size() == 0)) {
			PromptUtils.instance.displayToastString(TransmitAddressActivity.this, false, "未选中任何收件人！");
			return false;
		}

		return true;
	}

	private void initAutoCompleTv() {
		ArrayList<String> titleList = new ArrayList<String>();
		int size = mStaffList.size();
		for (int i = 0; i < size; i++) {
			titleList.add(mStaffList.get(i).getTitle());
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.adapter_transmit_address_query_item,
				R.id.tv, titleList);
		mAutoCompleteTextView.setAdapter(adapter);
		// Suggestions appear after one typed character.
		mAutoCompleteTextView.setThreshold(1);// 输入1个字符，就会显示
		mAutoCompleteTextView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Maps the clicked name back to the first staff entry with that title, so two
				// people with the same name resolve to the first one.
				TextView tv = (TextView) view.findViewById(R.id.tv);
				String name = tv.getText().toString().trim();
				int size = mStaffList.size();
				int selectedPosition = -1;
				for (int i = 0; i < size; i++) {
					if (mStaffList.get(i).getTitle().equals(name)) {
						selectedPosition = i;
						break;
					}
				}
				if (selectedPosition != -1) {
					NodeEntity node = mStaffList.get(selectedPosition);
					if (node != null && !TextUtils.isEmpty(node.getTitle())) {
						mSelectedStaffList.clear();
						mSelectedStaffList.add(node);
						// Setting the box to the exact title keeps the text comparison in
						// verifyInput and selecteStaffOk true until the user edits it.
						mAutoCompleteTextView.setText(node.getTitle());
						mAutoCompleteTextView.setSelection(name.length());
					}
				}
				Utils.hideInput(TransmitAddressActivity.this, mAutoCompleteTextView);
			}
		});
	}

	private Handler mHandler = new Handler() {

		/** 接收消息并且去更新UI线程上的控件内容 */
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case 0:
				// The tree is built only when account data exists, and the autocomplete box only
				// when staff data exists, so either can appear without the other.
				if (mStaffGroupList != null && mStaffGroupList.size() > 0) {
					// The root list from initNodeRoot feeds the adapter, with default icons and
					// expand level 0.
					initGroupListView(TransmitAddressActivity.this, initNodeRoot(mStaffGroupList), true, -1, -1, 0);
				}

				if (mStaffList != null && mStaffList.size() > 0) {
					initAutoCompleTv();
				}
				break;
			case 1:
				PromptUtils.instance.displayToastString(TransmitAddressActivity.this, false, "数据加载失败，请您返回重试！");
				break;
			default:
				break;
			}
			// Runs for every message, so the dialog from initLayout closes on success and on
			// failure alike.
			dismissLoadingDialog();
		}
	};

	@Override
	public void initAllLayout() throws Exception {

	}

	@Override
	public void addParamObject(JSONObject jsonObject) throws JSONException {

	}

	@Override
	public void getBundles() {

	}

}
