/*
 * Lets the user choose an invoice kind (none, paper or electronic) and a holder (personal or
 * company), fill in the matching fields, and hand the choice back to the caller. initData restores
 * an earlier choice from the intent extras. The click handlers keep invoice_type and own in step
 * with the selected icons and the visible sections, through noInvoice, paperInvoice and
 * internetInvoice. confirm validates the fields each kind needs, partly through judgeTitle, and
 * toOrder then returns every value with result code 11 and closes the screen.
 */
package com.zenrofen.birdnews.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.utils.MyToast;

public class InvoiceActivity extends AppCompatActivity {

    @BindView(R.id.paper_invoice)
    RelativeLayout paper_invoice;
    @BindView(R.id.internet_invoice)
    RelativeLayout internet_invoice;
    @BindView(R.id.no_invoice)
    RelativeLayout no_invoice;
    @BindView(R.id.pager_img)
    ImageView paper_img;
    @BindView(R.id.internet_img)
    ImageView internet_img;
    @BindView(R.id.no_img)
    ImageView no_img;
    @BindView(R.id.type_invoice_lay)
    LinearLayout type_invoice_lay;

    @BindView(R.id.personal_invoice)
    RelativeLayout personal_invoice;
    @BindView(R.id.company_invoice)
    RelativeLayout company_invoice;
    @BindView(R.id.personal_img)
    ImageView personal_img;
    @BindView(R.id.company_img)
    ImageView company_img;
    @BindView(R.id.title_invoice)
    LinearLayout title_invoice;
    @BindView(R.id.message_invoice)
    LinearLayout message_invoice;
    @BindView(R.id.company_name)
    EditText company_name_edit;
    @BindView(R.id.ident_number)
    EditText ident_number_edit;
    @BindView(R.id.edit_phone)
    EditText edit_phone;
    @BindView(R.id.edit_email)
    EditText edit_email;

    @BindView(R.id.confirm)
    TextView confirm;

