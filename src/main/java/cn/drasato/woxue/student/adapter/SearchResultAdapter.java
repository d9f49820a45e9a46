/*
 * Binds each class in a search result list to a row showing its name, teachers, dates, duration,
 * fee and a seat label, and lets the user add that class to the cart from the row. A tap on the
 * cart area posts the class's school id and code with the stored access token. When the reply
 * arrives, its Status either carries a refusal message or becomes the app-wide cart count. A
 * second request then reloads the cart list into the application's shared field. Each request
 * shows its own loading dialog and dismisses it on success or failure.
 */
package cn.drasato.woxue.student.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.WoXueApplication;
import cn.drasato.woxue.student.adapter.base.BaseListAdapter;
import cn.drasato.woxue.student.adapter.base.ViewHolder;
import cn.drasato.woxue.student.bean.ClassesItem;
import cn.drasato.woxue.student.bean.ShoppingCartList;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.http.IRequestCallBack;
import cn.drasato.woxue.student.http.LogUtil;
import cn.drasato.woxue.student.util.JsonUtil;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;
import cn.drasato.woxue.student.view.LoadingDialog;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row data comes from the base list adapter; this class fills the row views and starts the cart
 * requests.
 */
public class SearchResultAdapter extends BaseListAdapter<ClassesItem> {


    public SearchResultAdapter(Activity context, List<ClassesItem> list) {
        super(context, list);
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        // A row layout is inflated only when no recycled view is passed in. Every text, label and
        // listener below is set again on each bind, so a reused row shows only this position's
        // class.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_search_result, null);
        }
        final ClassesItem classesItem = getList().get(position);
        TextView tv_class_name = ViewHolder.get(convertView, R.id.search_result_class_name);//班级名称
        TextView tv_teacher_name = ViewHolder.get(convertView, R.id.search_result_teacher_name);//老师名称
        TextView tv_class_data= ViewHolder.get(convertView, R.id.search_result_class_date);//上课时间
        TextView tv_class_time = ViewHolder.get(convertView, R.id.continue_result_class_time);//上课时长
        TextView tv_money = ViewHolder.get(convertView, R.id.search_result_money);//价钱
        TextView tv_state = ViewHolder.get(convertView, R.id.search_result_right_label);//状态
        RelativeLayout rl_shoppingCart = ViewHolder.get(convertView, R.id.search_result_add_shopping_cart);//购物车

        tv_class_name.setText(classesItem.getClassName());
        // In both dates each hyphen becomes a dot, and start and end are joined with " - ", so
        // "yyyy-MM-dd" appears as "yyyy.MM.dd".
        tv_class_data.setText(classesItem.getClassStartTime().replace("-",".")+" - "+classesItem.getClassEndTime().replace("-","."));
        tv_class_time.setText(classesItem.getClassSprintTime());
        tv_money.setText(classesItem.getFee());
        StringBuffer stringBuffer = new StringBuffer();
        // Each teacher name is followed by a tab, so the text ends in a tab. An empty teacher list
        // leaves the field empty.
        for (int i = 0; i < classesItem.getTeachers().size(); i++) {
            stringBuffer.append(classesItem.getTeachers().get(i).getTeacherName());
            stringBuffer.append("\t");
        }
        tv_teacher_name.setText(stringBuffer.toString());


