// Stand-in for the Tencent QQ SDK (com.tencent.tauth): how a login, user-info or share call answers.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