    private int invoice_type;//0未不需要发票，1为纸质发票，2为电子发票
    private int own;//0为个人，1为公司
    /**
     * Shows the validation messages when required fields are empty.
     */
    private MyToast myToast;
    /**
     * Summary returned to the caller, built from the kind label and holder: paper with company
     * gives "纸质-公司".
     */
    private String invoiceStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        ButterKnife.bind(this);
        myToast = new MyToast(this);
        initData();
    }

    /**
     * Extras absent from the intent give 0 for both ints, so a bare launch starts on the
     * no-invoice option with a personal holder.
     */
    private void initData() {
        Intent intent = getIntent();
        invoice_type = intent.getIntExtra("invoice_type", 0);
        own = intent.getIntExtra("own", 0);
        String mobile = intent.getStringExtra("mobile");
        String email = intent.getStringExtra("email");
        String company_name = intent.getStringExtra("company_name");
        String ident_number = intent.getStringExtra("ident_number");
        if (invoice_type == 0) {
            noInvoice();
        } else if (invoice_type == 1) {
            // paperInvoice selects personal. Only own 1 switches the view back to company here,
            // and phone and email are not filled because the message section stays hidden.
            paperInvoice();
            if (own != 0 && own == 1) {
                title_invoice.setVisibility(View.VISIBLE);
                personal_img.setSelected(false);
                company_img.setSelected(true);
                company_name_edit.setText(company_name);
                ident_number_edit.setText(ident_number);
            }
        } else if (invoice_type == 2) {
            // internetInvoice shows personal; own then decides what to refill: phone and email for
            // personal, and also company name and id number for company.
            internetInvoice();
            if (own == 0) {
                title_invoice.setVisibility(View.GONE);
                personal_img.setSelected(true);
                company_img.setSelected(false);
                edit_phone.setText(mobile);
                edit_email.setText(email);
            } else if (own == 1) {
                title_invoice.setVisibility(View.VISIBLE);
                personal_img.setSelected(false);
                company_img.setSelected(true);
                company_name_edit.setText(company_name);
                ident_number_edit.setText(ident_number);
                edit_phone.setText(mobile);
                edit_email.setText(email);
            }
        }
    }

    @OnClick(R.id.confirm)
    public void confirm() {
        // Rules per kind: none returns at once; paper checks only the holder fields; electronic
        // needs a non-empty email first, and phone is never checked.
        if (invoice_type == 0) {
            invoiceStr = "不需要发票";
            toOrder();
        } else if (invoice_type == 1) {
            judgeTitle("纸质");
        } else if (invoice_type == 2) {
            if (!"".equals(edit_email.getText().toString())) {
                invoiceStr = "不需要发票";
                judgeTitle("电子");
            } else {
                myToast.show("请填写完整发票信息");
            }
        }
    }

    /**
     * A personal holder always passes. A company holder needs both company name and id number
     * non-empty; otherwise a toast is shown and the screen stays open. For example, "电子" with
     * company and both filled yields "电子-公司".
     */
    private void judgeTitle(String title) {
        if (own == 0) {
            invoiceStr = title + "-个人";
            toOrder();
        } else if (own == 1) {
            if (!"".equals(company_name_edit.getText().toString()) && !"".equals(ident_number_edit.getText().toString())) {
                invoiceStr = title + "-公司";
                toOrder();
            } else {
                myToast.show("请填写完整发票信息");
            }
        }
    }

    /**
     * Returns the current text of all four inputs, even those in hidden sections, so earlier
     * company or contact text survives a switch to another kind.
     */
    private void toOrder() {
        Intent intent = new Intent();
        intent.putExtra("invoice_type", invoice_type);
        intent.putExtra("own", own);
        intent.putExtra("invoiceStr", invoiceStr);
        intent.putExtra("company_name", company_name_edit.getText().toString());
        intent.putExtra("ident_number", ident_number_edit.getText().toString());
        intent.putExtra("mobile", edit_phone.getText().toString());
        intent.putExtra("email", edit_email.getText().toString());
        // The caller must match result code 11 to read these extras.
        setResult(11, intent);
        finish();
    }

    @OnClick({R.id.paper_invoice, R.id.internet_invoice, R.id.no_invoice, R.id.personal_invoice, R.id.company_invoice})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.paper_invoice:
                // The kind shows the personal holder selected, so the holder goes back to personal.
                paperInvoice();
                own = 0;
                break;

            case R.id.internet_invoice:
                internetInvoice();
                // Electronic, like paper, shows personal as selected, so own goes back to 0 to
                // match.
                own = 0;
                break;

            case R.id.no_invoice:
                // noInvoice resets own itself, so no holder value is carried into the result.
                noInvoice();
                break;

            case R.id.personal_invoice:
                // Personal hides the company fields without clearing them; their text is still
                // returned by toOrder.
                title_invoice.setVisibility(View.GONE);
                personal_img.setSelected(true);
                company_img.setSelected(false);
                own = 0;
                break;

            case R.id.company_invoice:
                // Company shows the company name and id number fields that judgeTitle then
                // requires.
                title_invoice.setVisibility(View.VISIBLE);
                personal_img.setSelected(false);
                company_img.setSelected(true);
                own = 1;
                break;
        }
    }

    /**
     * Shows the contact section and holder choice with personal selected, and hides the company
     * fields. own is left to the caller to set.
     */
    private void internetInvoice() {
        paper_img.setSelected(false);
        internet_img.setSelected(true);
        no_img.setSelected(false);
        personal_img.setSelected(true);
        company_img.setSelected(false);
        message_invoice.setVisibility(View.VISIBLE);
        type_invoice_lay.setVisibility(View.VISIBLE);
        title_invoice.setVisibility(View.GONE);
        invoice_type = 2;
    }

    /**
     * Same as electronic, but the contact section is hidden because paper needs no phone or email.
     */
    private void paperInvoice() {
        paper_img.setSelected(true);
        internet_img.setSelected(false);
        no_img.setSelected(false);
        personal_img.setSelected(true);
        company_img.setSelected(false);
        message_invoice.setVisibility(View.GONE);
        type_invoice_lay.setVisibility(View.VISIBLE);
        title_invoice.setVisibility(View.GONE);
        invoice_type = 1;
    }

    /**
     * Hides the holder and contact sections; unlike the other two kinds, it resets own as well.
     */
    private void noInvoice() {
        paper_img.setSelected(false);
        internet_img.setSelected(false);
        no_img.setSelected(true);
        type_invoice_lay.setVisibility(View.GONE);
        message_invoice.setVisibility(View.GONE);
        invoice_type = 0;
        own = 0;
    }

    public void back(View view) {
        finish();
    }
}
