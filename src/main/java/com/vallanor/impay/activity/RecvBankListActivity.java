package com.vallanor.impay.activity;

import android.app.Activity;

/**
 * 收款银行列表页
 */
public class RecvBankListActivity extends Activity {
}
