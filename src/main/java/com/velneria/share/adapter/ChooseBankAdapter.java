/*
 * Shows a list of bank cards from a BankCardObj list that callers fill through getDataList.
 * getView reuses or inflates a row and gets the holder cached in the row's tag, whose views
 * LPViewUtils injects from the LPViewInject ids. It then shows the card text and the card source
 * with newlines removed. Two private helpers hold logo selection by bank name and card number
 * masking.
 */
package com.velneria.share.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.share.R;
import com.velneria.share.bean.BankCardObj;
import com.telratix.lpclasslibraries.view.LPViewUtils;
import com.telratix.lpclasslibraries.view.annotation.LPViewInject;

import java.util.ArrayList;

public class ChooseBankAdapter extends IBaseAdapter {

    private Context mContext;
    /**
     * getDataList returns this same list, so getCount and getView follow whatever callers put in
     * it.
     */
    private ArrayList<BankCardObj> list=new ArrayList<>();

    public ChooseBankAdapter(Context context) {
        mContext = context;
    }

    public ArrayList<BankCardObj> getDataList() {
        return list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_choose_bank_card, null);
        }
        BankCardViewHolder holder = BankCardViewHolder.getBankCardViewHolder(convertView);
        holder.card_number.setText(list.get(position).getCard());
        // Newlines are removed so the bank name shows on a single line.
        String name = list.get(position).getCardsource().replace("\n","");
        holder.bank_name.setText(name);
        return convertView;
    }

    /**
     * Checks the names in the listed order and the first substring match picks the logo. An
     * unmatched name leaves the logo background as it was, which in a recycled row is the previous
     * card's logo.
     */
    private void setBankIcon(BankCardViewHolder holder,int position,String name) {

        holder.bank_name.setText(name);
        if (name.contains("中国银行")) {
            holder.bank_logo.setBackgroundResource(R.drawable.logo_boc);
        } else if (name.contains("建设银行")) {
            holder.bank_logo.setBackgroundResource(R.drawable.logo_ccb);
        } else if (name.contains("交通银行")) {
            holder.bank_logo.setBackgroundResource(R.drawable.logo_bcm);
        } else if (name.contains("招商银行")) {
            holder.bank_logo.setBackgroundResource(R.drawable.logo_cmb);
        } else if (name.contains("工商银行")) {
            holder.bank_logo.setBackgroundResource(R.drawable.logo_icbc);
        }  else if (name.contains("农业银行")) {
            holder.bank_logo.setBackgroundResource(R.drawable.logo_abc);
        } else if (name.contains("兴业银行")) {
            holder.bank_logo.setBackgroundResource(R.drawable.logo_cib);
        } else if (name.contains("民生银行")) {
            holder.bank_logo.setBackgroundResource(R.drawable.logo_cmsb);
        } else if (name.contains("光大银行")) {
            holder.bank_logo.setBackgroundResource(R.drawable.logo_ceb);
        } else if (name.contains("邮政银行")) {
            holder.bank_logo.setBackgroundResource(R.drawable.logo_psbc);
        } else if (name.contains("中信银行")) {
            holder.bank_logo.setBackgroundResource(R.drawable.logo_citic);
        }

    }

    private String setNumFormat(String num) {
        // Keeps the characters from index 15 to the end after a fixed mask, e.g. a 19-character
        // number shows its last 4. A string shorter than 15 characters makes substring throw
        // StringIndexOutOfBoundsException.
        return "*** **** **** " + num.substring(15, num.length());
    }

    static class BankCardViewHolder{
        @LPViewInject(R.id.iv_bank_logo)
        ImageView bank_logo;
        @LPViewInject(R.id.tv_bank_name)
        TextView bank_name;
        @LPViewInject(R.id.tv_card_number)
        TextView card_number;
        
        public BankCardViewHolder(View convertView) {
            LPViewUtils.inject(this, convertView);
        }

        /**
         * The first call on a new row view builds the holder and stores it in the tag. Later calls
         * on a recycled row reuse it, so injection runs once per row view.
         */
        public static BankCardViewHolder getBankCardViewHolder(View convertView){
            BankCardViewHolder holder = (BankCardViewHolder) convertView.getTag();
            if(holder == null){
                holder = new BankCardViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }
}
