/*
 * Compound view: the constructor inflates view_amount, wires both buttons to onClick and shows the
 * starting amount. Callers set the stock with setGoods_storage and may set the amount with
 * setGoodsNum. Each tap then moves the amount by one, staying between 1 and the stock, and passes
 * it to the listener.
 */
package com.zenrofen.birdnews.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrofen.birdnews.R;

/**
 * Quantity picker "- n +" kept between 1 and the stock. Each tap on - or + reports the amount,
 * also when it is already at a bound and stays the same.
 */
public class AmountView extends LinearLayout implements View.OnClickListener
{
    private int amount = 1;
    /**
     * With the default stock of 1, + changes nothing until setGoods_storage is called.
     */
    private int goods_storage = 1;
    private TextView amountTv;
    private OnAmountChangeListener mListener;

    public AmountView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_amount, this);
        amountTv = findViewById(R.id.amount_num);
        findViewById(R.id.amount_decrease).setOnClickListener(this);
        findViewById(R.id.amount_increase).setOnClickListener(this);
        amountTv.setText("" + amount);
    }

    public void setGoodsNum(int goodsNum)
    {
        // The value is shown as given, with no bounds check and no listener call.
        amount = goodsNum;
        amountTv.setText("" + amount);
    }

    public void setGoods_storage(int goods_storage)
    {
        this.goods_storage = goods_storage;
    }

    public void setOnAmountChangeListener(OnAmountChangeListener listener)
    {
        mListener = listener;
    }

    @Override
    public void onClick(View v)
    {
        // With amount 3 and stock 3, + leaves 3, but the listener is still told 3; - gives 2.
        if (v.getId() == R.id.amount_decrease && amount > 1)
        {
            amount--;
        } else if (v.getId() == R.id.amount_increase && amount < goods_storage)
        {
            amount++;
        }
        amountTv.setText("" + amount);
        if (mListener != null)
        {
            mListener.onAmountChange(this, amount);
        }
    }

    public interface OnAmountChangeListener
    {
        void onAmountChange(View view, int amount);
    }
}
