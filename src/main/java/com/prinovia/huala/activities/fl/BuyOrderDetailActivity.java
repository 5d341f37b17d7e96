/*
 * Shows an order detail screen whose pay button opens a bottom sheet for choosing a payment
 * method; tapping the sheet's bank card label opens a second sheet that lists bank names. Choosing
 * a row in that list writes the pick back into the first sheet. The two popups share state through
 * fields: selectedIndex marks the checked row, selectedBank holds the label text, and bankCardView
 * points at the label in the most recently opened pay sheet. ButterKnife.bind wires the pay button
 * to onViewClicked, and onDestroy dismisses whichever popups the fields still reference.
 */
package com.prinovia.huala.activities.fl;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinovia.huala.R;
import com.prinovia.huala.adapter.ItemListAdapter;
import com.prinovia.huala.adapter3.ViewHolder;
import com.prinovia.huala.activities.base.BaseActivity;
import com.prinovia.huala.utils.DialogUtils2;

import java.util.ArrayList;
import java.util.List;

public class BuyOrderDetailActivity extends BaseActivity {

    /**
     * Filled once in onCreate; the adapter reads it by position, so its order decides which name
     * each row index maps to.
     */
    private List<String> bankNames;
    private PopupWindow payPopup;
    /**
     * Row index of the checked bank; because it starts at 0, the first row shows the check mark
     * before any tap.
     */
    private int selectedIndex = 0;
    /**
     * Text for the pay sheet's bank field; it keeps this default until a bank row is tapped, and
     * it carries over each time the pay sheet is reopened.
     */
    private String selectedBank = "添加银行卡";
    /**
     * Reassigned on every showPayPopup call, so a bank pick updates only the label in the latest
     * pay sheet.
     */
    private TextView bankCardView;
    private PopupWindow bankPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_order_detail);
        ButterKnife.bind(this);
        // Must run before any click can reach showBankPopup, because the adapter is built from
        // bankNames.
        initBankNames();
    }

    private void initBankNames() {
        bankNames = new ArrayList<>();
        bankNames.add("中国农业银行");
        bankNames.add("中国建设银行");
        bankNames.add("中国工商银行");
    }


    @OnClick(R.id.tv_pay)
    public void onViewClicked() {
        showPayPopup();
    }
    /*选择支付方式*/
    private void showPayPopup() {
        // A fresh view and popup are built on each call, so the label is refilled from
        // selectedBank instead of being kept in a view.
        View view = LayoutInflater.from(this).inflate(R.layout.go_pay_layout, null);
        ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
        bankCardView = (TextView) view.findViewById(R.id.tv_bankCard);
        bankCardView.setText(selectedBank);
        bankCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBankPopup();
            }
        });
        payPopup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        payPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        payPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        payPopup.setFocusable(true);//获取到焦点
        // Giving the popup a non-null background lets outside touches and back presses dismiss it
        // on older platform versions.
        payPopup.setBackgroundDrawable(new BitmapDrawable());
        // The activity is dimmed to half opacity here and restored only in the dismiss listener
        // below, so every way of closing the sheet must go through dismiss.
        DialogUtils2.setWindowAlpha(0.5f,getWindow());
        payPopup.setOutsideTouchable(true);//点击外部消失
        //设置可以点击
        payPopup.setTouchable(true);
        //进入退出的动画
        payPopup.setAnimationStyle(R.style.BottomOutInAnimation);
        payPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        payPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() { //添加pop窗口关闭事件
                DialogUtils2.setWindowAlpha(1f,getWindow());
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payPopup.dismiss();
            }
        });
    }

    /*显示银行列表*/
    private void showBankPopup() {
        // Unlike the pay sheet, this one leaves the window alpha alone, so the dimming set by the
        // pay sheet underneath stays in place.
        View view = LayoutInflater.from(this).inflate(R.layout.bank_list, null);
        ImageView ivDelete =  (ImageView) view.findViewById(R.id.iv_delete);
        ListView lvBanks = (ListView) view.findViewById(R.id.lv_banks);
        TextView tvAddBank = (TextView) view.findViewById(R.id.tv_addBank);
        lvBanks.setAdapter(new BankListAdapter(this, bankNames, R.layout.choose_banks_item));
        bankPopup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        bankPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        bankPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        bankPopup.setFocusable(true);//获取到焦点
        bankPopup.setBackgroundDrawable(new BitmapDrawable());
        bankPopup.setOutsideTouchable(true);//点击外部消失
        bankPopup.setTouchable(true);//设置可以点击
        //进入退出的动画
        bankPopup.setAnimationStyle(R.style.RightOutInAnimation);
        bankPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bankPopup.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a showing popup from outliving its activity window; each field
        // holds only the last popup created, so earlier ones are not reached.
        super.onDestroy();
        if (bankPopup != null) {
            bankPopup.dismiss();
        }
        if (payPopup != null) {
            payPopup.dismiss();
        }
    }
    /**
     * Declared as an inner class so its rows can read and write the activity's selection fields
     * directly.
     */
    private class BankListAdapter extends ItemListAdapter<String> {

        public BankListAdapter(Context context, List<String> list, int layoutId) {
            super(context, list, layoutId);
        }

        @Override
        public void bindHolder(ViewHolder viewHolder, String item, final int position) {
            ImageView ivBankIcon = (ImageView) viewHolder.findView(R.id.iv_bankIcon);
            TextView bankView = (TextView) viewHolder.findView(R.id.tv_bankName);
            RelativeLayout rl = (RelativeLayout) viewHolder.findView(R.id.rl);
            ivBankIcon.setImageResource(R.drawable.yhk);
            bankView.setText(item);
            // The else branch clears the mark, so after notifyDataSetChanged only the row at
            // selectedIndex keeps it.
            if(selectedIndex == position) {
                Drawable drawable = getResources().getDrawable(R.drawable.xz);
                bankView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else {
                bankView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: tapping the third row sets selectedIndex to 2 and copies
                    // bankNames.get(2) into selectedBank and the pay sheet label. It then redraws
                    // the list so the check mark moves to row 2, and closes the bank sheet while
                    // the pay sheet stays open.
                    selectedIndex = position;
                    selectedBank = bankNames.get(selectedIndex);
                    if(bankCardView != null) {
                        bankCardView.setText(selectedBank);
                    }
                    notifyDataSetChanged();
                    bankPopup.dismiss();

                }
            });
        }
    }
}
