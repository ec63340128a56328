/*
 * Binds installment product beans to list rows. The title, monthly payment, sale price,
 * struck-through original price and sales count are all drawn in fake bold. A new-product icon
 * appears only for one exact isnew label, and the product image is loaded through
 * ImageLoaderUtils.
 */
package com.zendenor.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pami.adapter.PMBaseAdapter;
import com.pami.adapter.ViewHolder;
import com.zendenor.app.R;
import com.zendenor.app.models.InstallmentListBean;
import com.zendenor.app.utils.ImageLoaderUtils;

import java.util.List;

/**
 * <p/>
 * 要促销
 */
public class ToPromoteAdapter extends PMBaseAdapter<InstallmentListBean> {

    public ToPromoteAdapter(Context context, List<InstallmentListBean> mData, int layoutId) {

        super(context, mData, layoutId);
    }

    @Override
    public void getViews(ViewHolder view, InstallmentListBean bean, int position) {

        TextView product_title = (TextView) view.getView(R.id.product_title);
        // Fake bold is set on each TextView's Paint, which thickens the glyph strokes without
        // needing a bold typeface.
        product_title.getPaint().setFakeBoldText(true);
        product_title.setText(bean.getTitle());


        TextView monthly_payments = (TextView) view.getView(R.id.monthly_payments);
        monthly_payments.getPaint().setFakeBoldText(true);
        monthly_payments.setText(bean.getMinpay());


        TextView favorable_price = (TextView) view.getView(R.id.favorable_price);
        favorable_price.getPaint().setFakeBoldText(true);
        // Both prices are shown as the raw bean values behind a currency sign, with no number
        // formatting.
        favorable_price.setText("￥" + bean.getWprice());


        TextView old_price = (TextView) view.getView(R.id.old_price);
        old_price.getPaint().setFakeBoldText(true);
        // setFlags adds the strike-through flag to the existing Paint flags, and this runs after the
        // bold call above.
        old_price.getPaint().setFlags(old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        old_price.setText("￥" + bean.getMprice());

        TextView buy_num = (TextView) view.getView(R.id.buy_num);
        buy_num.getPaint().setFakeBoldText(true);
        buy_num.setText(bean.getSalenums());

        ImageView new_product_icon = (ImageView) view.getView(R.id.new_product_icon) ;
        // The icon shows only when isnew exactly equals the fixed label. Any other, null or empty
        // value makes it INVISIBLE, which still keeps its space in the layout.
        if(!TextUtils.isEmpty(bean.getIsnew()) && ("新品上架").equals(bean.getIsnew())){
            new_product_icon.setVisibility(View.VISIBLE);
        }else{
            new_product_icon.setVisibility(View.INVISIBLE);
        }

        ImageView product_face = (ImageView) view.getView(R.id.product_face);
        // This call passes no placeholder resource, so nothing is set as a fallback image.
        ImageLoaderUtils.getinstance(context).getImage(product_face, bean.getGoods_thumb());

    }
}
