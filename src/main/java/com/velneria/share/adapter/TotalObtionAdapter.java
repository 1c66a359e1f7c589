/*
 * Lists daily income records grouped under month headers, with each TotalObtionObj becoming an
 * item_totalobtion row that shows its day. getView asks needTitle whether the year and month
 * differ from the row above and shows the header only then. It also shows the total, share and
 * invite incomes and the value Arith.sub returns for those three, each formatted to two or three
 * decimals. Rows are expected in month order; otherwise a month's header appears again each time
 * that month resumes.
 */
package com.velneria.share.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velneria.share.R;
import com.velneria.share.bean.TotalObtionObj;
import com.velneria.share.logic.Arith;
import com.telratix.lpclasslibraries.view.LPViewUtils;
import com.telratix.lpclasslibraries.view.annotation.LPViewInject;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class TotalObtionAdapter  extends IBaseAdapter{
	private ArrayList<TotalObtionObj> list=new ArrayList<TotalObtionObj>();
	private Context context;

	public TotalObtionAdapter(Context context) {
		this.context=context;
	}

	public ArrayList<TotalObtionObj> getDataList(){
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
		String time  = list.get(position).getDate();
		time.split("-");
		if(convertView==null){
			convertView = View.inflate(context, R.layout.item_totalobtion, null);
		}
		// getViewHolder builds the holder the first time a view is used and caches it in the tag,
		// so recycled views reuse their injected fields.
		ViewHolder viewHolder = ViewHolder.getViewHolder(convertView);
		String titl=list.get(position).getYear()+"年"+list.get(position).getMonth()+"月";
		String conten=list.get(position).getDay()+"日";

		// Visibility is set in both branches because a recycled view may come from a row whose
		// title was hidden or shown.
		if(needTitle(position)){
			viewHolder.title.setText(titl);//当前月份
			viewHolder.content.setText(conten);
			viewHolder.title.setVisibility(View.VISIBLE);
			viewHolder.content.setVisibility(View.VISIBLE);
		}else{
			viewHolder.content.setText(conten);
			viewHolder.title.setVisibility(View.GONE);
			viewHolder.content.setVisibility(View.VISIBLE);
		}
		
		double total = list.get(position).getForward_scan_income();
		double share = list.get(position).getForwardIncome();
		double invite = list.get(position).inviteIncome;
		double sub = Arith.sub(total, share, invite);
		// "0.00#" keeps at least two and at most three decimals, e.g. 12.5 becomes 12.50 and
		// 0.1234 becomes 0.123.
		DecimalFormat fnum = new DecimalFormat("0.00#");	
		viewHolder.income.setText("￥" + fnum.format(total));
		viewHolder.shareIncome.setText("￥" + fnum.format(share));// 分享收益
		viewHolder.inviteIncome.setText("￥" + fnum.format(invite));// 邀请收益
		viewHolder.scanIncome.setText("￥" + fnum.format(sub));// 扫码收益

		return convertView;
	}

	/**
	 * Position 0 always gets a header. Later rows compare a key made by joining year and month as
	 * text with the previous row's key. For example, a previous row in month 5 and a current row
	 * in month 6 of the same year give different keys, so the header is shown; two rows in month 6
	 * share a key, so only the first shows it.
	 */
	private boolean needTitle(int position) {
		if (position == 0) {
			return true;
		}
		if (position < 0) {
			return false;
		}
		TotalObtionObj currentEntity = (TotalObtionObj) getItem(position);
		TotalObtionObj previousEntity = (TotalObtionObj) getItem(position - 1);
		if (null == currentEntity || null == previousEntity) {
			return false;
		}
		String currentTitle = ""+currentEntity.getYear()+currentEntity.getMonth();
		String previousTitle = ""+previousEntity.getYear()+previousEntity.getMonth();
		if (null == previousTitle || null == currentTitle) {
			return false;
		}
		if (currentTitle.equals(previousTitle)) {
			return false;
		}
		return true;
	}

	static class ViewHolder{
		@LPViewInject(R.id.tv_item_month)private TextView title;
		@LPViewInject(R.id.tv_item_time)private TextView content;
		@LPViewInject(R.id.tv_total_income) private TextView income;
		@LPViewInject(R.id.tv_invite_income) private TextView inviteIncome;
		@LPViewInject(R.id.tv_share_income) private TextView shareIncome;
		@LPViewInject(R.id.tv_scan_income) private TextView scanIncome;

		public ViewHolder(View convertView) {
			LPViewUtils.inject(this,convertView);
		}
		/**
		 * Returns the holder cached in the view's tag, creating and tagging one on first use; the
		 * view must come from item_totalobtion so the injected ids resolve.
		 */
		public static ViewHolder getViewHolder(View convertView){
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if(holder==null){
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			return holder;
		}
	}

}
