/*
 * Stand-in for the Unity host's SDK activity: the game activity whose calls (Init, StartLogin,
 * StartPay, Exit, Logout) the SDK's UnityEntry overrides. The Unity engine itself is not here.
 */
package com.zhuohuamg.game.util;

import android.app.Activity;

public class UnitySDKActivity extends Activity {

	public void Init(String listener) {
	}

	public void StartLogin() {
	}

	public void StartPay(int money, String exOrder, String strPayData) {
	}

	public void Exit() {
	}

	public void Logout() {
	}
}
