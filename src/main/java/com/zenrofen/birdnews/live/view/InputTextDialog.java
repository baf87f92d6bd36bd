/*
 * Shows a dialog with a text field and a send button, passes the trimmed text to an
 * OnTextSendListener, and then closes. Sending can start from the button or from the keyboard's
 * send or done action. The dialog also closes on a tap on the outer layout, and when the soft
 * keyboard goes away. Keyboard closing is found on each layout change of the input row by
 * comparing the window's visible frame with the root view's height. mLastDiff carries that height
 * from one pass to the next, and dismiss resets it. setOnTextSendListener must be called before
 * any non-empty send, because the click handler calls the listener without a null check.
 */
package com.zenrofen.birdnews.live.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrofen.birdnews.R;

public class InputTextDialog extends Dialog {
  private EditText mSendMsgEt;
  private TextView mSendTv;
  private RelativeLayout mLayout;

  private InputMethodManager imm;
  private OnTextSendListener mOnTextSendListener;
  private Context mContext;
  /**
   * Height in pixels hidden at the bottom of the window at the last layout pass. Zero means none
   * has been seen since the last dismiss.
   */
  private int mLastDiff = 0;

  public InputTextDialog(Context context, int theme) {
    super(context, theme);
    mContext = context;
    setContentView(R.layout.dialog_input_text);
    mSendMsgEt = findViewById(R.id.et_send_msg);
    mSendMsgEt.setInputType(InputType.TYPE_CLASS_TEXT);
    //删除下划线
    mSendMsgEt.getBackground().setColorFilter(context.getResources().getColor(R.color.transparent), PorterDuff.Mode.CLEAR);
    mSendTv = findViewById(R.id.tv_send);
    imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    mSendTv.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Trimmed, so "  hi " is sent as "hi", and input made only of spaces sends nothing.
        String msg = mSendMsgEt.getText().toString().trim();
        if (!TextUtils.isEmpty(msg)) {
          mOnTextSendListener.onTextSend(msg);
          imm.showSoftInput(mSendMsgEt, InputMethodManager.SHOW_FORCED);
          imm.hideSoftInputFromWindow(mSendMsgEt.getWindowToken(), 0);
          mSendMsgEt.setText("");
          dismiss();
        }
        // This also runs when nothing was sent, so input made only of spaces is wiped and the
        // dialog stays open.
        mSendMsgEt.setText(null);
      }
    });
    mSendMsgEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        switch (actionId) {
          // Send closes the dialog whether or not the click passed anything on, and it leaves
          // handled false.
          case EditorInfo.IME_ACTION_SEND:
            mSendTv.performClick();
            dismiss();
            break;
          case EditorInfo.IME_ACTION_DONE:
          case KeyEvent.KEYCODE_ENTER:
            // This checks the untrimmed length, so spaces alone close the dialog here, though the
            // send click (which trims) passes nothing to the listener for them.
            if (mSendMsgEt.getText().length() > 0) {
              mSendTv.performClick();
              imm.hideSoftInputFromWindow(mSendMsgEt.getWindowToken(), 0);
              dismiss();
            } else {
              Toast.makeText(mContext, "input can not be empty!", Toast.LENGTH_LONG).show();
            }
            // Returning true for done and enter consumes the action, so the keyboard does not
            // apply its own default.
            handled = true;
            break;
          default:
            break;
        }
        return handled;
      }
    });
    mSendMsgEt.setOnKeyListener(new View.OnKeyListener() {
      // This only logs, and returning false lets the key still reach the field.
      @Override public boolean onKey(View view, int i, KeyEvent keyEvent) {
        Log.d("My test", "onKey " + keyEvent.getCharacters());
        return false;
      }
    });

    mLayout = findViewById(R.id.layout);
    // A tap on the outer layout closes the dialog.
    mLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        if (view.getId() != R.id.ll_msg_send) {
          dismiss();
        }
      }
    });

    LinearLayout mSendMsgLl = findViewById(R.id.ll_msg_send);
    mSendMsgLl.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
      @Override
      public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = getWindow().getDecorView().getRootView().getHeight();
        // Example: root height 1920 and visible bottom 1200 give 720 while the keyboard is up.
        // When it hides, the bottom returns to 1920 and the difference to 0.
        int heightDifference = screenHeight - (r.bottom);
        // 软键盘收起时关闭对话框
        if (heightDifference <= 0) {
          // The check on mLastDiff keeps the first layout, before the keyboard appears, from
          // closing the dialog: there the difference is 0 and mLastDiff is still 0.
          if (mLastDiff > 0) {
            dismiss();
          }
        }

        mLastDiff = heightDifference;

      }
    });
  }

  public void setOnTextSendListener(OnTextSendListener onTextSendListener) {
    this.mOnTextSendListener = onTextSendListener;
  }

  public interface OnTextSendListener {  //回调接口，用于发送输入的文本
    void onTextSend(String msg);
  }

  @Override public void dismiss() {
    super.dismiss();
    // Without this reset, a dialog shown again would still hold the old positive value and close
    // on its first layout without the keyboard.
    mLastDiff=0;
  }

  @Override public void show() {
    super.show();

  }
}
