/*
 * Shows the purchase description screen and fills its pay_mode line with either the Huawei-pay or
 * the Alipay wording, chosen by the payType extra.
 */
package com.cysano.alipaycommon.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.cysano.alipaycommon.R;

/**
 * 购买描述界面
 */
public class PurchaseDescriptionActivity extends Activity {


    private int payType;/**记录支付方式0:华为支付 1：支付宝支付**/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_description);
        // Any value other than 0 selects the Alipay wording, and a missing extra gives 0;
        // VipActivity opens this screen without adding payType.
        payType= getIntent().getIntExtra("payType",0);
        TextView pay_tv= (TextView) findViewById(R.id.pay_mode);
        if(payType==0){
            pay_tv.setText("(1) 付费增值服务将通过华为支付购买;");
        }else {
            pay_tv.setText("(1) 付费增值服务将通过支付宝支付购买;");
        }
    }
}
