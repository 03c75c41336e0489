// Stand-in for XPopup's InputConfirmPopupView: a confirm dialog with a text field whose text is handed to the confirm listener.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.util.XPopupUtils;

public class InputConfirmPopupView extends ConfirmPopupView {

    private final CharSequence inputContent;
    private final CharSequence hint;
    private final int minLength;
    private final int maxLength;
    private final OnInputConfirmListener inputConfirmListener;

    private EditText etInput;

    /** minLength: shorter text is not confirmed; maxLength: the field takes no more (0 = no limit). */
    public InputConfirmPopupView(Context context, CharSequence title, CharSequence content,
                                 CharSequence inputContent, CharSequence hint, OnInputConfirmListener confirmListener,
                                 OnCancelListener cancelListener, int minLength, int maxLength) {
        super(context, title, content, null, null, null, cancelListener, false);
        this.inputConfirmListener = confirmListener;
        this.inputContent = inputContent;
        this.hint = hint;
        this.minLength = minLength;
        this.maxLength = maxLength;
    }

    @Override
    protected void addInputViews(LinearLayout root) {
        Context context = getContext();
        etInput = new EditText(context);
        etInput.setSingleLine(true);
        etInput.setHint(hint);
        if (maxLength > 0) {
            etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        if (!TextUtils.isEmpty(inputContent)) {
            etInput.setText(inputContent);
            etInput.setSelection(etInput.getText().length());
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = XPopupUtils.dp2px(context, 12);
        root.addView(etInput, lp);
    }

    @Override
    protected void onConfirmClick() {
        String text = etInput.getText().toString();
        // A text shorter than minLength makes the confirm tap do nothing and shows no message, so
        // the popup just stays open; XPopup's own input confirm dialog has no such length rule.
        if (text.length() < minLength) {
            return;
        }
        if (inputConfirmListener != null) {
            inputConfirmListener.onConfirm(text);
        }
        if (popupInfo.autoDismiss) {
            dismiss();
        }
    }
}
