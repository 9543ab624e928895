/*
 * Login check meant for a worker thread. It calls checkLogin with the stored account and password,
 * then posts message code 1 to the activity's handler with arg1 set to 1 when passed and 0
 * otherwise.
 */
package whisper.activity;

import android.os.Message;

final class LoginRunnable implements Runnable {
	private loginActivity activity;
	private String account;
	private String password;

	LoginRunnable(loginActivity activity, String account, String password) {
		this.activity = activity;
		this.account = account;
		this.password = password;
	}

	@Override
	public final void run() {
		boolean passed = loginActivity.checkLogin(account, password);
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = passed ? 1 : 0;
		activity.handler.sendMessage(msg);
	}

}
