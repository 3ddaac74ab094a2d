/*
 * Shows three VIP plans (month, season and year), loads their prices from a server, and starts a
 * payment when a plan is tapped by a user who is not yet VIP. onCreate binds the views and keeps
 * the plan list invisible behind a loading view. It then adjusts the buttons for an existing VIP
 * and calls getPrice. The price response fills the labels and the monthCount, seasonCount and
 * yearCount fields, and onClick copies one of these into payCount before alipay. A successful
 * payment records the chosen duration code through VipUtils and closes the screen.
 */
package com.cysano.alipaycommon.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cysano.alipaycommon.R;
import com.cysano.alipaycommon.base.AliPayCommonConfig;
import com.cysano.alipaycommon.base.PayCallBack;
import com.cysano.alipaycommon.bean.PriceBean;
import com.cysano.alipaycommon.utils.VipUtils;

public class VipActivity extends Activity implements View.OnClickListener {
    private RelativeLayout rl_vip_month;//每月
    private RelativeLayout rl_vip_season;//每季度
    private RelativeLayout rl_vip_year;//每年
    private TextView tv_original_price_month;//原价
    private TextView tv_original_price_season;//原价
    private TextView tv_original_price_year;//原价
    private TextView tv_price_month1;//现价
    private TextView tv_price_season;//现价
    private TextView tv_price_year;//现价
    private TextView monthBtn;//每月
    private TextView seasonBtn;//每季度
    private TextView yearBtn;//每年
    private FrameLayout loadingView;
    private FrameLayout errorView;
    private ScrollView scrollView;

