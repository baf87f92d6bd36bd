/*
 * Builds the shop's order confirmation screen. onCreate reads the goods kind, quantity, goods id
 * and sku from the launching Intent, then posts one of five getOrder requests chosen by
 * goods_type. A successful reply goes to initOrderData, which fills the address, goods list,
 * subtotal, freight, points and coupon rows. The payable amount lives as a decimal string in
 * orderPrice and changes only through PriceUtils, from the points toggle and the coupon popup.
 * Address and invoice details come back from child screens through onActivityResult; confirm then
 * posts the matching make request, and onOrderSuccess opens the payment screen with the server's
 * order number and amount.
 */
package com.zenrofen.birdnews.shop;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.main.PayConstantActivity;
import com.zenrofen.birdnews.shop.adapter.CreateOrderGoodsListAdapter;
import com.zenrofen.birdnews.shop.adapter.OrderCouponListAdapter;
import com.zenrofen.birdnews.shop.bean.InitOrderBean;
import com.zenrofen.birdnews.user.AddressActivity;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.LoadingDialog;
import com.zenrofen.birdnews.utils.MyToast;
import com.zenrofen.birdnews.utils.PriceUtils;
import com.zenrofen.birdnews.utils.TimeUtils;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order state sits in plain fields shared by the network callbacks, the click handlers and
 * onActivityResult, so a value set by one path is what a later request sends.
 */
public class CreateOrderActivity extends AppCompatActivity {
    @BindView(R.id.address_phone)
    TextView addressPhone;
    @BindView(R.id.name_address)
    TextView addressName;
    @BindView(R.id.address_tv)
    TextView addressTv;
    @BindView(R.id.goods_list)
    ListView goodsListView;
    @BindView(R.id.order_note_edit)
    EditText orderNoteEdit;
    @BindView(R.id.btn_select)
    ImageView selectBtn;
    @BindView(R.id.money)
    TextView couponMoney;
    @BindView(R.id.name)
    TextView couponName;
    @BindView(R.id.time)
    TextView couponTime;
    @BindView(R.id.deliver_fee)
    TextView deliverFeeTv;

    /**
     * Row showing the chosen coupon; it is made visible on picking a coupon and hidden again when
     * the no-coupon option clears it.
     */
    @BindView(R.id.coupon)
    LinearLayout coupon;
    /**
     * Entry that opens the coupon popup; initOrderData makes it visible only when the reply lists
     * at least one coupon.
     */
    @BindView(R.id.coupon_lay)
    RelativeLayout couponLay;
    @BindView(R.id.order_num)
    TextView orderNumTv;

    /**
     * Points row, made visible only when the reply allows a nonzero number of points to be used.
     */
    @BindView(R.id.score_lay)
    LinearLayout scoreLay;
    @BindView(R.id.score_tv)
    TextView scoreTv;
    @BindView(R.id.order_price)
    TextView orderPriceTv;
    @BindView(R.id.total_money)
    TextView totalMoneyTv;
    @BindView(R.id.total_price)
    TextView totalPriceTv;
    @BindView(R.id.tv_invoice)
    TextView invoiceTv;
    @BindView(R.id.buy_note_lay)
    LinearLayout buyNoteLay;
    @BindView(R.id.buy_note)
    TextView buyNoteTv;
    @BindView(R.id.layout)
    RelativeLayout mLayout;
    @BindView(R.id.num_buy)
    TextView buyNum;
    /**
     * Prompt shown when the loaded order carries no address; hidden as soon as an address comes
     * back from the address screen.
     */
    @BindView(R.id.no_address)
    TextView no_address;

