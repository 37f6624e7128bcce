/*
 * Asks the service for the latest release on a background thread and reports whether it is newer
 * than the installed version. run fetches the update record through ConnectionModule. updateResult
 * copies the update text, server version name, apk URL and optional loading-image path into static
 * fields, then compares versions. The handler gets what 1 for a newer server version and 2
 * otherwise. A failed request gives 3 with the exception text, and a null reply, a false flag or
 * malformed data gives 0 with a toast text.
 */
package com.ralsarex.remote;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralsarex.R;
import com.ralsarex.utils.VersionCheckUtil;

import org.json.JSONException;
import org.json.JSONObject;

// 检测是否有最新版本的检测线程
public class UpdateModule extends Thread {
    private Context act;
    private Handler handler;
    public int versionCode = 0;
    public String versionName = "";
    /**
     * This field is static, so the apk URL from the last check stays readable after the thread
     * ends.
     */
    public static String strURL = "";

    public UpdateModule(Context act, int versionCode, String versionName,
			Handler handler) {
		this.act = act;
		this.versionCode = versionCode;
		this.versionName = versionName;
		this.handler = handler;

	}

    public void run() {
        JSONObject jsonObj = null;
        Message msg = new Message();
        try {
            JSONObject param = new JSONObject();
            param.put("visitType", "getUpdateInfo");
            
            ConnectionModule connectionModule = new ConnectionModule(act, false);
            jsonObj = connectionModule.doConnection("UserinfoService", param);
            // doConnection returns null for a non-200 status or an empty body.
            if (jsonObj == null) {
            	Bundle b = new Bundle();
            	b.putString("toastText", act.getString(R.string.serivceError));
            	msg.setData(b);
            	handler.sendMessage(msg);         	
                return;
            }
        } catch (JSONException e) {
            Bundle b = new Bundle();
            b.putString("toastText", act.getString(R.string.jsonError));
            msg.setData(b);
            handler.sendMessage(msg);
            return;
        } 
        catch(Exception e){
        	Bundle b = new Bundle();
			b.putString("toastText", e.getMessage());
			msg.setData(b);
			msg.what = 3;
			handler.sendMessage(msg);
			return;
        }
        updateResult(jsonObj);
    }

    public void updateResult(JSONObject jsonObj) {
		Message msg = new Message();
		try {
			String flag = jsonObj.getString("flag");
			if (flag != null && "true".equals(flag)) {
				JSONObject version = jsonObj.getJSONObject("version");
				String serverVersionName = version.getString("serverVersionName");
				// These static writes happen before the version comparison, so they hold the
				// server's data even when no update is offered.
				VersionCheckUtil.updateInfo = version.getString("updateInfo");
				VersionCheckUtil.updateVersionName=serverVersionName;
				strURL = version.getString("apkUrl");
				if(version.has("phoneLoading")){
					VersionCheckUtil.loadBgPath = version.getString("phoneLoading");
				}
				if (getCheckTag(versionName, serverVersionName)) {
					msg.what = 1;
				} else {
					msg.what = 2;
				}
			} else {
				Bundle b = new Bundle();
				b.putString("toastText",
						act.getString(R.string.serivceError));
				msg.setData(b);
			}
			handler.sendMessage(msg);
		} catch (JSONException | NumberFormatException e) {
			Bundle b = new Bundle();
			b.putString("toastText", act.getString(R.string.jsonError));
			msg.setData(b);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Returns the result of toGetCheckNameTag unchanged. Nothing here throws JSONException.
	 */
	public boolean getCheckTag(String versionName, String serverVersionName)
			throws JSONException {
		boolean tag = false;
		if (toGetCheckNameTag(versionName, serverVersionName)) {
			tag = true;

		}
		return tag;
	}

	/**
	 * Compares dot-separated integer parts from left to right. It returns true only when both
	 * names have the same number of parts and the first differing part is larger on the server.
	 * For example, "1.2.3" against "1.3.0" stops at the second part, where 2 < 3, and returns
	 * true. Equal names return false. "1.2" against "1.2.1" returns false because the part counts
	 * differ.
	 */
	public static boolean toGetCheckNameTag(String versionName,
			String serverVersionName) {
		boolean tag = false;
		if (versionName.split("\\.").length == serverVersionName.split("\\.").length) {
			for (int i = 0; i < versionName.split("\\.").length; i++) {
				if (Integer.parseInt(versionName.split("\\.")[i]) > Integer.parseInt(serverVersionName
						.split("\\.")[i])) {
					tag = false;
					break;
				} else if (Integer.parseInt(versionName.split("\\.")[i]) < Integer.parseInt(serverVersionName
						.split("\\.")[i])) {
					tag = true;
					break;
				} else {
					continue;
				}
			}
		} else {
			tag = false;
		}
		return tag;

	}


}
