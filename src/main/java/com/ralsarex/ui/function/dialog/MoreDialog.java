/*
 * Shows a dialog of actions for one report: screenshot share, add comment, transmit and a favorite
 * toggle, with the report picked by rptCode and subRptCode from the Bundle it is given. The
 * constructor reads those codes and then checks the application-wide favourite list to set the
 * star icon and isFavorite. Share, comment and transmit pass the same Bundle on to their
 * activities. The favorite toggle sends a request through initKpiData; addParamObject picks fav or
 * unfav from isFavorite, and disposeResult applies a successful reply to the icon and to the
 * shared favourite list, which later dialogs read in isFavFirst.
 */
package com.ralsarex.ui.function.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.ui.base.BaseDialog;
import com.ralsarex.ui.function.comment.CommentActivity;
import com.ralsarex.ui.function.share.ShareActivity;
import com.ralsarex.ui.function.transmit.TransmitActivity;
import com.ralsarex.utils.PromptUtils;
import com.ralsarex.utils.TakeScreenPic;
import com.ralsarex.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @ClassName: MoreDialog 
 * @Description: 更多设置的dialog
 * <br>包括分享、收藏、转发、添加意见
 *
 */
public class MoreDialog extends BaseDialog {
    private Context context;
    /**
     * Tracks whether the current report is in the favourite list; addParamObject and disposeResult
     * both branch on it, so it changes only in isFavFirst and after a successful reply.
     */
    private boolean isFavorite = false;
    /**
     * The caller's Bundle; the share action adds a "bitmap" byte array to it before forwarding it.
     */
    private Bundle bundle;
    // 界面基本控件
    private RelativeLayout mShareLayout;
    private ImageView mCommentIv;
    private ImageView mFavIv;
    private ImageView mTransmitIv;
    private Button mCancelBtn;