    /**
     * Index into coupon_lists of the coupon whose money is currently taken off orderPrice; it only
     * means something while isCoupon is true, and it is read to add that money back before
     * switching or clearing.
     */
    private int couponPosition;
    private PopupWindow mPopWindow;
    private int userId;
    /**
     * Read from the Intent and sent only for goods_type 0, to both the getOrder and the make
     * request.
     */
    private String ids;
    private int num;
    private int goods_id;
    /**
     * Id of the first goods entry in the reply, set only when goods_type is not 0; the non-regular
     * make requests send it as "id" in place of goods_id.
     */
    private int activityId;
    private String sku;
    private String type;
    /**
     * Points sent with a regular order: 0 while the points toggle is off, max_use_integral while
     * it is on.
     */
    private int integral;
    /**
     * Chosen coupon id, 0 meaning none; only createGoodsOrder sends it.
     */
    private int coupon_id;
    /**
     * Money value of max_use_integral points as given by the reply; the points toggle adds or
     * subtracts exactly this amount.
     */
    private int integral_money;
    /**
     * Stays 0 until the reply carries an address or one is picked on the address screen.
     */
    private int address_id;
    /**
     * True while a coupon's money is deducted from orderPrice; it decides whether that money must
     * be added back on switching or clearing.
     */
    private boolean isCoupon = false;
    /**
     * Tracks whether the coupon popup is open, so the back key closes the popup first instead of
     * the screen.
     */
    private boolean isPopShow;
    /**
     * Running payable amount as a decimal string: goods subtotal plus freight, minus the active
     * points and coupon deductions.
     */
    private String orderPrice;

    private List<InitOrderBean.DataBean.CouponListsBean> coupon_lists;
    private MyToast myToast;
    private String user_note;

