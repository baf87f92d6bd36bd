/*
 * Shows one prize record of the signed-in user and runs its claim flow. onCreate reads the record
 * id and user id, shows the loading dialog and calls getDetails, whose parsed response goes to
 * setDetails; setDetails fills the views and also stores status, is_real and address_id for later
 * clicks. The confirm button then calls confirmGet at status 0, where a physical prize needs an
 * address first, or confirmGetGoods at status 2. The address row opens AddressActivity with
 * request code 1, and onActivityResult copies the chosen address back. A successful claim reloads
 * the details, and a response with code 250 opens PayConstantActivity instead.
 */
package com.zenrofen.birdnews.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.main.PayConstantActivity;
import com.zenrofen.birdnews.user.adapter.LogisticsListAdapter;
import com.zenrofen.birdnews.user.bean.LogisticsBean;
import com.zenrofen.birdnews.user.bean.PrizeInfoBean;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.LoadingDialog;
import com.zenrofen.birdnews.utils.MyToast;
import com.zenrofen.birdnews.utils.TimeUtils;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PrizeDetailsActivity extends AppCompatActivity {

    @BindView(R.id.activity_name)
    TextView activityName;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.get_time)
    TextView getTime;
    @BindView(R.id.validity_time)
    TextView validityTime;
    @BindView(R.id.address_phone)
    TextView addressPhone;
    @BindView(R.id.name_address)
    TextView addressName;
    @BindView(R.id.address_tv)
    TextView addressTv;
    @BindView(R.id.no_address)
    TextView no_address;
    @BindView(R.id.btn_confirm)
    TextView confirmBtn;
    @BindView(R.id.is_real)
    TextView isReal;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.logistics_fee)
    TextView logisticsFeeTv;
    @BindView(R.id.address_lay)
    LinearLayout addressLay;
    /**
     * Chosen shipping address id, where 0 means none chosen; it is set from the server's
     * address_info or from the AddressActivity result, and confirmGet sends it as address_id.
     */
    private int address_id=0;
    /**
     * Prize record id from the "id" intent extra; it is sent as "id" with all three requests.
     */
    private int id;
    private int userId;
    /**
     * Last status from the server; setDetails labels the values 0 to 3, and onClick acts only on 0
     * and 2.
     */
    private int status;
    private Dialog dialog;
    private MyToast myToast;
    /**
     * Set in setDetails; onClick requires an address only when it is 1.
     */
    private int is_real;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prize_details);
        ButterKnife.bind(this);
        // One dialog is reused by the whole screen: it is shown here and again in confirmGet, and
        // dismissed by the request callbacks or at the end of setDetails.
        dialog = LoadingDialog.createLoadingDialog(this);
        dialog.show();
        myToast = new MyToast(this);
        userId=UserUtils.getUserId(this);
        // It falls back to 0 when the extra is absent, and that 0 is still sent to the server.
        id= getIntent().getIntExtra("id",0);
        getDetails();
    }

    /**
     * The dialog is dismissed here only on error or a non-success body; on success setDetails
     * dismisses it after rendering.
     */
    private void  getDetails(){
        OkHttpUtils
                .get()
                .url("http://user.newsapp.example/my_prize/info")
                .addParams("user_id", "" + userId)
                .addParams("id", ""+ id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils=new JsonUtils(response,false);
                        if (jsonUtils.success()){
                            // The same response is parsed a second time with Gson to get typed
                            // access to the data object.
                            PrizeInfoBean infoBean=new Gson().fromJson(response,PrizeInfoBean.class);
                            PrizeInfoBean.DataBean data=infoBean.getData();
                            setDetails(data);
                        }else {
                            dialog.dismiss();
                        }
                    }
                });
    }

    private void setDetails(PrizeInfoBean.DataBean data){
        status = data.getStatus();
        // A status outside 0 to 3 leaves the button with its layout text.
        if (status==0){
            confirmBtn.setText("确认领取");
        }else if (status==1){
            confirmBtn.setText("待发货");
        }else if (status==2){
            confirmBtn.setText("确认收货");
        }else if (status==3){
            confirmBtn.setText("已完成");
        }
        // get_time is used twice: as the win time here and as the start of the validity range
        // below.
        getTime.setText("中奖时间："+TimeUtils.timeToData(data.getGet_time()));

        int prize_type=data.getPrize_type();
        // Only prize_type 1 and 2 set an activity name; any other value leaves the view unchanged.
        if (prize_type==1){
            activityName.setText("活动名称：疯狂之夜");
        }else if (prize_type==2){
            activityName.setText("活动名称：积分抓娃娃");
        }

        name.setText("奖品："+data.getPrize_name());
        is_real = data.getIs_real(); //1为实物，0为虚拟物品
        logisticsFeeTv.setText("邮费："+data.getShipping_price()+"元");
        if (is_real == 0){
            isReal.setText("属性：虚拟产品");
        }else if (is_real == 1){
            isReal.setText("属性：实物");
           // The address block is made visible only for physical prizes; virtual prizes keep its
           // layout visibility.
           addressLay.setVisibility(View.VISIBLE);
            List<PrizeInfoBean.DataBean.sendListBean> send_lists = data.getSend_lists();
            // The list adapter is set only when there are send entries, so an empty list leaves
            // the ListView without new rows.
            if (send_lists.size() > 0){
                List<LogisticsBean> logisticsBeanList = new ArrayList<>();
                // Only time and status are copied from each send entry, kept in server order.
                for (int i = 0;i<send_lists.size();i++){
                    LogisticsBean logisticsBean = new LogisticsBean();
                    logisticsBean.setTime(send_lists.get(i).getTime());
                    logisticsBean.setStatus(send_lists.get(i).getStatus());
                    logisticsBeanList.add(logisticsBean);
                }
              listView.setAdapter(new LogisticsListAdapter(PrizeDetailsActivity.this,logisticsBeanList));
            }
        }
        validityTime.setText("有效期："+TimeUtils.timeToData(data.getGet_time())+"至"+TimeUtils.timeToData(data.getEnd_time()));
        PrizeInfoBean.DataBean.AddressInfoBean address_info = data.getAddress_info();
        // An address id of 0 means no saved address, so the hint is shown and address_id keeps its
        // current value.
        if (address_info.getId()==0){
            no_address.setVisibility(View.VISIBLE);
        }else {
            address_id = address_info.getId();
            addressPhone.setText(address_info.getPhone());
            addressName.setText(address_info.getUsername());
            // The parts are joined with no separator, so the province, city, area and street come
            // out as one continuous string.
            String address =address_info.getProvince_name()+ address_info.getCity_name()+address_info.getArea_name()+address_info.getAddress();
            addressTv.setText(address);
        }
        dialog.dismiss();
    }

    @OnClick({R.id.btn_confirm, R.id.address_lay})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Status 1 and 3 do nothing on click, because each branch checks for 0 or 2.
                if (status==0){
                    if (is_real == 1){
                        // For a physical prize with no address, only a toast is shown and no
                        // request is sent. Virtual prizes skip this check and send address_id as
                        // it is, which is normally 0.
                        if (address_id==0){
                            myToast.show("请选择收货地址");
                        }else {
                            confirmGet();
                        }
                    }else {
                        confirmGet();
                    }
                }else if (status==2){
                    confirmGetGoods();
                }
                break;
            case R.id.address_lay:
                // The type 1 extra and request code 1 pair with the case 1 branch in
                // onActivityResult, which reads the returned address.
                Intent addressIntent=new Intent(PrizeDetailsActivity.this, AddressActivity.class);
                addressIntent.putExtra("type", 1);
                startActivityForResult(addressIntent, 1);
                break;
        }
    }

    /**
     * It sends no address and shows no dialog; a successful reply closes the screen.
     */
    private void confirmGetGoods(){
        OkHttpUtils
                .get()
                .url("http://user.newsapp.example/my_prize/surePrize")
                .addParams("user_id", "" + userId)
                .addParams("id", ""+ id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils=new JsonUtils(response,false);
                        if (jsonUtils.success()){
                            finish();
                        }
                        // The server message is shown on both outcomes, including after finish()
                        // on success.
                        myToast.show(jsonUtils.getMessage());

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the address screen returns no intent, the current address stays. The resultCode is
        // not checked.
        if (data!=null){
            switch (requestCode){
                case 1:
                    no_address.setVisibility(View.GONE);
                    // A missing extra sets address_id back to 0, so confirm again asks for an
                    // address.
                    address_id = data.getIntExtra("address_id",0);
                    addressPhone.setText(data.getStringExtra("phone"));
                    addressName.setText(data.getStringExtra("name"));
                    addressTv.setText(data.getStringExtra("address"));
                    break;
            }
        }
    }

    /**
     * The dialog shown here is dismissed by onError or by the final dismiss in onResponse.
     */
    private void confirmGet(){
        dialog.show();
    OkHttpUtils
            .get()
            .url("http://user.newsapp.example/my_prize/getPrize")
            .addParams("user_id", "" + userId)
            .addParams("id", ""+ id)
            .addParams("address_id", ""+ address_id)
            .build()
            .execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    dialog.dismiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    JsonUtils jsonUtils=new JsonUtils(response,false);
                    if (jsonUtils.success()){
                        // On success getDetails reloads the record, so the new status and button
                        // text come from the server.
                        getDetails();
                    }else {
                        // Code 250 carries an order in "data"; its order_sn, pay_money and
                        // order_type are passed to PayConstantActivity, and this screen stays open
                        // underneath.
                        if (jsonUtils.getCode() == 250){
                            try {
                                JSONObject data = new JSONObject(response).getJSONObject("data");
                                dialog.dismiss();
                                Intent intent = new Intent(PrizeDetailsActivity.this, PayConstantActivity.class);
                                intent.putExtra("order_sn",data.getString("order_sn"));
                                intent.putExtra("pay_money",data.getString("pay_money"));
                                intent.putExtra("order_type",data.getInt("order_type"));
                                startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                                          }else {
                        myToast.show(jsonUtils.getMessage());

                        }
                    }
                    // This runs after every branch, so the dialog is dismissed even while the
                    // reload started on success is still pending.
                    dialog.dismiss();
                }
            });
}

    public void back(View view) {
        finish();
    }
}
