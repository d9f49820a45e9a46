/*
 * Runs a confirm-order screen: it loads cart details for the class codes passed in, shows courses,
 * student data and fees, lets the user pick a delivery way, and posts the order. Totals depend on
 * static state in WoXueApplication: deliverWayItem, deliverAddress, hasAddCoupon and isSelectMap.
 * Other screens can also change that state, so onResume and calculateSum re-read it. onCreate
 * fires the cart request, and initGetServiceData seeds isSelectMap from its reply.
 * chooseShippingMethod and addOrder do nothing until that reply has arrived. A successful order
 * clears the shared delivery and coupon state. Several private helpers post a U2 CheckLoginV3App
 * request and alert the returned message.
 */
package cn.drasato.woxue.student.activity;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.WoXueApplication;
import cn.drasato.woxue.student.adapter.ConfirmOrderAdapter;
import cn.drasato.woxue.student.adapter.DeliverWayAdapter;
import cn.drasato.woxue.student.adapter.UnFinishedFragmentAdapter;
import cn.drasato.woxue.student.bean.MyOrderDescribe;
import cn.drasato.woxue.student.bean.ShoppingCartDescribe;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.http.IRequestCallBack;
import cn.drasato.woxue.student.http.LogUtil;
import cn.drasato.woxue.student.util.JsonUtil;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;
import cn.drasato.woxue.student.view.CustomDialog;
import cn.drasato.woxue.student.view.LoadingDialog;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.UUID;

import org.json.JSONObject;

@ContentView(R.layout.activity_confirm_order)
public class ConfirmOrderActivityNew extends BaseActivity {
    /*订单确认页面顶部*/
    @ViewInject(R.id.confirm_order_delivery_way_ll)
    LinearLayout ll_deliverWay;
    /**
     * Filled only by calculateSum, with the address name directly followed by its mobile and no
     * separator between them.
     */
    @ViewInject(R.id.confirm_order_delivery_way_name)
    TextView tv_namePhone;                  //配送人信息
    @ViewInject(R.id.confirm_order_delivery_way_city)
    TextView tv_city;                       //配送城市
    @ViewInject(R.id.confirm_order_delivery_way_street)
    TextView tv_street;                     //配送地区

    @ViewInject(R.id.confirm_order_user_name)
    TextView tv_name;                       //学生名字
    @ViewInject(R.id.confirm_order_user_moble)
    TextView tv_moble;                      //学生手机号
    @ViewInject(R.id.confirm_order_user_code)
    TextView tv_code;                       //学生code
    @ViewInject(R.id.confirm_order_user_delivery)
    TextView tv_deliverMethod;              //配送方式

    @ViewInject(R.id.confirm_order_remind_close)
    ImageView iv_remindClose;               //邮寄提示关闭
    /**
     * chooseRemindClick slides this bar up by its own height and then sets it GONE. Nothing in
     * this class shows it again.
     */
    @ViewInject(R.id.confirm_order_vip_remind)
    RelativeLayout rl_vipRemind;           //邮寄提示隐藏

    @ViewInject(R.id.confirm_order_lv)
    ListView lv_order;                      //订单课程列表

    /*订单课程优惠明细*/
    @ViewInject(R.id.order_confirm_privilege_amount_rl)
    RelativeLayout rl_amount;
    @ViewInject(R.id.order_confirm_privilege_amount)
    TextView tv_amount;                     //课程原金额
    @ViewInject(R.id.order_confirm_privilege_postage_rl)
    RelativeLayout rl_postage;
    @ViewInject(R.id.order_confirm_privilege_postage)
    TextView tv_postage;                    //课程邮寄费

    @ViewInject(R.id.order_confirm_privilege_coupons_rl)
    RelativeLayout rl_coupons;
    @ViewInject(R.id.order_confirm_privilege_coupons)
    TextView tv_coupons;                    //优惠券减免金额
    @ViewInject(R.id.order_confirm_privilege_continue_rl)
    RelativeLayout rl_continue;
    @ViewInject(R.id.order_confirm_privilege_continue)
    TextView tv_continue;                   //续报减免金额

    /**
     * initGetServiceData sets this to the summed course fees and draws it struck through, next to
     * the payable total.
     */
    @ViewInject(R.id.order_confirm_original_cost)
    TextView tv_originalCost;               //课程原价(需划掉的)
    /**
     * initGetServiceData first sets this to originalCost minus continueCost. Each later
     * calculateSum overwrites it with the full total, including postage and coupons.
     */
    @ViewInject(R.id.order_confirm_total_cost)
    TextView tv_totalCoast;                 //实付金额

