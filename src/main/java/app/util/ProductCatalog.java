/*
 * Supplies a lazily created single catalog whose getProducts call builds the list of purchasable
 * products, with titles and descriptions localized from the given Context.
 */
package app.util;

import android.content.Context;

import com.wm.common.R;
import com.velrania.pay.base.enums.IAPChannelType;
import com.velrania.pay.base.enums.IAPDurationType;
import com.velrania.pay.base.enums.IAPSkuType;
import com.velrania.pay.base.product.IAPProduct;

import java.util.ArrayList;
import java.util.List;

public class ProductCatalog {
    private ProductCatalog() {

    }

    private static ProductCatalog instance;

    public static ProductCatalog getInstance() {
        if (instance == null)
            instance = new ProductCatalog();
        return instance;
    }

    /**
     * Each call builds a new list in a fixed order: permanent purchase, yearly auto-renewing
     * subscription, one-year subscription, and one-month subscription. Only the first two carry a
     * label string ("popular" or "recommended"). Only the yearly auto-renewing entry gets a period
     * string.
     */
    public List getProducts(Context context) {

        List productList = new ArrayList();
        productList.add(new IAPProduct(context.getString(R.string.permanent),context.getString(R.string.one_time_payment), context.getString(R.string.lifetime_membership),"inapp_permanent", IAPSkuType.INAPP,IAPChannelType.GOOGLE_PAY,IAPDurationType.PERMANENT,false,false,true,"popular",null));
        productList.add(new IAPProduct(context.getString(R.string.yearly_subscription),context.getString(R.string.billed_every_year),context.getString(R.string.auto_renewal),"subs_one_year_auto_renew", IAPSkuType.SUBS,IAPChannelType.GOOGLE_PAY,IAPDurationType.ANNUAL,false,true,true,"recommended",context.getString(R.string.str_year)));
        productList.add(new IAPProduct(context.getString(R.string.one_year),context.getString(R.string.one_time_payment_one_year),null,"subs_one_year", IAPSkuType.SUBS,IAPChannelType.GOOGLE_PAY,IAPDurationType.ANNUAL,false,false,true,null,null));
        productList.add(new IAPProduct(context.getString(R.string.one_month),context.getString(R.string.one_time_payment_one),null,"subs_one_month", IAPSkuType.SUBS,IAPChannelType.GOOGLE_PAY,IAPDurationType.MONTHLY,false,false,true,null,null));
        return productList;
    }
}