    /**
     * Amount handed to the payment call. onClick overwrites it with the chosen plan's price before
     * every payment.
     */
    private double payCount = 2.99;
    /**
     * Per-plan prices stay at the 2.99 default until the price response replaces them. An empty
     * response body still shows the list with these defaults in place.
     */
    private double monthCount=2.99;
    private double  seasonCount=2.99;
    private double  yearCount=2.99;
    /**
     * Duration code of the chosen plan: 2 is month, 3 is season and 4 is year. setViewUp compares
     * the same codes against VipUtils.getVipDuration, and paySuccess stores them.
     */
    private int chooseVipTime = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip2);
        rl_vip_month = (RelativeLayout) findViewById(R.id.rl_vip_month);
        rl_vip_season = (RelativeLayout) findViewById(R.id.rl_vip_season);
        rl_vip_year = (RelativeLayout) findViewById(R.id.rl_vip_year);

        TextView tv_purchase_description = (TextView) findViewById(R.id.buydetail);
        tv_original_price_month = (TextView) findViewById(R.id.tv_original_price_month);
        tv_original_price_season = (TextView) findViewById(R.id.tv_original_price_season);
        tv_original_price_year = (TextView) findViewById(R.id.tv_original_price_year);

        tv_price_month1 = (TextView) findViewById(R.id.tv_price_month1);
        tv_price_season = (TextView) findViewById(R.id.tv_price_season);
        tv_price_year = (TextView) findViewById(R.id.tv_price_year);

        monthBtn = (TextView) findViewById(R.id.monthBtn);
        seasonBtn = (TextView) findViewById(R.id.seasonBtn);
        yearBtn = (TextView) findViewById(R.id.yearBtn);

        ImageView back = (ImageView) findViewById(R.id.vip_back);
        scrollView = (ScrollView) findViewById(R.id.scrollview);

        loadingView = (FrameLayout) findViewById(R.id.loadingView);/** 加载中视图**/
        errorView = (FrameLayout) findViewById(R.id.errorView);/** 加载错误视图**/

        //设置划线
        tv_original_price_month.getPaint().setFlags( Paint.STRIKE_THRU_TEXT_FLAG);
        tv_original_price_season.getPaint().setFlags( Paint.STRIKE_THRU_TEXT_FLAG);
        tv_original_price_year.getPaint().setFlags( Paint.STRIKE_THRU_TEXT_FLAG);


        // The plan list stays hidden until the price request answers: onResponse shows it, and
        // onErrorResponse shows errorView instead.
        scrollView.setVisibility(View.INVISIBLE);
        rl_vip_month.setOnClickListener(this);
        rl_vip_season.setOnClickListener(this);
        rl_vip_year.setOnClickListener(this);
        back.setOnClickListener(this);
        tv_purchase_description.setOnClickListener(this);
        setViewUp();
        getPrice();
    }

    /**
     * 根据vip时长改变UI
     */
    private void setViewUp() {
        // The buttons change only for a user with VIP state 1. The bought plan's button reads 已购买
        // on a clear background and the other two are hidden. Any duration code other than 2, 3 or
        // 4 leaves all three buttons unchanged.
        if (VipUtils.getVipState() == 1) {
            int vipDuration = VipUtils.getVipDuration();
            switch (vipDuration) {
                case 2:
                    monthBtn.setText("已购买");
                    yearBtn.setVisibility(View.GONE);
                    seasonBtn.setVisibility(View.GONE);
                    monthBtn.setBackgroundResource(R.color.clearColor);
                    break;
                case 3:
                    seasonBtn.setText("已购买");
                    yearBtn.setVisibility(View.GONE);
                    monthBtn.setVisibility(View.GONE);
                    seasonBtn.setBackgroundResource(R.color.clearColor);
                    break;
                case 4:
                    yearBtn.setText("已购买");
                    seasonBtn.setVisibility(View.GONE);
                    monthBtn.setVisibility(View.GONE);
                    yearBtn.setBackgroundResource(R.color.clearColor);
                    break;
            }

        }

    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id==R.id.buydetail){
            Intent desIntent=new Intent(this,PurchaseDescriptionActivity.class);
            startActivity(desIntent);
        }else{
            if(id==R.id.vip_back){
                // finish() does not return from onClick, but the back id matches none of the plan
                // branches below, so nothing else runs for it.
                finish();
            }
            // A current VIP (state 1) cannot start another purchase, so taps on any plan are
            // ignored.
            if (VipUtils.getVipState() == 1) {
                return;
            }

            /**三个布局*/
            if (id == R.id.rl_vip_month) {
                payCount = monthCount;
                chooseVipTime =2;
                alipay();
            }
            else if (id == R.id.rl_vip_season) {
                // Example: if the server priced the season plan at 15.0, tapping it sets payCount
                // to 15.0 and chooseVipTime to 3, and alipay sends that amount.
                payCount = seasonCount;
                chooseVipTime =3;
                alipay();
            } else if (id == R.id.rl_vip_year) {
                payCount = yearCount;
                chooseVipTime =4;
                alipay();
            }
        }
    }
    /**
     * 支付宝支付
     */
    private void alipay() {
        // The product description comes from the caller's typeDes extra, and the plan suffix is
        // appended to it. A typeDes of X with code 4 is sent as X(一年).
        String typeDes = getIntent().getStringExtra("typeDes");
        Log.i("molu",typeDes);
        switch (chooseVipTime) {
            case 2://月
                typeDes += "(一个月)";
                break;
            case 3://季
                typeDes += "(一季)";
                break;
            case 4://年
                typeDes += "(一年)";
                break;
        }
        // The shared config performs the payment and reports back through the callback. The amount
        // and the duration code come from this activity's fields, so onClick sets both before this
        // call.
        AliPayCommonConfig.sharedCommonConfig.pay(typeDes, payCount, VipActivity.this, new PayCallBack() {
            @Override
            public void paySuccess() {
                // Both VipUtils calls receive the duration code 2, 3 or 4, the same code that
                // setViewUp checks against getVipDuration.
                VipUtils.keepVipDuration(chooseVipTime);
                VipUtils.setUserVip(chooseVipTime);
                Toast.makeText(VipActivity.this,"支付成功", Toast.LENGTH_SHORT).show();
                finish();
            }
            @Override
            public void payFailure(String msg) {
                // The payment's failure message is appended to the toast text, and the screen
                // stays open so the user can try again.
                Toast.makeText(VipActivity.this, "支付失败"+msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 重置选择
     */
    private void resetChoose() {
        rl_vip_month.setSelected(false);
        rl_vip_season.setSelected(false);
        rl_vip_year.setSelected(false);
    }
    private void getPrice() {
        // A new request queue is made on each call. Clearing its cache makes the price request go
        // to the server instead of reusing a stored response.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.getCache().clear();
        // typestate names the top-level key of the price JSON that belongs to this product.
        String vipstate = getIntent().getStringExtra("typestate");


        StringRequest request = new StringRequest("https://prices.example/vip/jp_vip", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Loading ends and the list is shown even when the body is empty, in which case
                // the 2.99 defaults remain.
                loadingView.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                if (s == null || "".equals(s)) {
                    return;
                }
                Gson gson = new Gson();
                JsonParser jsonParser = new JsonParser();
               JsonObject jsonObject = jsonParser.parse(s).getAsJsonObject();
                // The response is one JSON object keyed by product type, and only the entry under
                // vipstate is turned into a PriceBean.
                JsonElement jsonElement = jsonObject.get(vipstate);
               PriceBean priceBean = gson.fromJson(jsonElement, PriceBean.class);
                // String.valueOf prints a double with at least one decimal place, so a month price
                // of 6 appears as 6.0.
                tv_price_month1.setText(String.valueOf(priceBean.getMonth()));
                tv_price_season.setText(String.valueOf(priceBean.getSeason()));
                tv_price_year.setText(String.valueOf(priceBean.getYear()));
                monthCount = priceBean.getMonth();
                yearCount =  priceBean.getYear();
                seasonCount =  priceBean.getSeason();
                // payCount is reset to the month price, and onClick replaces it with the tapped
                // plan's price before paying.
                payCount =  priceBean.getMonth();
                tv_original_price_month.setText("原价¥"+priceBean.getMonthOriginalPrice());
                tv_original_price_season.setText("原价¥"+priceBean.getSeasonOriginalPrice());
                tv_original_price_year.setText("原价¥"+priceBean.getYearOriginalPrice());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network or server error the list stays invisible and errorView replaces the
                // loading view, so no plan can be tapped.
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }
        });
        queue.add(request);
    }


}