    @ViewInject(R.id.choose_shipping_method)
    TextView tv_ChooseShippingMethod;     //配送方式跳转
    /*订单课程中ListView数据*/
    ConfirmOrderAdapter confirmOrderAdapter;
    /**
     * Stays null until the cart request succeeds and parses. calculateSum, chooseShippingMethod
     * and addOrder all test it first, so a failed or pending load leaves those actions inert.
     */
    ShoppingCartDescribe shoppingCartDescribe;
    /*配送方式传值*/
    DeliverWayAdapter shippingWayAdapter;
    /**
     * Created on the first opening of the picker and reused afterwards. Each opening swaps in a
     * newly inflated content view. onPause dismisses it.
     */
    private PopupWindow popupWindow;

    /*Receive Data*/
    String classCodeList;
    /*页面根布局*/
    @ViewInject(R.id.activity_confirm_order_rl)
    RelativeLayout rl_content;
    /*原始费用*/
    Float originalCost = 0f;
    /**
     * The payable amount as last computed by calculateSum: originalCost + postageCost −
     * continueCost − couponsCost − the coupon sum.
     */
    Float totalCost = 0f;
    /**
     * Set from the chosen delivery way's fees only while an address exists. postAgeUnableView
     * resets it to 0.
     */
    Float postageCost = 0f;
    /**
     * Subtracted in calculateSum on top of the per-class coupon sum. That sum is kept in a local
     * variable, not in this field.
     */
    Float couponsCost = 0f;
    /**
     * The renewal discount from the cart reply's classVoucherFeesTotal; an empty string there
     * counts as 0.
     */
    Float continueCost = 0f;
    /*发票抬头*/
    String commercialVoucher;
    //发票
    @ViewInject(R.id.order_confirm_commercial_voucher_ll)
    LinearLayout ll_commercialVoucher;
    /* 返回操作结果 */
    String state = "";
    /**
     * Filled from the order reply in addOrder. Only error is tested: an empty string means the
     * order was created.
     */
    String error = "";
    String orderState = "";
    String orderError = "";
    String orderMoney = "";
    String orderId = "";
    /**
     * Shown before the cart and order requests and dismissed in their callbacks. The U2 helpers
     * dismiss it only when it is non-null.
     */
    private LoadingDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters. Injection must come before initView touches the views, and the
        // dialog must exist before getShoppingCartData shows it.
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initCommonTitle(true, R.string.confirm_order);
        mDialog = new LoadingDialog(this);
        // Must run before getShoppingCartData, because that request sends classCodeList.
        initData();
        initView();
        getShoppingCartData();

    }

    //根据是否已选配送地址刷新界面
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs straight after onCreate, while the cart request is usually still
        // pending. calculateSum then changes no totals until data is loaded.
        if (WoXueApplication.deliverAddress != null) {
            postAgeAbleView();
        } else {
            // With no address, the screen falls back to the self-pickup layout and postage is
            // zeroed.
            postAgeUnableView();
        }
    }

    //关闭配送方式弹框
    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the delivery picker so it does not stay shown over a paused screen.
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    private void initData() {
        // The string is forwarded unchanged as classCodeList in both the cart request and the
        // order request. Bundle.getString gives null if the key is absent.
        classCodeList = receiveBundle.getString("classCodeList");
    }

    private void initView() {
        // All four fee rows start hidden. initGetServiceData shows amount and renewal rows only
        // for non-zero values, calculateSum shows the coupon row, and postAgeAbleView shows the
        // postage row.
        rl_amount.setVisibility(View.GONE);
        rl_postage.setVisibility(View.GONE);
        rl_coupons.setVisibility(View.GONE);
        rl_continue.setVisibility(View.GONE);
        ll_commercialVoucher.setVisibility(View.VISIBLE);
    }

    /**
     * 不可用邮寄部分的View样式(配送方式中选择自取的情况下)
     */
    private void postAgeUnableView() {
        ll_deliverWay.setVisibility(View.GONE);
        rl_postage.setVisibility(View.GONE);
        ll_commercialVoucher.setVisibility(View.VISIBLE);
        // deliverWayItem may still be null here, for example on the first onResume before any
        // choice, so it is guarded and an empty label is shown.
        tv_deliverMethod.setText(WoXueApplication.deliverWayItem == null ? "" : WoXueApplication.deliverWayItem.getName());
        // This reset is needed because calculateSum only assigns postageCost while an address is
        // set. Without it, a postage of 10 from an earlier courier choice would stay in the total
        // after switching to self pickup.
        postageCost = 0f;
        calculateSum();
    }

    /**
     * 可用邮寄部分View样式(配送方式中选择配送的情况)
     */
    private void postAgeAbleView() {
        ll_deliverWay.setVisibility(View.VISIBLE);
        // Unlike postAgeUnableView, this reads deliverWayItem without a null check, so it must
        // already be set. chooseShippingMethod assigns it just before calling here.
        tv_deliverMethod.setText(WoXueApplication.deliverWayItem.getName());
        rl_postage.setVisibility(View.VISIBLE);
        ll_commercialVoucher.setVisibility(View.VISIBLE);
        // The postage amount itself is taken by calculateSum, and only once an address exists.
        // Until then the postage row shows whatever text it already had.
        calculateSum();
    }

    //请求订单信息
    private void getShoppingCartData() {
        // Session values come from shared preferences, and any missing key is sent as an empty
        // string.
        String accessToken = SharedPreferencesUtils.getPrefString(this, "ACCESSTOKEN", "");
        String schoolId = SharedPreferencesUtils.getPrefString(this, "SCHOOLID", "");
        String schoolName = SharedPreferencesUtils.getPrefString(this, "SCHOOLNAME", "");
        String userId = SharedPreferencesUtils.getPrefString(this, "USERID", "");
        String userName = SharedPreferencesUtils.getPrefString(this, "USER_NAME", "");
        String studentCode = SharedPreferencesUtils.getPrefString(this, "STUDENTCODE", "");
        String urlString = Constant.OrderClassInfo;
        Log.d("response", "studentCode : " + studentCode + " userId : " + userId + " userName : " + userName + " schoolId : " + schoolId + " schoolName : " + schoolName + " classCodeList : " + classCodeList);
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", accessToken);
        params.addBodyParameter("studentCode", studentCode);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("userName", userName);
        params.addBodyParameter("schoolId", schoolId);
        params.addBodyParameter("schoolName", schoolName);
        params.addBodyParameter("classCodeList", classCodeList);
        // The dialog is dismissed in both callbacks. A parse failure in onSuccess still reaches
        // the dismiss.
        mDialog.show(LoadingDialog.LoadingType.LOADING, getResources().getString(R.string.loading));
        HttpUtils http = new HttpUtils();
        http.HttpRequestByPost(this, getResources().getString(R.string.loading), urlString, params, new IRequestCallBack() {

                    @Override
                    public void onSuccess(String response) {
                        //请求成功后解析数据(*关键部分*)
                        shoppingCartDescribe = JsonUtil.fromJson(response, ShoppingCartDescribe.class);
                        Log.d("shoppingCartDescribe", "shoppingCartDescribe : " + response);
                        // The screen is filled only when user info is present. If the reply parses
                        // without it, shoppingCartDescribe is non-null but chooseShippingMethod
                        // and addOrder still refuse to act.
                        if (shoppingCartDescribe != null && shoppingCartDescribe.getUserInfo() != null) {
                            Log.d("shoppingCartDescribe", "cshoppingCartDescribeshoppingCartDescribe : " + shoppingCartDescribe.toString());
                            // 订单课程ListView加载数据
                            initGetServiceData();
                        }
                        // Dismissed after the views are filled, so the loading overlay covers the
                        // whole update.
                        mDialog.dismiss();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        mDialog.dismiss();
                    }
                }
        );
    }

    /**
     * 初始化有服务器返回的数据
     */
    private void initGetServiceData() {
        // The course list adapter works on the class info list from the reply. calculateSum later
        // calls notifyDataSetChanged on it when coupons change.
        confirmOrderAdapter = new ConfirmOrderAdapter(this, shoppingCartDescribe.getClassInfo());
        lv_order.setAdapter(confirmOrderAdapter);
        /*学生基本信息*/
        tv_name.setText(shoppingCartDescribe.getUserInfo().getUserName());
        tv_moble.setText(shoppingCartDescribe.getUserInfo().getMobile());
        tv_code.setText(shoppingCartDescribe.getUserInfo().getStudentCode());
        // The delivery label resets to the self-pickup text on every load. A shared deliverWayItem
        // is shown again only at the next postAgeAbleView or calculateSum.
        tv_deliverMethod.setText(getString(R.string.help_yourself));
        /*原始费用(原价)*/
        float classTotalFee = 0f;
        // This loop sums the course fees and resets each class's coupon slot. For fees "120", ""
        // and "80.5", classTotalFee becomes 200.5 because the empty fee counts as 0. Float.valueOf
        // throws NumberFormatException on any other non-numeric fee.
        for (int i = 0; i < shoppingCartDescribe.getClassInfo().size(); i++) {
            classTotalFee += Float.valueOf(shoppingCartDescribe.getClassInfo().get(i).getFees().equals("") ? "0" : shoppingCartDescribe.getClassInfo().get(i).getFees());
            // Every class code is seeded with "0", meaning no coupon. Later entries are split on
            // ":", with index 0 read as the amount and index 1 as the ticket code. calculateSum
            // and addOrder look up every class code here. Duplicate class codes share one slot.
            WoXueApplication.isSelectMap.put(shoppingCartDescribe.getClassInfo().get(i).getClassCode(), "0");
        }
        originalCost = classTotalFee;
        continueCost = shoppingCartDescribe.getClassVoucherFeesTotal().equals("") ? 0f : Float.valueOf(shoppingCartDescribe.getClassVoucherFeesTotal());
        /*课程原金额*/
        if (classTotalFee != 0) {
            rl_amount.setVisibility(View.VISIBLE);
            tv_amount.setText("￥" + classTotalFee);
        }
        /*续包减免金额*/
        if (!shoppingCartDescribe.getClassVoucherFeesTotal().equals("0")
                && !shoppingCartDescribe.getClassVoucherFeesTotal().equals("")) {
            rl_continue.setVisibility(View.VISIBLE);
            tv_continue.setText("-￥" + Float.valueOf(shoppingCartDescribe.getClassVoucherFeesTotal()));
        }

        tv_originalCost.setText("￥" + classTotalFee);
        // Strikes through the original price so it reads as the pre-discount figure.
        tv_originalCost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        // This is the first total, without postage or coupons. With fees of 200.5 and a voucher
        // total of "50", it shows "￥150.5" until calculateSum recomputes it.
        tv_totalCoast.setText("￥" + (originalCost - continueCost));
    }

    /**
     * 邮寄缴费指示框关闭点击事件
     *
     * @param view
     */
    @OnClick(R.id.confirm_order_remind_close)
    public void chooseRemindClick(View view) {
        // Moves the bar from its place to one full own height upward (y from 0 to −1.0 of itself)
        // over 400 ms.
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(400);
        rl_vipRemind.startAnimation(mHiddenAction);
        // GONE is set right after the animation starts, not in an end listener.
        rl_vipRemind.setVisibility(View.GONE);
    }

    @OnClick(R.id.choose_shipping_method)
    public void chooseShippingClick(View view) {
        // Opens the delivery-way picker; chooseShippingMethod returns at once if cart data has not
        // loaded.
        chooseShippingMethod(view, true);
    }

    /**
     * 提交订单信息点击事件
     *
     * @param view
     */
    @OnClick(R.id.confirm_order_submit)
    public void submitShoppingClick(View view) {
        // Submits directly through addOrder; showConfirmCommercialVoucher is not on this path.
        addOrder();
    }

    /**
     * 计算总和值
     */
    private void calculateSum() {
        // Does nothing before the cart reply. This matters because onResume calls it through the
        // view helpers on first start.
        if (shoppingCartDescribe != null) {
            //里面有listView需要更新
            float couponSum = 0;
            // The coupon sum is rebuilt only when hasAddCoupon is set. Otherwise couponSum stays 0
            // and the coupon row keeps its current visibility.
            if (WoXueApplication.hasAddCoupon) {
                if (confirmOrderAdapter != null) {
                    // The list is refreshed so each course row can redraw with the coupon now
                    // stored in isSelectMap.
                    confirmOrderAdapter.notifyDataSetChanged();
                }
                for (int i = 0; i < shoppingCartDescribe.getClassInfo().size(); i++) {
                    // Each slot is split and its first part is added. With "30:T1" and "0" the sum
                    // is 30. An unseeded class code would give a null lookup.
                    String[] strCoupon = WoXueApplication.isSelectMap.get(shoppingCartDescribe.getClassInfo().get(i).getClassCode()).split(":");
                    couponSum += Float.valueOf(strCoupon[0]);
                }
                // Example: a sum of 30 shows "-￥30.0", while 0 hides the row.
                if (couponSum != 0) {
                    rl_coupons.setVisibility(View.VISIBLE);
                    tv_coupons.setText("-￥" + couponSum);
                } else {
                    rl_coupons.setVisibility(View.GONE);
                }

            }
            // 已选择配送地址时显示地址及邮寄费
            if (WoXueApplication.deliverAddress != null) {
                ll_commercialVoucher.setVisibility(View.VISIBLE);
                ll_deliverWay.setVisibility(View.VISIBLE);
                tv_namePhone.setText(WoXueApplication.deliverAddress.getName() + WoXueApplication.deliverAddress.getMobile());
                tv_city.setText(WoXueApplication.deliverAddress.getDistrictName());
                tv_street.setText(WoXueApplication.deliverAddress.getStreet());

                // deliverWayItem is read without a null check, so it must have been chosen before
                // an address exists.
                tv_deliverMethod.setText(WoXueApplication.deliverWayItem.getName());
                tv_postage.setText("￥" + WoXueApplication.deliverWayItem.getFees());

                // postageCost is set only while an address is chosen; postAgeUnableView resets it to 0
                // for self pickup.
                postageCost = WoXueApplication.deliverWayItem.getFees().equals("") ? 0f : Float.valueOf(WoXueApplication.deliverWayItem.getFees());
            }

            // With original 300, postage 10, renewal 50 and coupons 20 (couponsCost 0), the total
            // is 240.0.
            totalCost = originalCost + postageCost - continueCost - couponsCost - couponSum;
            tv_totalCoast.setText("￥" + totalCost);
        }
    }

    /**
     * 选择配送方式弹框
     *
     * @param view
     * @param focusable
     */
    private void chooseShippingMethod(View view, boolean focusable) {
        // No picker before the cart data has come (still loading, failed, or without user info).
        if (shoppingCartDescribe == null || shoppingCartDescribe.getUserInfo() == null) {
            return;
        }
        // A new layout and adapter are built each time the picker opens. The adapter lists the
        // cart reply's delivery ways.
        View layout = View.inflate(this, R.layout.popup_window_choose_shipping, null);
        ListView lv_shipping = (ListView) layout.findViewById(R.id.shipping_way_list);
        shippingWayAdapter = new DeliverWayAdapter(this, shoppingCartDescribe.getDeliverWay());
        lv_shipping.setAdapter(shippingWayAdapter);
        lv_shipping.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //设置数据更新，同时设置Ui改变
                shippingWayAdapter.setItemSelect(position);
                tv_deliverMethod.setText(shoppingCartDescribe.getDeliverWay().get(position).getName());
                /**
                 * 此处进行判断是否需要跳入配送方式界面
                 */
                if (shoppingCartDescribe.getDeliverWay().get(position).getIsReceiveOwn().equals("true")) { //自取
                    WoXueApplication.deliverWayItem = shoppingCartDescribe.getDeliverWay().get(position);
                    WoXueApplication.deliverAddress = null;
                    postAgeUnableView();
                } else {
                    // For a non-pickup way the address screen is opened. The item is stored and
                    // the postage layout is shown before any address comes back. onResume
                    // reapplies the layout later.
                    pullInActivity(DeliverAddressActivity.class);
                    WoXueApplication.deliverWayItem = shoppingCartDescribe.getDeliverWay().get(position);
                    postAgeAbleView();
                }
                // Dismisses after either branch, so the picker always closes after a choice.
                popupWindow.dismiss();
            }
        });

        // Size and focus are set once. The same PopupWindow instance then serves every later
        // opening.
        if (popupWindow == null) {
            // 创建对象
            popupWindow = new PopupWindow(this);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }
        popupWindow.setContentView(layout);
        popupWindow.setFocusable(true); // 获取焦点

        popupWindow.setTouchable(true); // 设置popupwindow可点击
        popupWindow.setOutsideTouchable(true); // 设置popupwindow外部可点击
        // A null background is set together with the always-false touch interceptor.
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // Shows the popup full width at the bottom of the screen. update applies the settings made
        // above to the showing window.
        popupWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
        popupWindow.update();
    }

    /**
     * 若存在优惠券和发票抬头信息提示
     */
    private void showConfirmCommercialVoucher(final String commercialVoucher) {
        // Shows the invoice title, or a notice when it is empty. Only the confirm button goes on
        // to addOrder; cancel just closes the dialog.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(commercialVoucher.equals("") ? "发票抬头信息为空！" : "发票抬头信息为:\t" + commercialVoucher)
                .setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        addOrder();
                    }
                }).setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * 提交订单
     */
    private void addOrder() {
        // No order before the cart data has come (still loading, failed, or without user info):
        // the coupon map is seeded from it.
        if (shoppingCartDescribe == null || shoppingCartDescribe.getUserInfo() == null) {
            return;
        }
        /* 用户信息相关 */
        String accessToken = SharedPreferencesUtils.getPrefString(ConfirmOrderActivityNew.this, "ACCESSTOKEN", "");
        String schoolId = SharedPreferencesUtils.getPrefString(this, "SCHOOLID", "");
        String urlString = Constant.OrderAdd;
        String schoolName = SharedPreferencesUtils.getPrefString(this, "SCHOOLNAME", "");
        String userId = SharedPreferencesUtils.getPrefString(this, "USERID", "");
        String userName = SharedPreferencesUtils.getPrefString(this, "USER_NAME", "");
        String studentCode = SharedPreferencesUtils.getPrefString(this, "STUDENTCODE", "");

        /*发票相关*/
        String invoice = "";

        /*配送相关*/
        String deliverWay = WoXueApplication.deliverWayItem != null && WoXueApplication.deliverAddress != null ? WoXueApplication.deliverWayItem.getId() : "135";
        String deliverAddress = WoXueApplication.deliverWayItem != null && WoXueApplication.deliverAddress != null ? WoXueApplication.deliverAddress.getId() : "";
        String isReceiveOwn = WoXueApplication.deliverWayItem != null && WoXueApplication.deliverAddress != null ? WoXueApplication.deliverWayItem.getIsReceiveOwn() : "true";
        /*来源*/
        String systemSource = "Android_woxueApp";
        /*产品来源*/
        String marketingSources = "Android_woxueApp";
        /*渠道来源*/
        String marketingSourcesExt = "android_woxueAndroid";
        /*备注*/
        String memo = "";


        /*拼接优惠券信息*/
        StringBuffer stringBuffer = new StringBuffer();
        // ticketList is built by hand as a JSON array with one object per class whose slot is not
        // "0". A slot "30:T1" on class "A" adds {"ticketClassCode":"A","ticketCode":"T1"}. split
        // index 1 must exist for every non-"0" slot.
        stringBuffer.append("[");
        for (int i = 0; i < shoppingCartDescribe.getClassInfo().size(); i++) {
            if (!WoXueApplication.isSelectMap.get(shoppingCartDescribe.getClassInfo().get(i).getClassCode()).equals("0")) {
                String[] ticketCode = WoXueApplication.isSelectMap.get(shoppingCartDescribe.getClassInfo().get(i).getClassCode()).split(":");
                stringBuffer.append("{");
                stringBuffer.append("\"");
                stringBuffer.append("ticketClassCode");
                stringBuffer.append("\"");
                stringBuffer.append(":");
                stringBuffer.append("\"");
                stringBuffer.append(shoppingCartDescribe.getClassInfo().get(i).getClassCode());
                stringBuffer.append("\"");
                stringBuffer.append(",");
                stringBuffer.append("\"");
                stringBuffer.append("ticketCode");
                stringBuffer.append("\"");
                stringBuffer.append(":");
                stringBuffer.append("\"");
                stringBuffer.append(ticketCode[1]);
                stringBuffer.append("\"");
                stringBuffer.append("}");
                stringBuffer.append(",");
            }
        }
        // 去掉末尾多余的逗号
        if (stringBuffer.charAt(stringBuffer.length() - 1) == ',') {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        stringBuffer.append("]");
        Log.d("urlString", stringBuffer.toString());
        Log.d("urlString", "\t" + "studentCode," + studentCode + "\t" + "userId," + userId + "\t" + "userName," + userName + "\t" + "schoolId," + schoolId + "\t" + "schoolName," + schoolName + "\t" + "classCodeList,[\"GMA153521\",\"GMA153521\"]" + "\t" + "invoice" + "\t" + "deliverWay135" + "\t" + "deliverAddress" + "\t" + "isReceiveOwn" + "\t" + "ticketList" + "\t");
        RequestParams params = new RequestParams();
        // All fields go as form body parameters. ticketList carries the array string built above.
        params.addBodyParameter("accessToken", accessToken);
        /* 用户信息相关 */
        params.addBodyParameter("studentCode", studentCode);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("userName", userName);
        params.addBodyParameter("schoolId", schoolId);
        params.addBodyParameter("schoolName", schoolName);
        /* 课程相关 */
        params.addBodyParameter("classCodeList", classCodeList);
        params.addBodyParameter("studentCode", studentCode);
        /*发票相关*/
        params.addBodyParameter("invoice", invoice);
        /*配送相关*/
        params.addBodyParameter("deliverWay", deliverWay);
        params.addBodyParameter("deliverAddress", deliverAddress);
        params.addBodyParameter("isReceiveOwn", isReceiveOwn);
        /*其余杂项*/
        params.addBodyParameter("systemSource", systemSource);
        params.addBodyParameter("marketingSources", marketingSources);
        params.addBodyParameter("marketingSourcesExt", marketingSourcesExt);
        params.addBodyParameter("memo", memo);
        /*优惠券*/
        params.addBodyParameter("ticketList", stringBuffer.toString());
        // The loading dialog covers the request. The dismiss at the end of onSuccess runs even
        // after an exception, because the catch block only logs.
        mDialog.show(LoadingDialog.LoadingType.LOADING, getResources().getString(R.string.loading));
        HttpUtils http = new HttpUtils();
        http.HttpRequestByPost(this, getResources().getString(R.string.loading), urlString, params, new IRequestCallBack() {

                    @Override
                    public void onSuccess(String response) {
                        Log.d("ClickClick", "ShoppingCartActivity : " + response);
                        try {
                            // The reply is parsed into a JSONObject. getString throws when a key
                            // is missing, which jumps to the catch block and skips everything
                            // after it.
                            JSONObject obj = NBSJSONObjectInstrumentation.init(response);
                            state = obj.getString("state");
                            error = obj.getString("error");
                            // An empty "error" means the order was created. The new order then
                            // goes on to its pay page as 我的订单's 去支付 does (signed Order/Valid,
                            // then WebViewActivity on PayMode), and the delivery and coupon choices
                            // are cleared for the next order. Any other value is shown to the user.
                            if (error.equals("")) {
                                // These four keys are read before the shared state is cleared. If
                                // any is missing, the delivery and coupon choices stay set and no
                                // pay step starts.
                                orderState = obj.getString("orderState");
                                orderError = obj.getString("orderError");
                                orderMoney = obj.getString("orderMoney");
                                orderId = obj.getString("orderId");

                                // Clearing these static fields resets the next confirm screen:
                                // onResume shows the pickup layout and calculateSum skips the
                                // coupon loop.
                                WoXueApplication.deliverWayItem = null;
                                WoXueApplication.deliverAddress = null;
                                WoXueApplication.hasAddCoupon = false;
                                new UnFinishedFragmentAdapter(ConfirmOrderActivityNew.this).checkOrderValid(JsonUtil.fromJson(response, MyOrderDescribe.class));
                            } else
                                alert(error);
                        } catch (Exception e) {
                            LogUtil.e("Exception", "Exception : " + e);
                        }
                        mDialog.dismiss();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                        // On a network failure the dialog closes and the error is only logged; the
                        // user sees no message.
                        mDialog.dismiss();
                        Log.d("ClickClick", "HttpException : " + e + " String: " + s);
                    }
                }
        );
    }

    /**
     * U2检测登录接口： 验证登录信息，如果登录失败，提示错误原因
     */
    private void getDeliveryAddress() {
        // Each call gets a new random guid, which is sent with the U2 CheckLoginV3App method and
        // asks for an access token option of "1".
        final String guid = UUID.randomUUID().toString();
        RequestParams params = new RequestParams();
        params.addBodyParameter("method", "CheckLoginV3App");
        params.addBodyParameter("appid", Constant.U2AppId);
        params.addBodyParameter("guid", guid);
        params.addBodyParameter("accessTokenOption", "1");
        HttpUtils http = new HttpUtils();
        // The progress text passed here is the logging-in string, not the loading string used by
        // the order requests.
        http.HttpRequestByPost(this, getResources().getString(R.string.logining), Constant.U2_URL, params,
                new IRequestCallBack() {
                    @Override
                    public void onSuccess(final String response) {
                        LogUtil.d("HTTP", "U2Login login = " + response);
                        try {
                            JSONObject json = NBSJSONObjectInstrumentation.init(response);
                            // Only a Status of "1" passes silently. Any other value dismisses the
                            // loading dialog if present and alerts the server's Message. JSON
                            // errors are swallowed with no feedback.
                            if (!"1".equals(json.getString("Status"))) {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                alert(json.getString("Message"));
                            }
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onFailure(final HttpException error, final String msg) {
                        LogUtil.d("HTTP", "error = " + error + "   msg = " + msg);
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        // Here the alert is posted through runOnUiThread, while the success path
                        // calls alert directly.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                alert(msg);
                            }
                        });
                    }
                });
    }

    /**
     * 调用U2检测登录接口，失败时提示错误原因
     */
    private void getFavorableGroup() {
        // Sends the same U2 CheckLoginV3App request as getDeliveryAddress, with its own random
        // guid and the same handling of Status and failures.
        final String guid = UUID.randomUUID().toString();
        RequestParams params = new RequestParams();
        params.addBodyParameter("method", "CheckLoginV3App");
        params.addBodyParameter("appid", Constant.U2AppId);
        params.addBodyParameter("guid", guid);
        params.addBodyParameter("accessTokenOption", "1");
        HttpUtils http = new HttpUtils();
        http.HttpRequestByPost(this, getResources().getString(R.string.logining), Constant.U2_URL, params,
                new IRequestCallBack() {
                    @Override
                    public void onSuccess(final String response) {
                        LogUtil.d("HTTP", "U2Login login = " + response);
                        try {
                            JSONObject json = NBSJSONObjectInstrumentation.init(response);
                            // Any Status other than "1" shows the returned Message after closing
                            // the loading dialog.
                            if (!"1".equals(json.getString("Status"))) {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                alert(json.getString("Message"));
                            }
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onFailure(final HttpException error, final String msg) {
                        LogUtil.d("HTTP", "error = " + error + "   msg = " + msg);
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        // Failures show the library's message text on the UI thread after
                        // dismissing any dialog.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                alert(msg);
                            }
                        });
                    }
                });
    }

    /**
     * 调用U2检测登录接口，失败时提示错误原因
     */
    private void getOrderAmount() {
        // Same login-check request and reply handling as getDeliveryAddress and getFavorableGroup,
        // with a new guid per call.
        final String guid = UUID.randomUUID().toString();
        RequestParams params = new RequestParams();
        params.addBodyParameter("method", "CheckLoginV3App");
        params.addBodyParameter("appid", Constant.U2AppId);
        params.addBodyParameter("guid", guid);
        params.addBodyParameter("accessTokenOption", "1");
        HttpUtils http = new HttpUtils();
        http.HttpRequestByPost(this, getResources().getString(R.string.logining), Constant.U2_URL, params,
                new IRequestCallBack() {
                    @Override
                    public void onSuccess(final String response) {
                        LogUtil.d("HTTP", "U2Login login = " + response);
                        try {
                            JSONObject json = NBSJSONObjectInstrumentation.init(response);
                            // A non-"1" Status dismisses the loading dialog if present and alerts
                            // Message. Missing keys are silently ignored.
                            if (!"1".equals(json.getString("Status"))) {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                alert(json.getString("Message"));
                            }
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onFailure(final HttpException error, final String msg) {
                        LogUtil.d("HTTP", "error = " + error + "   msg = " + msg);
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        // The failure message is shown on the UI thread, as in the other U2
                        // helpers.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                alert(msg);
                            }
                        });
                    }
                });
    }

    /**
     * 拼接订单信息后调用U2检测登录接口，失败时提示错误原因
     */
    private void newAddOrder() {
        // Reads the session values from shared preferences; USER_NAME supplies the web account
        // code.
        String urlString = Constant.OrderAdd;
        String accessToken = SharedPreferencesUtils.getPrefString(this, "ACCESSTOKEN", "");
        String appId = Constant.AppId;
        String schoolId = SharedPreferencesUtils.getPrefString(this, "SCHOOLID", "");
        String schoolName = SharedPreferencesUtils.getPrefString(this, "SCHOOLNAME", "");
        String userId = SharedPreferencesUtils.getPrefString(this, "USERID", "");
        String webAccountCode = SharedPreferencesUtils.getPrefString(this, "USER_NAME", "");
        String studentCode = SharedPreferencesUtils.getPrefString(this, "STUDENTCODE", "");
        final String guid = UUID.randomUUID().toString();


        /* 拼接订单信息 */
        StringBuffer orders = new StringBuffer();
        // Appends names directly followed by their values, with no quotes, colons or commas
        // between pairs. The braces are opened and never closed.
        orders.append("[{");
        orders.append("id").append("0");

        orders.append("isDelete").append("false");
        orders.append("webAccountCode").append(webAccountCode);
        orders.append("bOldStudent").append(userId);
        orders.append("Name").append(webAccountCode);
        orders.append("Gender").append("1");
        orders.append("Mobile").append("");
        orders.append("PhoneHead").append("");
        orders.append("PhoneBody").append("");
        orders.append("PhoneFoot").append("");
        orders.append("PhoneFoot").append("");
        orders.append("PhoneFoot").append("");
        orders.append("PhoneFoot").append("");
        orders.append("PhoneFoot").append("");
        orders.append("PhoneFoot").append("");
        orders.append("PhoneFoot").append("");
        orders.append("PhoneFoot").append("");
        orders.append("PhoneFoot").append("");
        orders.append("PhoneFoot").append("");
        orders.append("PhoneFoot").append("");
        orders.append("PhoneFoot").append("");

        // The posted body holds only the four login-check fields, the same as getDeliveryAddress,
        // with the guid made above.
        RequestParams params = new RequestParams();
        params.addBodyParameter("method", "CheckLoginV3App");
        params.addBodyParameter("appid", Constant.U2AppId);
        params.addBodyParameter("guid", guid);
        params.addBodyParameter("accessTokenOption", "1");
        HttpUtils http = new HttpUtils();
        http.HttpRequestByPost(this, getResources().getString(R.string.logining), Constant.U2_URL, params,
                new IRequestCallBack() {
                    @Override
                    public void onSuccess(final String response) {
                        LogUtil.d("HTTP", "U2Login login = " + response);
                        try {
                            JSONObject json = NBSJSONObjectInstrumentation.init(response);
                            // As in the other U2 helpers, only Status "1" passes silently;
                            // anything else dismisses the loading dialog and alerts Message.
                            if (!"1".equals(json.getString("Status"))) {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                alert(json.getString("Message"));
                            }
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onFailure(final HttpException error, final String msg) {
                        LogUtil.d("HTTP", "error = " + error + "   msg = " + msg);
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        // The failure text is alerted on the UI thread after any loading dialog is
                        // dismissed.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                alert(msg);
                            }
                        });
                    }
                });
    }

}
