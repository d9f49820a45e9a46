/*
 * Shows the user's paid orders, one row per order, each with a nested list of its classes. getView
 * binds an order to a recycled row through ViewHolder and fills the nested NoScrollListView with a
 * MyOrderItemAdapter. It shows the paid total next to a struck-through sum of item prices from
 * getAllPrice. A tap on the row or on any nested item shows the loading dialog and calls
 * getConfirmOrderInfo, which posts the stored user and school details with the order id. A reply
 * whose state is "1" opens MyOrderDetailedActivity with the raw JSON and the class codes built by
 * getclasscode.
 */
package cn.drasato.woxue.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.activity.MyOrderDetailedActivity;
import cn.drasato.woxue.student.bean.MyOrderDescribe;
import cn.drasato.woxue.student.bean.MyOrderItem;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.http.IRequestCallBack;
import cn.drasato.woxue.student.http.LogUtil;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;
import cn.drasato.woxue.student.util.TimeUtils;
import cn.drasato.woxue.student.view.LoadingDialog;
import cn.drasato.woxue.student.view.NoScrollListView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FinishedFragmentAdapter extends BaseAdapter {
	/**
	 * Reassigned on every bind, so it refers to the adapter of the most recently bound row.
	 */
	private MyOrderItemAdapter adapter;
	private Context mContext = null;
	final LayoutInflater inflater;
	/**
	 * Shown by the click handlers and dismissed on every outcome of the detail request.
	 */
	public LoadingDialog mDialog;

	/**
	 * Starts empty with the one-argument constructor; the two-argument constructor replaces it
	 * with the caller's list, so later appends go into that list.
	 */
	private List<MyOrderDescribe> myOrderItems = new ArrayList<MyOrderDescribe>();

	public FinishedFragmentAdapter(Context context) {
		this.mContext = context;
		inflater = LayoutInflater.from(context);
	}

	public FinishedFragmentAdapter(Context context, List<MyOrderDescribe> myOrderItems) {
		inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.myOrderItems = myOrderItems;
		mDialog = new LoadingDialog(context);
	}

	public void setMyOrderItems(List<MyOrderDescribe> myOrderItems2) {
		// Appends rather than replaces, so repeated calls accumulate orders; the list shows them
		// after notifyDataSetChanged is called.
		myOrderItems.addAll(myOrderItems2);
	}

	@Override
	public int getCount() {
		return myOrderItems.size();
	}

	@Override
	public Object getItem(int position) {
		return myOrderItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {
		ViewHolder vh = null;

		// Row views are recycled: the holder is created once per inflated view and retrieved
		// afterwards through its tag.
		if (convertview == null) {
			convertview = inflater.inflate(R.layout.item_order, null);
			vh = new ViewHolder();
			vh.tv_order_state = (TextView) convertview.findViewById(R.id.tv_order_state);
			vh.tv_order_money = (TextView) convertview.findViewById(R.id.tv_order_money);
			vh.tv_order_price_money = (TextView) convertview.findViewById(R.id.tv_order_price_money);
			vh.order_item_pay = (Button) convertview.findViewById(R.id.order_item_pay);
			vh.classinfo_listview = (NoScrollListView) convertview.findViewById(R.id.classinfo_listview);
			convertview.setTag(vh);
		} else {
			vh = (ViewHolder) convertview.getTag();
		}
		final MyOrderDescribe myOrderItem = myOrderItems.get(position);

		try {
			// A new item adapter is built on every bind because the recycled nested list may have
			// shown another order.
			adapter = new MyOrderItemAdapter(mContext, myOrderItem.getOrderItems(), myOrderItem.getCreateTime());
			vh.classinfo_listview.setAdapter(adapter);
			vh.classinfo_listview.setIsMeasure(true);
			// A price that does not parse leaves the crossed-out total blank (see the catch).
			vh.tv_order_state.setText("已支付" + TimeUtils.getyear(myOrderItems.get(position).getCreateTime()));
			vh.tv_order_money.setText("￥" + myOrderItem.getTotalPrice());
			// For example, items priced "10.5" and "20" sum to 30.5, shown as "￥30.5".
			vh.tv_order_price_money.setText("￥" + Double.toString(getAllPrice(myOrderItem.getOrderItems())));
			// Adds the strike-through to the paint's other flags.
			vh.tv_order_price_money.getPaint().setFlags(vh.tv_order_price_money.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} catch (Exception e) {
			// Any exception in the block above skips the remaining bindings in it and blanks the
			// struck-through total.
			e.printStackTrace();
			vh.tv_order_price_money.setText("");
		}

		// Hidden on every bind, so paid orders never show the pay button, even on a reused row.
		vh.order_item_pay.setVisibility(View.GONE);
		// Taps on nested class items go to the nested list's item listener, not the row's click
		// listener, so both open the same order details.
		vh.classinfo_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parentView, View itemView, int position, long id) {
				mDialog.show(LoadingDialog.LoadingType.LOADING, mContext.getResources().getString(R.string.loading));
				getConfirmOrderInfo(myOrderItem);
			}
		});

		convertview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.show(LoadingDialog.LoadingType.LOADING, mContext.getResources().getString(R.string.loading));
				getConfirmOrderInfo(myOrderItem);
			}
		});

		return convertview;
	}

	protected void getConfirmOrderInfo(final MyOrderDescribe myOrderItem) {
		// Each stored value defaults to an empty string when missing, and all six are sent with
		// the order id.
		final String accessToken = SharedPreferencesUtils.getPrefString(mContext, "ACCESSTOKEN", "");
		final String studentCode = SharedPreferencesUtils.getPrefString(mContext, "STUDENTCODE", "");
		final String userId = SharedPreferencesUtils.getPrefString(mContext, "USERID", "");
		final String userName = SharedPreferencesUtils.getPrefString(mContext, "USER_NAME", "");
		final String schoolId = SharedPreferencesUtils.getPrefString(mContext, "SCHOOLID", "");
		final String schoolName = SharedPreferencesUtils.getPrefString(mContext, "SCHOOLNAME", "");
		RequestParams params = new RequestParams();
		params.addBodyParameter("accessToken", accessToken);
		params.addBodyParameter("studentCode", studentCode);
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("userName", userName);
		params.addBodyParameter("schoolId", schoolId);
		params.addBodyParameter("schoolName", schoolName);
		params.addBodyParameter("orderId", myOrderItem.getOrderId());

		HttpUtils http = new HttpUtils();
		http.HttpRequestByPost(mContext, mContext.getResources().getString(R.string.logining), Constant.OrderGetDetails,
				params, new IRequestCallBack() {
					@Override
					public void onSuccess(String result) {
						LogUtil.d("HTTPHTTPHTTPHTTPHTTPHTTP", "U2Login login = " + result);
						try {
							JSONObject obj = new JSONObject(result);
							String status = obj.getString("state");
							// Only state "1" opens the detail screen, passing the raw reply plus
							// orderstate "1"; any other state just closes the dialog.
							if ("1".equals(status)) {
								Bundle bundle = new Bundle();
								Intent intent = new Intent(mContext, MyOrderDetailedActivity.class);
								bundle.putString("ConfirmOrder", result);
								bundle.putString("orderstate", "1");
								bundle.putString("classcodelist", getclasscode(myOrderItem));
								intent.putExtras(bundle);
								mContext.startActivity(intent);
							}
							if (mDialog != null) {
								mDialog.dismiss();
							}
						} catch (Exception e) {
							if (mDialog != null) {
								mDialog.dismiss();
							}
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtil.d("HTTP", "error = " + error + "   msg = " + msg);
						if (mDialog != null) {
							mDialog.dismiss();
						}
					}
				});
	}

	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView tv_order_state;
		TextView tv_order_money;
		TextView tv_order_price_money;
		Button order_item_pay;
		NoScrollListView classinfo_listview;
	}

	private String getclasscode(MyOrderDescribe myOrderItem) {
		// For class codes A1 and B2 this builds ["A1","B2"]; a null order gives an empty string.
		StringBuffer stringBuffer = new StringBuffer();
		if (myOrderItem != null) {
			stringBuffer.append("[");
			for (int i = 0; i < myOrderItem.getOrderItems().size(); i++) {
				stringBuffer.append("\"");
				stringBuffer.append(myOrderItem.getOrderItems().get(i).getClassCode());
				stringBuffer.append("\"");
				stringBuffer.append(",");
			}
			// Removes the trailing comma; with no items the result is "[]".
			if (myOrderItem.getOrderItems().size() > 0) {
				stringBuffer.deleteCharAt(stringBuffer.length() - 1);
			}
			stringBuffer.append("]");
		}

		return stringBuffer.toString();
	}

	// 算总价
	private double getAllPrice(List<MyOrderItem> list) {
		// An empty list sums to 0; a null or non-numeric price throws from parseDouble, and
		// getView's catch handles it.
		double allPrice = 0;
		for (int i = 0; i < list.size(); i++) {
			allPrice += Double.parseDouble(list.get(i).getPrice());
		}

		return allPrice;
	}
}
