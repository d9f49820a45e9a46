/*
 * Loads the user's cart from the server each time the screen resumes, lets the user check rows,
 * and shows the fee total for the checked rows. ShoppingCartAdapter reports each check or uncheck
 * through `handler`, which updates `selectCodes`. The select-all button rebuilds `selectCodes`
 * directly. Settling sends the checked class codes as a JSON array to ConfirmOrderActivityNew. A
 * separate keyword search fills the lower list with classes from the server.
 */
package cn.drasato.woxue.student.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.WoXueApplication;
import cn.drasato.woxue.student.adapter.SearchResultAdapter;
import cn.drasato.woxue.student.adapter.ShoppingCartAdapter;
import cn.drasato.woxue.student.bean.ClassesItem;
import cn.drasato.woxue.student.bean.ShoppingCartItem;
import cn.drasato.woxue.student.bean.ShoppingCartList;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.http.IRequestCallBack;
import cn.drasato.woxue.student.util.JsonUtil;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;
import cn.drasato.woxue.student.view.LoadingDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * 购物车: 列出购物车里的班级 (ShoppingCartAdapter 把勾选报给 handler), 勾选后去结算 (ConfirmOrderActivityNew,
 * "classCodeList"); 下方搜索班级加入购物车 (SearchResultAdapter).
 */
@ContentView(R.layout.activity_shopping_cart)
public class ShoppingCartActivity extends BaseActivity {
    @ViewInject(R.id.shopping_cart_lv)
    ListView lv_cart;
    @ViewInject(R.id.shopping_cart_search_lv)
    ListView lv_search;
    @ViewInject(R.id.shopping_cart_search_et)
    EditText et_search;
    @ViewInject(R.id.shopping_cart_select_all)
    ImageView iv_selectAll;
    @ViewInject(R.id.shopping_cart_total)
    TextView tv_total;

    /**
     * Rebuilt on each successful load and null until the first one finishes, which is why
     * selectAllClick checks it.
     */
    ShoppingCartAdapter shoppingCartAdapter;
    /**
     * Replaced, not edited, on each load; the adapter gets the same list instance, so the rows and
     * the total read the same items.
     */
    List<ShoppingCartItem> cartItems = new ArrayList<ShoppingCartItem>();
    /** 已勾选的班级代码 */
    Set<String> selectCodes = new LinkedHashSet<String>();
    /**
     * True only when every row of a non-empty cart is checked; it picks the select-all icon in
     * showTotal.
     */
    boolean isAllSelect;

    /** ShoppingCartAdapter 的勾选: what 0 选中, 1 取消, obj 为班级代码 */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // A LinkedHashSet ignores a repeated select and keeps codes in the order checked,
                // which later becomes the order of the settle array.
                selectCodes.add((String) msg.obj);
            } else {
                // Any `what` other than 0 counts as an uncheck; removing a code that is not
                // present does nothing.
                selectCodes.remove(msg.obj);
            }
            // Counts are compared, not contents. With 3 rows, checking a third distinct code gives
            // size 3 == 3, so isAllSelect becomes true. An empty cart stays false even though 0 ==
            // 0.
            isAllSelect = !cartItems.isEmpty() && selectCodes.size() == cartItems.size();
            showTotal();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initCommonTitle(true, R.string.shopping_cart);
    }

    //下单或加购后回到本页时重新请求购物车
    @Override
    protected void onResume() {
        super.onResume();
        getCartList();
    }

    private void getCartList() {
        RequestParams params = new RequestParams();
        // The token comes from preferences and is an empty string when none is stored.
        params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(this, "ACCESSTOKEN", ""));
        // Both callbacks dismiss this dialog, so it never stays open after the request ends.
        mDialog.show(LoadingDialog.LoadingType.LOADING, getString(R.string.loading));
        new HttpUtils().HttpRequestByPost(this, getString(R.string.loading), Constant.Order_CartList, params, new IRequestCallBack() {
            @Override
            public void onSuccess(String response) {
                mDialog.dismiss();
                // The parsed cart is also stored on the application object so other screens can
                // read it.
                WoXueApplication.shoppingCartList = JsonUtil.fromJson(response, ShoppingCartList.class);
                // A null result or a null list falls back to an empty list, so the loops in
                // showTotal and selectAllClick never see null.
                cartItems = WoXueApplication.shoppingCartList == null || WoXueApplication.shoppingCartList.getList() == null
                        ? new ArrayList<ShoppingCartItem>() : WoXueApplication.shoppingCartList.getList();
                // The application-wide cart count is the number of rows just loaded.
                WoXueApplication.shoppingcar = cartItems.size();
                // The selection is cleared because the reloaded list may no longer contain the
                // codes checked before.
                selectCodes.clear();
                isAllSelect = false;
                shoppingCartAdapter = new ShoppingCartAdapter(ShoppingCartActivity.this, cartItems, handler);
                lv_cart.setAdapter(shoppingCartAdapter);
                showTotal();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On failure the previous list, adapter and selection are left as they were.
                mDialog.dismiss();
            }
        });
    }

    /**
     * Adds up the fees of the rows whose class code is checked. Each fee must be an integer string
     * for Integer.valueOf. With fees "200" and "350" checked, the text reads 合计：￥550.
     */
    private void showTotal() {
        int sum = 0;
        for (ShoppingCartItem item : cartItems) {
            if (selectCodes.contains(item.getClassCode())) {
                sum += Integer.valueOf(item.getFee());
            }
        }
        tv_total.setText("合计：￥" + sum);
        iv_selectAll.setImageResource(isAllSelect ? R.drawable.check_icon_true : R.drawable.check_icon_false);
    }

    @OnClick(R.id.shopping_cart_select_all_ll)
    public void selectAllClick(View view) {
        if (shoppingCartAdapter == null) {
            return;
        }
        // Toggles select-all, tells the adapter to mark every row, then rebuilds the set from
        // cartItems instead of waiting for per-row messages.
        isAllSelect = !isAllSelect;
        shoppingCartAdapter.setSelectAll(isAllSelect);
        selectCodes.clear();
        if (isAllSelect) {
            for (ShoppingCartItem item : cartItems) {
                selectCodes.add(item.getClassCode());
            }
        }
        showTotal();
    }

    /**
     * 去结算: 勾选的班级代码作为 JSON 数组交给确认订单页
     */
    @OnClick(R.id.shopping_cart_settle)
    public void settleClick(View view) {
        if (selectCodes.isEmpty()) {
            alert("请选择要结算的班级");
            return;
        }
        // Gson writes the set as a JSON array of strings, in the order the codes were checked.
        sendBundle.putString("classCodeList", new Gson().toJson(selectCodes));
        pullInActivity(ConfirmOrderActivityNew.class);
    }

    /**
     * 搜索班级
     */
    @OnClick(R.id.shopping_cart_search_btn)
    public void searchClick(View view) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", SharedPreferencesUtils.getPrefString(this, "ACCESSTOKEN", ""));
        // The keyword is trimmed and may be empty; it is sent as is.
        params.addBodyParameter("keyword", et_search.getText().toString().trim());
        new HttpUtils().HttpRequestByPost(this, getString(R.string.loading), Constant.ClassSearch, params, new IRequestCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    // Only the top-level "List" array is read. A missing key or bad JSON is caught
                    // below, and the previous search results stay shown.
                    List<ClassesItem> list = new Gson().fromJson(new JSONObject(response).getJSONArray("List").toString(),
                            new TypeToken<List<ClassesItem>>() {
                            }.getType());
                    lv_search.setAdapter(new SearchResultAdapter(ShoppingCartActivity.this, list));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }
}