    public MoreDialog(Context context, int theme, Bundle bundle) {
        super(context, theme);
        this.context = context;
        this.bundle = bundle;
        setContentView(R.layout.dialog_more);
        mShareLayout = (RelativeLayout) findViewById(R.id.layout1);
        mShareLayout.setOnClickListener(mOnClickListener);
        mCommentIv = (ImageView) findViewById(R.id.comment);
        mCommentIv.setOnClickListener(mOnClickListener);
        mFavIv = (ImageView) findViewById(R.id.fav);
        mFavIv.setOnClickListener(mOnClickListener);
        mTransmitIv = (ImageView) findViewById(R.id.transmit);
        mTransmitIv.setOnClickListener(mOnClickListener);
        mCancelBtn = (Button) findViewById(R.id.cancel);
        mCancelBtn.setOnClickListener(mOnClickListener);
        // The codes must be read before isFavFirst runs, because it compares them with each
        // favourite entry.
        rptCode = bundle.getString("rptCode");
        subRptCode = bundle.getString("subRptCode");
        if (isFavFirst()) {
            mFavIv.setBackgroundResource(R.drawable.arc_fav_yes);
            isFavorite = true;
        } else {
            mFavIv.setBackgroundResource(R.drawable.arc_fav_no);
            isFavorite = false;
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.layout1:// 截屏分享
                // Captures the screen of the activity this dialog was built with, so context must
                // be an Activity.
                Bitmap bitmap = new TakeScreenPic().takeScreenShot((Activity) (context), false); // 截屏
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // 第二个参数为压缩质量，100表示质量为100%
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] bitmapByte = baos.toByteArray();
                bundle.putByteArray("bitmap", bitmapByte);
                // toByteArray has already copied the bytes, so recycling the bitmap frees its
                // pixel memory without touching the data placed in the bundle.
                bitmap.recycle(); // 释放图片空间
                forward(context, bundle, ShareActivity.class, false, true); // 分享平台界面
                dismiss();
                break;
            case R.id.comment:// 添加意见
                forward(context, bundle, CommentActivity.class, false, true);
                dismiss();
                break;
            case R.id.transmit:// 转发
                forward(context, bundle, TransmitActivity.class, false, true);
                dismiss();
                break;
            case R.id.fav:// 收藏
                // The report coded KPI01 shows a toast instead of toggling. Every other report
                // sends unfav or fav depending on the current isFavorite.
                if (!rptCode.equals("KPI01")) {
                    if (isFavorite) {
                        initKpiData("unfav", "Favorite");
                    } else {
                        initKpiData("fav", "Favorite");
                    }
                } else {
                    PromptUtils.instance.displayToastString(context, false, "该页面不支持收藏功能！");
                }
                dismiss();
                break;
            case R.id.cancel:// 关闭
                if (MoreDialog.this != null && MoreDialog.this.isShowing()) {
                    dismiss();
                }
                break;
            default:
                break;
            }
        }
    };

    // 赋予dialog显示样式
    public void showPopup() {
        if (this != null) {
            Window dialogWindow = this.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            // Offsets the window by a quarter of the screen height and sizes it to full width by
            // half height; on a screen 1920 pixels tall, y is 480 and height is 960.
            lp.y = Utils.getDeviceHeight(context) / 4;
            lp.width = Utils.getDeviceWidth(context);
            lp.height = Utils.getDeviceHeight(context) / 2;
            dialogWindow.setAttributes(lp);
            MoreDialog.this.setCanceledOnTouchOutside(true);
            MoreDialog.this.show();
        }
    }

    /**
     * 功能描述:当第一次进来，判断当前报表是否被放入收藏夹中了<br>
     */
    public boolean isFavFirst() {
        // Sets isFavorite when an entry's rptCode matches and either both sub-report codes are
        // empty or the stored one equals subRptCode. For example, a stored subRptCd of "" matches
        // a current subRptCode of null, because TextUtils.isEmpty treats null as empty. An entry
        // that lacks either key throws JSONException, which is printed, and the scan moves on to
        // the next entry.
        List<JSONObject> favList = ((MainApplication) ((Activity) context).getApplication()).getGlobalField()
                .getFavouriteList();
        // Resetting first means the method writes the field as well as returning it, and no
        // earlier result survives a non-matching scan.
        isFavorite = false;
        if (favList.size() > 0) {
            for (int i = 0; i < favList.size(); i++) {
                JSONObject favObj = favList.get(i);
                try {
                    String favRptCode = favObj.getString("rptCode");
                    String favSubRptCode = favObj.getString("subRptCd");
                    if (favRptCode.equals(rptCode)) {
                        if (TextUtils.isEmpty(favSubRptCode)) {
                            if (TextUtils.isEmpty(subRptCode)) {
                                isFavorite = true;
                            }
                        } else if (favSubRptCode.equals(subRptCode)) {
                            isFavorite = true;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return isFavorite;
    }

    @Override
    public void addParamObject(JSONObject param) throws JSONException {
        // Sends unfav while the report is a favorite and fav otherwise, along with both report
        // codes under the request keys rptCd and subRptCd.
        if (isFavorite) {
            param.put("visitType", "unfav");
        } else {
            param.put("visitType", "fav");
        }
        param.put("subRptCd", subRptCode);
        param.put("rptCd", rptCode);
    }

    @Override
    public void disposeResult() throws Exception {
        // When flag is "false" or returnFlag is absent, nothing changes and no toast appears. A
        // returnFlag other than "true" only shows the failure message for the direction attempted.
        if (!mResultJsonObject.getString("flag").equals("false")) {
            if (mResultJsonObject.has("returnFlag")) {
                String returnFlag = mResultJsonObject.getString("returnFlag");
                if (!isFavorite) {
                    if (returnFlag.equals("true")) {
                        isFavorite = true;
                        JSONObject favObj = new JSONObject();
                        favObj.put("rptCode", rptCode);
                        // A null sub-report code is stored as "", because JSONObject.put with a
                        // null value removes the key, and isFavFirst's getString("subRptCd") would
                        // then throw for this entry.
                        favObj.put("subRptCd", subRptCode == null ? "" : subRptCode);
                        ((MainApplication) ((Activity) context).getApplication()).getGlobalField().getFavouriteList()
                                .add(favObj);
                        mFavIv.setBackgroundResource(R.drawable.arc_fav_yes);
                        PromptUtils.instance.displayToastString(context, false, "收藏成功");
                    } else {
                        PromptUtils.instance.displayToastString(context, false, "收藏失败");
                    }
                } else {
                    if (returnFlag.equals("true")) {
                        // Clearing the flag here makes the next addParamObject send fav.
                        isFavorite = false;
                        List<JSONObject> favList = ((MainApplication) ((Activity) context).getApplication())
                                .getGlobalField().getFavouriteList();
                        // Removes matching entries using the same rule as isFavFirst, from the end,
                        // so that of two matches in a row neither stays in the list.
                        for (int i = favList.size() - 1; i >= 0; i--) {
                            JSONObject favObj = favList.get(i);
                            String favSubRptCode = favObj.getString("subRptCd");
                            if (rptCode.equals(favObj.getString("rptCode"))) {
                                if (!TextUtils.isEmpty(favSubRptCode)) {
                                    if (favSubRptCode.equals(subRptCode)) {
                                        favList.remove(i);
                                    }
                                } else {
                                    if (TextUtils.isEmpty(subRptCode)) {
                                        favList.remove(i);
                                    }
                                }
                            }
                        }
                        mFavIv.setBackgroundResource(R.drawable.arc_fav_no);
                        PromptUtils.instance.displayToastString(context, false, "取消收藏成功");
                    } else {
                        PromptUtils.instance.displayToastString(context, false, "取消收藏失败");
                    }
                }
            }
        }
    }
}
