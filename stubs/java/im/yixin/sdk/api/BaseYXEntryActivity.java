// Stand-in for the Yixin share SDK's entry activity base (im.yixin.sdk.api.BaseYXEntryActivity): hands
// the answer that started it to onResp; an intent that carries none closes it.
package im.yixin.sdk.api;

import android.app.Activity;
import android.os.Bundle;

public abstract class BaseYXEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!getIYXAPI().handleIntent(getIntent(), this)) {
			finish();
		}
	}

	public abstract void onReq(BaseReq req);

	public abstract void onResp(BaseResp resp);

	protected abstract IYXAPI getIYXAPI();
}
