package com.vallanor.impay.activity;

import android.app.Activity;

/**
 * 登录页
 */
public class LoginActivity extends Activity {
}