    private Dialog dialog;
    private int max_use_integral;
    /**
     * Picks both the getOrder endpoint in onCreate and the make endpoint in confirm; 0 is the
     * regular goods path, and 1 to 4 are the other kinds.
     */
    private int goods_type;
    /**
     * Set in confirm just before the make request and forwarded to the payment screen; 6 for
     * goods_type 4, 1 for every other handled kind.
     */
    private int order_type;
    /**
     * Invoice fields start as 0 or empty strings, which is what the make requests send if the
     * invoice screen never returns a result.
     */
    private int invoice_type = 0;
    private int own = 0;
    private String company_name = "";
    private String ident_number = "";
    private String mobile = "";
    private String email = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_order);
        ButterKnife.bind(this);
        userId = UserUtils.getUserId(this);
        myToast = new MyToast(this);
        dialog = LoadingDialog.createLoadingDialog(this);
        // The loading dialog is shown before the request; each callback path below dismisses it,
        // and success does so at the end of initOrderData.
        dialog.show();
        goods_type = getIntent().getIntExtra("goods_type", 0);
        num = getIntent().getIntExtra("num", 0);
        goods_id = getIntent().getIntExtra("goods_id", 0);
        sku = getIntent().getStringExtra("sku");
        // Only goods_type 0 reads ids and type, because only the regular order endpoint takes
        // them.
        if (goods_type == 0) {
            type = getIntent().getStringExtra("type");
            ids = getIntent().getStringExtra("ids");
            initGoodsOrder(num, goods_id, sku, ids, type);
        } else if (goods_type == 1) {
            initSeckillOrder(num, goods_id, sku);
        } else if (goods_type == 2) {
            initSpreeOrder(num, goods_id, sku);
        } else if (goods_type == 3) {
            initGroupOrder(num, goods_id, sku);
        } else if (goods_type == 4) {
            initCrazyOrder(num, goods_id, sku);
        }
    }

    /**
     * Posts user, goods id, quantity and sku to the seckill getOrder endpoint. On a success flag
     * the whole reply is parsed by Gson into InitOrderBean, and its data goes to initOrderData. On
     * a failure flag the server message is toasted and the dialog closed; on a network error the
     * dialog is only closed.
     */
    private void initSeckillOrder(int num, int goods_id, String sku) {
        OkHttpUtils
                .post()
                .url("http://shop.example/seckill_order/getOrder")
                .addParams("user_id", "" + userId)
                .addParams("id", "" + goods_id)
                .addParams("num", "" + num)
                .addParams("sku", "" + sku)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, false);
                        if (jsonUtils.success()) {
                            Gson gson = new Gson();
                            InitOrderBean initOrderBean = gson.fromJson(response, InitOrderBean.class);
                            InitOrderBean.DataBean data = initOrderBean.getData();
                            // No dismiss here: initOrderData closes the dialog once the screen is
                            // filled.
                            initOrderData(data);
                        } else {
                            myToast.show(jsonUtils.getMessage());
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Same request and reply handling as initSeckillOrder, sent to the spree getOrder endpoint.
     */
    private void initSpreeOrder(int num, int goods_id, String sku) {
        OkHttpUtils
                .post()
                .url("http://shop.example/spree_order/getOrder")
                .addParams("user_id", "" + userId)
                .addParams("id", "" + goods_id)
                .addParams("num", "" + num)
                .addParams("sku", "" + sku)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, false);
                        if (jsonUtils.success()) {
                            Gson gson = new Gson();
                            InitOrderBean initOrderBean = gson.fromJson(response, InitOrderBean.class);
                            InitOrderBean.DataBean data = initOrderBean.getData();
                            initOrderData(data);
                        } else {
                            myToast.show(jsonUtils.getMessage());
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Same request and reply handling as initSeckillOrder, sent to the crazy getOrder endpoint.
     */
    private void initCrazyOrder(int num, int goods_id, String sku) {
        OkHttpUtils
                .post()
                .url("http://shop.example/crazy_order/getOrder")
                .addParams("user_id", "" + userId)
                .addParams("id", "" + goods_id)
                .addParams("num", "" + num)
                .addParams("sku", "" + sku)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, false);
                        if (jsonUtils.success()) {
                            Gson gson = new Gson();
                            InitOrderBean initOrderBean = gson.fromJson(response, InitOrderBean.class);
                            InitOrderBean.DataBean data = initOrderBean.getData();
                            initOrderData(data);
                        } else {
                            myToast.show(jsonUtils.getMessage());
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Same request and reply handling as initSeckillOrder, sent to the group getOrder endpoint.
     */
    private void initGroupOrder(int num, int goods_id, String sku) {
        OkHttpUtils
                .post()
                .url("http://shop.example/group_order/getOrder")
                .addParams("user_id", "" + userId)
                .addParams("id", "" + goods_id)
                .addParams("num", "" + num)
                .addParams("sku", "" + sku)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, false);
                        if (jsonUtils.success()) {
                            Gson gson = new Gson();
                            InitOrderBean initOrderBean = gson.fromJson(response, InitOrderBean.class);
                            InitOrderBean.DataBean data = initOrderBean.getData();
                            initOrderData(data);
                        } else {
                            myToast.show(jsonUtils.getMessage());
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Regular goods variant of the getOrder request; it adds ids and type to the common parameters
     * and otherwise handles the reply like the other init methods.
     */
    private void initGoodsOrder(int num, int id, final String sku, String ids, String type) {
        OkHttpUtils
                .post()
                .url("http://shop.example/order/getOrder")
                .addParams("user_id", "" + userId)
                .addParams("id", "" + id)
                .addParams("num", "" + num)
                .addParams("sku", "" + sku)
                .addParams("ids", ids)
                .addParams("type", type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, false);
                        if (jsonUtils.success()) {
                            Gson gson = new Gson();
                            InitOrderBean initOrderBean = gson.fromJson(response, InitOrderBean.class);
                            InitOrderBean.DataBean data = initOrderBean.getData();
                            initOrderData(data);
                        } else {
                            myToast.show(jsonUtils.getMessage());
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Fills every order row from the parsed reply and derives the starting orderPrice. The
     * subtotal comes from the goods rows; freight is added after the subtotal labels are set, and
     * the method ends by dismissing the loading dialog.
     */
    private void initOrderData(InitOrderBean.DataBean data) {
        InitOrderBean.DataBean.AddressInfoBean address_info = data.getAddress_info();
        // A non-null street address is taken to mean the user has a saved address; otherwise the
        // no-address prompt shows and address_id stays 0.
        if (address_info.getAddress() != null) {
            address_id = address_info.getId();
            addressName.setText(address_info.getUsername());
            addressPhone.setText(address_info.getPhone());
            String address = address_info.getProvince_name() + address_info.getCity_name() + address_info.getArea_name() + address_info.getAddress();
            addressTv.setText(address);
        } else {
            no_address.setVisibility(View.VISIBLE);
        }
        List<InitOrderBean.DataBean.GoodsListsBean> goods_lists = data.getGoods_lists();
        CreateOrderGoodsListAdapter orderGoodsListAdapter = new CreateOrderGoodsListAdapter(this, goods_lists);
        goodsListView.setAdapter(orderGoodsListAdapter);
        int buy_num = 0;
        String totalMoney = "";
        // Sums price times count over all goods as strings through PriceUtils. For example, rows
        // ("10.50", 2) and ("3", 1) give "10.50"×"2" first and then add "3"×"1", a total worth 24;
        // the empty-string check only marks the first row.
        for (int i = 0; i < goods_lists.size(); i++) {
            // Goods counts arrive as strings, so a non-numeric count throws NumberFormatException
            // here.
            int num = Integer.parseInt(goods_lists.get(i).getGoods_num());
            String shop_price = goods_lists.get(i).getShop_price();
            buy_num += num;
            if (totalMoney.equals("")) {
                totalMoney = PriceUtils.mul(shop_price, "" + num);
            } else {
                String mul = PriceUtils.mul(shop_price, "" + num);
                totalMoney = PriceUtils.add(totalMoney, mul);
            }

        }
        // Non-regular kinds identify the order by the first goods entry's id; this reads index 0,
        // so such replies are expected to list at least one goods entry.
        if (goods_type != 0) {
            activityId = goods_lists.get(0).getId();
        }
        buyNum.setText("购买数量：" + buy_num);
        // The rounded subtotal is shown in both the subtotal and total labels before freight is
        // added, so those labels exclude freight while orderPriceTv includes it.
        orderPrice = PriceUtils.roundDown2(totalMoney);
        totalMoneyTv.setText("小计：" + orderPrice);
        if (!data.getBuy_note().equals("")) {
            buyNoteLay.setVisibility(View.VISIBLE);
            buyNoteTv.setText(data.getBuy_note());
        }
        // With a zero allowance the points fields keep 0, so the toggle later adds or subtracts
        // "0" and leaves the price unchanged.
        if (data.getMax_use_integral() != 0) {
            scoreLay.setVisibility(View.VISIBLE);
            max_use_integral = data.getMax_use_integral();
            integral_money = data.getIntegral_money();
            scoreTv.setText("共" + data.getUser_points() + "积分，可使用" + max_use_integral + "积分抵扣" + integral_money + "元");
        }
        totalPriceTv.setText("¥" + orderPrice);
        Double freight_money = data.getFreight_money();

        deliverFeeTv.setText("¥" + freight_money);
        coupon_lists = data.getCoupon_lists();
        if (coupon_lists.size() > 0) {
            couponLay.setVisibility(View.VISIBLE);
        }
        orderNumTv.setText("共" + buy_num + "件");
        // Adding freight here makes orderPrice the base that the points and coupon handlers later
        // subtract from and add back to.
        orderPrice = PriceUtils.add(orderPrice, "" + freight_money);
        setOrderPrice();
        dialog.dismiss();
    }


    /**
     * Handles taps on the address row, points toggle, invoice row and coupon entry.
     */
    @OnClick({R.id.address_lay, R.id.btn_select, R.id.invoice_lay, R.id.coupon_lay})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_lay:
                Intent addressIntent = new Intent(this, AddressActivity.class);
                addressIntent.putExtra("type", 1);
                // Request code 1 is matched in onActivityResult to take back the picked address.
                startActivityForResult(addressIntent, 1);
                break;
            case R.id.btn_select:
                // The toggle reverses its own deduction: with orderPrice "105" and integral_money
                // 5, turning it on gives 100 and turning it off brings it back to 105.
                if (selectBtn.isSelected()) {
                    selectBtn.setSelected(false);
                    integral = 0;
                    orderPrice = PriceUtils.add(orderPrice, "" + integral_money);
                    setOrderPrice();
                } else {
                    selectBtn.setSelected(true);
                    integral = max_use_integral;
                    orderPrice = PriceUtils.sub(orderPrice, "" + integral_money);
                    setOrderPrice();
                }
                break;
            case R.id.invoice_lay:
                // Passes the current invoice choice so the invoice screen can start from it;
                // request code 11 brings the edited values back.
                Intent intent = new Intent(this, InvoiceActivity.class);
                intent.putExtra("invoice_type", invoice_type);
                intent.putExtra("own", own);
                intent.putExtra("mobile", mobile);
                intent.putExtra("email", email);
                intent.putExtra("company_name", company_name);
                intent.putExtra("ident_number", ident_number);
                startActivityForResult(intent, 11);
                break;
            case R.id.coupon_lay:
                showCouponPopWindow();
                break;
        }
    }

    /**
     * Only the request code and a non-null Intent are checked, so any screen returning data under
     * codes 1 or 11 overwrites the address or invoice fields; the result code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            switch (requestCode) {
                case 1:
                    no_address.setVisibility(View.GONE);
                    address_id = data.getIntExtra("address_id", 0);
                    addressPhone.setText(data.getStringExtra("phone"));
                    addressName.setText(data.getStringExtra("name"));
                    addressTv.setText(data.getStringExtra("address"));
                    break;
                case 11:
                    invoice_type = data.getIntExtra("invoice_type", 0);
                    own = data.getIntExtra("own", 0);
                    company_name = data.getStringExtra("company_name");
                    ident_number = data.getStringExtra("ident_number");
                    mobile = data.getStringExtra("mobile");
                    email = data.getStringExtra("email");
                    // The display text for the invoice choice comes ready-made from the invoice
                    // screen.
                    invoiceTv.setText(data.getStringExtra("invoiceStr"));
                    break;
            }
        }
    }

    /**
     * Only writes the label, so callers must update orderPrice before calling it.
     */
    private void setOrderPrice() {
        orderPriceTv.setText("¥" + orderPrice);
    }

    /**
     * Takes the note text at tap time, sets order_type for the payment screen and posts the make
     * request that matches goods_type.
     */
    public void confirm(View view) {
        user_note = orderNoteEdit.getText().toString();
        if (goods_type == 0) {
            order_type = 1;
            createGoodsOrder();
        } else if (goods_type == 1) {
            order_type = 1;
            createSecKillOrder();

        } else if (goods_type == 2) {
            order_type = 1;
            createSpreeOrder();

        } else if (goods_type == 3) {
            order_type = 1;
            createGroupOrder();

        } else if (goods_type == 4) {
            order_type = 6;
            createCrazyOrder();
        }
    }

    /**
     * Posts the crazy make request. It sends activityId rather than goods_id and carries no coupon
     * or points; any reply goes to onOrderSuccess, while a network error only closes the dialog.
     */
    private void createCrazyOrder() {
        dialog.show();
        OkHttpUtils
                .post()
                .url("http://shop.example/crazy_order/make")
                .addParams("user_id", "" + userId)
                .addParams("id", "" + activityId)
                .addParams("sku", sku)
                .addParams("num", "" + num)
                .addParams("address_id", "" + address_id)
                .addParams("user_note", user_note)
                .addParams("invoice_type", "" + invoice_type)
                .addParams("own", "" + own)
                .addParams("company_name", company_name)
                .addParams("ident_number", ident_number)
                .addParams("mobile", mobile)
                .addParams("email", email)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        onOrderSuccess(response);
                    }
                });
    }

    /**
     * Same parameters and handling as createCrazyOrder, sent to the seckill make endpoint.
     */
    private void createSecKillOrder() {
        dialog.show();
        OkHttpUtils
                .post()
                .url("http://shop.example/seckill_order/make")
                .addParams("user_id", "" + userId)
                .addParams("id", "" + activityId)
                .addParams("sku", sku)
                .addParams("num", "" + num)
                .addParams("address_id", "" + address_id)
                .addParams("user_note", user_note)
                .addParams("invoice_type", "" + invoice_type)
                .addParams("own", "" + own)
                .addParams("company_name", company_name)
                .addParams("ident_number", ident_number)
                .addParams("mobile", mobile)
                .addParams("email", email)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        onOrderSuccess(response);
                    }
                });
    }

    /**
     * Same parameters and handling as createCrazyOrder, sent to the spree make endpoint.
     */
    private void createSpreeOrder() {
        dialog.show();
        OkHttpUtils
                .post()
                .url("http://shop.example/spree_order/make")
                .addParams("user_id", "" + userId)
                .addParams("id", "" + activityId)
                .addParams("sku", sku)
                .addParams("num", "" + num)
                .addParams("address_id", "" + address_id)
                .addParams("user_note", user_note)
                .addParams("invoice_type", "" + invoice_type)
                .addParams("own", "" + own)
                .addParams("company_name", company_name)
                .addParams("ident_number", ident_number)
                .addParams("mobile", mobile)
                .addParams("email", email)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        onOrderSuccess(response);
                    }
                });
    }

    /**
     * Same parameters and handling as createCrazyOrder, sent to the group make endpoint.
     */
    private void createGroupOrder() {
        dialog.show();
        OkHttpUtils
                .post()
                .url("http://shop.example/group_order/make")
                .addParams("user_id", "" + userId)
                .addParams("id", "" + activityId)
                .addParams("sku", sku)
                .addParams("num", "" + num)
                .addParams("address_id", "" + address_id)
                .addParams("user_note", user_note)
                .addParams("invoice_type", "" + invoice_type)
                .addParams("own", "" + own)
                .addParams("company_name", company_name)
                .addParams("ident_number", ident_number)
                .addParams("mobile", mobile)
                .addParams("email", email)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        onOrderSuccess(response);

                    }
                });
    }

    /**
     * Regular goods make request. Unlike the other kinds it sends goods_id, ids, type, coupon_id
     * and integral, so the chosen coupon and points reach the server only on this path.
     */
    private void createGoodsOrder() {

        dialog.show();
        OkHttpUtils
                .post()
                .url("http://shop.example/order/make")
                .addParams("user_id", "" + userId)
                .addParams("ids", ids)
                .addParams("id", "" + goods_id)
                .addParams("sku", sku)
                .addParams("num", "" + num)
                .addParams("coupon_id", "" + coupon_id)
                .addParams("type", "" + type)
                .addParams("integral", "" + integral)
                .addParams("address_id", "" + address_id)
                .addParams("user_note", user_note)
                .addParams("invoice_type", "" + invoice_type)
                .addParams("own", "" + own)
                .addParams("company_name", company_name)
                .addParams("ident_number", ident_number)
                .addParams("mobile", mobile)
                .addParams("email", email)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        onOrderSuccess(response);
                    }
                });
    }

    /**
     * Shared reply handler for every make request. On a success flag it opens the payment screen
     * with the order number, the amount and order_type; otherwise it toasts the server message,
     * and either way the dialog is closed.
     */
    private void onOrderSuccess(String response) {
        JsonUtils jsonUtils = new JsonUtils(response, false);
        if (jsonUtils.success()) {
            JSONObject data = jsonUtils.getData();
            try {
                String order_sn = data.getString("order_sn");
                // The amount handed on is the server's pay_money, not the locally computed
                // orderPrice, and it is passed as a string.
                double pay_money = data.getDouble("pay_money");
                Intent intent = new Intent(this, PayConstantActivity.class);
                intent.putExtra("order_sn", order_sn);
                intent.putExtra("pay_money", "" + pay_money);
                intent.putExtra("order_type", order_type);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {

            myToast.show(jsonUtils.getMessage());
        }
        dialog.dismiss();
    }


    /**
     * Builds a new bottom popup listing coupon_lists each time the coupon entry is tapped. Picking
     * a row swaps the active deduction, the no-coupon view removes it, and the screen behind is
     * dimmed while the popup is open.
     */
    private void showCouponPopWindow() {
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_coupon_shop, null);
        ListView listView = popView.findViewById(R.id.list_view);
        TextView no_coupon = popView.findViewById(R.id.no_coupon);
        listView.setAdapter(new OrderCouponListAdapter(this, coupon_lists));
        // A fresh popup replaces mPopWindow on every call; the back-key handler and the list
        // listeners use whichever was built last.
        mPopWindow = new PopupWindow(popView);
        mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopWindow.setOutsideTouchable(true);
        // A semi-transparent black background is set; outside touches and the back key can dismiss
        // the popup.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        mPopWindow.setBackgroundDrawable(dw);
        mPopWindow.setAnimationStyle(R.style.pop_anim);
        mPopWindow.showAtLocation(mLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        isPopShow = true;
        // Dims the activity window; the dismiss listener restores full opacity whatever closes the
        // popup.
        backgroundAlpha(0.5f);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isPopShow = false;
                backgroundAlpha(1f);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing first runs the dismiss listener, which clears isPopShow and undims
                // the screen before the price work below.
                mPopWindow.dismiss();
                // Give back the discount of the coupon chosen before
                if (isCoupon) {
                    orderPrice = PriceUtils.add(orderPrice, "" + coupon_lists.get(couponPosition).getMoney());
                }
                isCoupon = true;
                // The index is replaced only after the previous coupon's money has been added
                // back, since that add-back reads the old index.
                couponPosition = position;
                coupon.setVisibility(View.VISIBLE);
                coupon_id = coupon_lists.get(position).getId();
                // Coupon money is a float, so it reaches PriceUtils through its float text form.
                float money = coupon_lists.get(position).getMoney();
                couponMoney.setText("" + money);
                couponName.setText(coupon_lists.get(position).getName());
                couponTime.setText(TimeUtils.timeToDay(coupon_lists.get(position).getUse_start_time()) + "-" + TimeUtils.timeToDay(coupon_lists.get(position).getUse_end_time()));
                // With orderPrice "100" and coupon A worth 10, picking A gives 90; then picking
                // coupon B worth 5 adds 10 back to 100 and subtracts 5, giving 95.
                orderPrice = PriceUtils.roundDown2(PriceUtils.sub(orderPrice, "" + money));
                setOrderPrice();
            }
        });
        // Clears the coupon only when one is active; tapping it with none chosen just closes the
        // popup.
        no_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                if (isCoupon) {
                    coupon.setVisibility(View.GONE);
                    isCoupon = false;
                    // Resetting to 0 means a later regular make request sends no coupon.
                    coupon_id = 0;
                    // Returns the deduction of the coupon at couponPosition, so orderPrice goes
                    // back to its value before any coupon.
                    orderPrice = PriceUtils.add(orderPrice, "" + coupon_lists.get(couponPosition).getMoney());
                    setOrderPrice();
                }
            }
        });
    }

    /**
     * Sets the alpha of this activity's own window, 0.5 while the coupon popup is open and 1
     * after, and keeps the dim-behind flag on.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * A back press first closes an open coupon popup and only finishes the screen when none is
     * open; either way the key event is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isPopShow) {
                mPopWindow.dismiss();
                isPopShow = false;
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes the screen without placing an order; it takes a View so it can serve as a click
     * handler.
     */
    public void back(View view) {
        finish();
    }
}
