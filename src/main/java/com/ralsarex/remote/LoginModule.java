/*
 * Runs the login request on a background thread and turns the server reply into a handler message.
 * Message.what encodes the outcome: 1 when resetPwd is "false" and a "changed" key is present, 2
 * when resetPwd is "true", and 4 for any other success. A failed request gives 3 with the
 * exception text, and a rejected login or malformed JSON gives 0 with a toast text.
 */
package com.ralsarex.remote;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralsarex.R;

import org.json.JSONException;
import org.json.JSONObject;

//登陆线程
public class LoginModule extends Thread {
	private Context act;
	private JSONObject param;
	private Handler handler;

	public LoginModule(Context act, JSONObject param, Handler handler) {
		this.act = act;
		this.param = param;
		this.handler = handler;

	}

	public void run() {
		Message msg = new Message();
		try {
			// This adds visitType to the caller's own object, which is then sent unencrypted to
			// UserinfoService.
			param.put("visitType", "login");
            ConnectionModule connectionModule = new ConnectionModule(act, false);
            JSONObject jsonObj = connectionModule.doConnection("UserinfoService", param);
			loginResult(jsonObj);
		} catch (JSONException e) {
			Bundle b = new Bundle();
			b.putString("toastText", act.getString(R.string.jsonError));
			msg.setData(b);
			handler.sendMessage(msg);
		} 
		catch(Exception e){
			Bundle b = new Bundle();
			b.putString("toastText", e.getMessage());
			msg.setData(b);
			msg.what = 3;
			handler.sendMessage(msg);
		}
	}

	public void loginResult(JSONObject j) throws JSONException {
		Message msg = new Message();	
			String flag=j.getString("flag");
			if(flag !=null && "true".equals(flag)){
				String resetPwd = j.getString("resetPwd");
				if ("false".equals(resetPwd)&&j.has("changed")) {
					msg.what=1;
					handler.sendMessage(msg);
				}else if("true".equals(resetPwd)){
					msg.what=2;
					handler.sendMessage(msg);
				}else {
					msg.what=4;
					handler.sendMessage(msg);
				}
			}else{
				Bundle b = new Bundle();
				// A non-empty reason from the server is shown as it is. An empty reason falls back
				// to the generic service-error text.
				if(!"".equals(j.getString("reason"))){
					b.putString("toastText",
							j.getString("reason"));
				}else{
					b.putString("toastText", act.getString(R.string.serivceError));
				}
				msg.setData(b);
				handler.sendMessage(msg);
			}
	
	}
}
