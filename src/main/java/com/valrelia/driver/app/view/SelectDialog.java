/*
 * Builds a general confirmation dialog from layout call_dialog, which callers reshape by toggling
 * its sections: a title with message, a one-line price input, a titled free-text input, a hint
 * with a single button, or the two-button row. The constructor shows the dialog and binds its
 * views, so the public fields and show methods can be used as soon as construction returns. Each
 * show method changes visibility only on the sections it names and leaves the others as earlier
 * calls set them, so the final look depends on which methods ran and in what order. The price
 * input and the free-text input are read back through separate getters.
 */
package com.valrelia.driver.app.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrelia.driver.app.R;

public class SelectDialog extends Dialog {

    public MTextView titleText;
    public MTextView messageText;
    public TextView cancel;
    public TextView confirm;
    EditText inputView;
    LinearLayout inputLayout;
    LinearLayout titleWithMessageLayout;
    final Context context;
    public FrameLayout customLayout;
    public LinearLayout buttonLayout;
    public MTextView hintMessageText;
    LinearLayout inputContentLayout;
    public MTextView inputTitleText;
    public EditText inputContentEdit;
    public LinearLayout hintLayout;
    TextView btn_dialog_only;
    LinearLayout phoneLayout;
    TextView telephoneText;
    TextView cancelOrderText;