        // Both counts arrive as strings and are parsed here; a non-numeric value throws
        // NumberFormatException.
        int studentMaxCount = Integer.valueOf(classesItem.getStudentMaxCount());
        int studentNormalCount = Integer.valueOf(classesItem.getStudentCount());
        // Remaining seats, e.g. max 30 and count 26 gives 4, shown as the red "紧张" label; 0 or
        // fewer gives "已满", 7 or more gives "热报".
        int labelFlagInt = studentMaxCount-studentNormalCount;
        if (labelFlagInt <= 0) {
            tv_state.setBackgroundResource(R.drawable.ic_gray_bg);
            tv_state.setText("已满");
        } else if (labelFlagInt >= 1 && labelFlagInt <= 6) {
            tv_state.setBackgroundResource(R.drawable.ic_red_bg);
            tv_state.setText("紧张");
        } else if (labelFlagInt >= 7) {
            tv_state.setBackgroundResource(R.drawable.ic_hot_bg);
            tv_state.setText("热报");
        }
        // The listener is attached on every bind and captures this row's final classesItem, so a
        // recycled row adds the class it now shows.
        rl_shoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The cart list is fetched once the add has answered (see addShoppingCart).
                addShoppingCart(classesItem);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }

    /**
     * 加入购物车
     * @param classesItem
     */
    private void addShoppingCart(ClassesItem classesItem) {
        // Reads the endpoint and the stored access token, which falls back to an empty default
        // when none is saved.
        String urlString = Constant.Order_AddCart;
        String accessToken = SharedPreferencesUtils.getPrefString(mContext, "ACCESSTOKEN", "");
        StringBuffer stringBuffer = new StringBuffer();
        // Builds a one-element JSON array by hand: schoolId 12 and classCode A1 give
        // [{"schoolId":12,"classCode":"A1"}]. The school id is written unquoted and the code is
        // quoted.
        stringBuffer.append("[{");
        stringBuffer.append("\"schoolId\":");
        stringBuffer.append(classesItem.getSchoolId());
        stringBuffer.append(",");
        stringBuffer.append("\"classCode\":");
        stringBuffer.append("\""+classesItem.getClassCode()+"\"");
        stringBuffer.append("}]");
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", accessToken);
        params.addBodyParameter("class", stringBuffer.toString());
        // The dialog is local and captured by the callback, so each request dismisses only its own
        // dialog.
        final LoadingDialog dialog = new LoadingDialog(mContext);
        dialog.show(LoadingDialog.LoadingType.LOADING,mContext.getString(R.string.loading));
        HttpUtils http = new HttpUtils();
        http.HttpRequestByPost(mContext, mContext.getString(R.string.loading), urlString, params, new IRequestCallBack() {
            @Override
            public void onSuccess(String json) {
                Log.d("Order_AddCart", "Order_AddCart  : " + json);
                try {
                    JSONObject data = NBSJSONObjectInstrumentation.init(json);
                    // getString throws JSONException when Status is absent. The catch only prints
                    // it, so the dialog is still dismissed and the refresh still runs.
                    String shoppingcar = data.getString("Status");
                    // "Status" is the cart's new count, or "0" with a "Message" when the add is refused.
                    if (shoppingcar.equals("0")) {
                        Toast.makeText(mContext,data.getString("Message"),Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext,"加入购物车成功！",Toast.LENGTH_SHORT).show();
                        WoXueApplication.shoppingcar = Integer.valueOf(shoppingcar);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The refresh runs after every successful reply, refused or not, but never after
                // onFailure.
                dialog.dismiss();
                refreshShoppingCart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
              // A failed request only closes the dialog: no toast, no cart count change and no
              // refresh.
              dialog.dismiss();
            }
        });
    }

    /**
     * 刷新购物车
     */
    private void refreshShoppingCart() {
        // Posts the stored access token to the cart-list endpoint and puts the parsed reply in the
        // application's shared cart list.
        String urlString = Constant.Order_CartList;
        String accessToken = SharedPreferencesUtils.getPrefString(mContext, "ACCESSTOKEN", "");
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", accessToken);
        final LoadingDialog dialog = new LoadingDialog(mContext);
        dialog.show(LoadingDialog.LoadingType.LOADING,mContext.getResources().getString(R.string.loading));
        HttpUtils http = new HttpUtils();
        http.HttpRequestByPost(mContext, mContext.getResources().getString(R.string.loading), urlString, params, new IRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d("HTTP", "getClasses=" + result);
                // The whole reply is parsed into a ShoppingCartList, and it replaces whatever list
                // the application held before.
                WoXueApplication.shoppingCartList = JsonUtil.fromJson(result, ShoppingCartList.class);
                dialog.dismiss();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
            }
        });
    }

}