    /**
     * show() runs first. Every lookup comes after setContentView because window.findViewById
     * searches only the layout that was just set, so a lookup moved above it would leave its field
     * null. Back presses still cancel the dialog, while outside touches are turned off by the last
     * call.
     */
    public SelectDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        show();
        setCancelable(true);
        Window window = getWindow();
        window.setContentView(R.layout.call_dialog);
        buttonLayout = (LinearLayout) window.findViewById(R.id.buttonLayout);
        cancel = (TextView) window.findViewById(R.id.btn_cancel);
        confirm = (TextView) window.findViewById(R.id.btn_confirm);
        inputView = (EditText) window.findViewById(R.id.et_name);
        inputLayout = (LinearLayout) window.findViewById(R.id.ll_input_price);
        titleWithMessageLayout = (LinearLayout) window.findViewById(R.id.ll_title_with_message);
        customLayout = (FrameLayout) window.findViewById(R.id.fl_custom_content);
        titleText = (MTextView) window.findViewById(R.id.tv_title);
        messageText = (MTextView) window.findViewById(R.id.tv_message);
        hintMessageText = (MTextView) window.findViewById(R.id.tv_hint_message);
        inputContentLayout = (LinearLayout) window.findViewById(R.id.ll_input);
        inputTitleText = (MTextView) window.findViewById(R.id.tv_input_title);
        inputContentEdit = (EditText) window.findViewById(R.id.et_input_content);
        hintLayout = (LinearLayout) window.findViewById(R.id.ll_hint_layout);
        btn_dialog_only = (TextView) window.findViewById(R.id.btn_dialog_only);
        setCancelNotClicked();
    }

    /**
     * Overrides Dialog.setTitle so the text goes into the layout's own title view instead of the
     * window title.
     */
    @Override
    public void setTitle(int resId) {
        titleText.setText(resId);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setMessage(int resId) {
        messageText.setText(resId);
    }

    public void setMessage(CharSequence message) {
        messageText.setText(message);
    }

    /**
     * Parses the trimmed price input, so " 12.5 " returns 12.5. Empty or non-numeric text makes
     * Float.valueOf throw NumberFormatException, so callers must check the field first.
     */
    public float getOrderPrice() {
        String price = inputView.getText().toString().trim();
        return Float.valueOf(price);
    }

    /**
     * Reads the same input as a whole number: " 12 " trims to 12, while "12.5" or an empty field
     * throws NumberFormatException.
     */
    public int getPrice() {
        return Integer.valueOf(inputView.getText().toString().trim()).intValue();
    }

    public void hidePrice() {
        inputView.setVisibility(View.GONE);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        confirm.setText(text);
        confirm.setOnClickListener(listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        cancel.setText(text);
        cancel.setOnClickListener(listener);
    }

    public void setCancelOrderButton(String text, View.OnClickListener listener) {
        cancelOrderText.setText(text);
        cancelOrderText.setOnClickListener(listener);
    }

    /**
     * The Boolean is unboxed, so a null argument throws NullPointerException.
     */
    public void setConfirmEnable(Boolean enable) {
        confirm.setEnabled(enable);
        confirm.setTextColor(context.getResources().getColor(R.color.transparent));
    }

    /**
     * Attaches mTextWatcher so the confirm button tracks whether the price input holds text.
     * Without this call the button keeps whatever enabled state it last had.
     */
    public void addWatchListener() {
        inputView.addTextChangedListener(mTextWatcher);
    }

    public void showInputMessage(String message) {
        inputLayout.setVisibility(View.VISIBLE);
        inputView.setHint(message);
    }

    public void showTitleWithMessage(String title, CharSequence message) {
        titleWithMessageLayout.setVisibility(View.VISIBLE);
        titleText.setMText(title);
        messageText.setMText(message);
    }

    /**
     * Hides the title-with-message block so only the hint text stays above the buttons. The
     * two-button row is left visible, unlike in showOnlyOneHintMessage.
     */
    public void showHintMessage(CharSequence message) {
        // 程序隐藏
        inputContentLayout.setVisibility(View.GONE);
        hintLayout.setVisibility(View.VISIBLE);
        hintMessageText.setVisibility(View.VISIBLE);
        titleWithMessageLayout.setVisibility(View.GONE);
        hintMessageText.setMText(message);
    }

    public void showInputEvaluate(String title) {
        inputContentLayout.setVisibility(View.VISIBLE);
        inputTitleText.setMText(title);
    }

    /**
     * Reduces the dialog to the hint text and the single button by hiding the title block, the
     * two-button row and the price row. The single button only dismisses.
     */
    public void showOnlyOneHintMessage(String message) {
        titleWithMessageLayout.setVisibility(View.GONE);
        hintLayout.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.GONE);
        inputLayout.setVisibility(View.GONE);
        hintMessageText.setMText(message);
        btn_dialog_only.setVisibility(View.VISIBLE);
        btn_dialog_only.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * A null listener falls back to the one-argument form, which dismisses. Otherwise the listener
     * replaces that behaviour and must dismiss the dialog itself if needed. The visibility steps
     * repeat those of the other overload, so a layout change must be made in both.
     */
    public void showOnlyOneHintMessage(String message, View.OnClickListener listener) {
        if (listener == null) {
            showOnlyOneHintMessage(message);
        } else {
            titleWithMessageLayout.setVisibility(View.GONE);
            hintLayout.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
            inputLayout.setVisibility(View.GONE);
            hintMessageText.setMText(message);
            btn_dialog_only.setVisibility(View.VISIBLE);
            btn_dialog_only.setOnClickListener(listener);
        }
    }

    /**
     * Shows the title and message with the single button in place of the two-button row. Unlike
     * the hint variants, it leaves the hint and price rows untouched.
     */
    public void showTwoMessageWithOneButton(String title, String message) {
        titleWithMessageLayout.setVisibility(View.VISIBLE);
        titleText.setMText(title);
        messageText.setMText(message);
        buttonLayout.setVisibility(View.GONE);
        btn_dialog_only.setVisibility(View.VISIBLE);
        btn_dialog_only.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * A non-null listener replaces the default dismiss on the single button.
     */
    public void showTwoMessageWithOneButton(String title, String message, View.OnClickListener listener) {
        titleWithMessageLayout.setVisibility(View.VISIBLE);
        titleText.setMText(title);
        messageText.setMText(message);
        buttonLayout.setVisibility(View.GONE);
        btn_dialog_only.setVisibility(View.VISIBLE);
        if (listener != null) {
            btn_dialog_only.setOnClickListener(listener);
        } else {
            btn_dialog_only.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Trimmed, so input made only of spaces comes back as an empty string.
     */
    public String getInputContent() {
        return inputContentEdit.getText().toString().trim();
    }

    /**
     * onTextChanged stores the text and afterTextChanged, which Android calls after it for the
     * same edit, reads it, so temp is set before its first use. Confirm is enabled when the
     * untrimmed length is above zero, so a single space counts as input.
     */
    TextWatcher mTextWatcher = new TextWatcher() {

        private CharSequence temp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (temp.length() > 0) {
                confirm.setEnabled(true);
                confirm.setTextColor(context.getResources().getColor(R.color.transparent));
            } else {
                confirm.setEnabled(false);
                confirm.setTextColor(context.getResources().getColor(R.color.transparent));
            }
        }
    };



    /**
     * Outside touches no longer close the dialog. The back key still cancels because the
     * constructor makes it cancelable.
     */
    public void setCancelNotClicked() {
        setCanceledOnTouchOutside(false);
    }
}
