/*
 * Bottom sheet for privacy consent, with two links that open the protocol and privacy texts and
 * agree and disagree buttons. initPopupContent finds the four text views and wires them to this
 * class. Clicks are forwarded to OnPrivacyListener.
 */
package com.telririx.doc.ppt.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.telririx.doc.ppt.R;

@SuppressLint("ViewConstructor")
public class PrivacyView extends BottomPopupView implements View.OnClickListener {
    private TextView tvProtocol, tvPrivacy, tvAgreeYes, tvAgreeNo;
    private OnPrivacyListener onPrivacyListener;

    public void setOnPrivacyListener(OnPrivacyListener onPrivacyListener) {
        this.onPrivacyListener = onPrivacyListener;
    }

    public PrivacyView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        // Views have to be assigned before setListener, which dereferences them.
        super.initPopupContent();
        assignViews();
        setListener();
    }

    private void setListener() {
        tvProtocol.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);
        tvAgreeYes.setOnClickListener(this);
        tvAgreeNo.setOnClickListener(this);

    }

    private void assignViews() {
        tvProtocol = findViewById(R.id.tvProtocol);
        tvPrivacy = findViewById(R.id.tvPrivacy);
        tvAgreeYes = findViewById(R.id.tvAgreeYes);
        tvAgreeNo = findViewById(R.id.tvAgreeNo);


    }


    @Override
    public void onClick(View v) {
        // With no listener set, no click does anything, not even dismiss.
        if (onPrivacyListener == null) {
            return;
        }
        // After a protocol or privacy callback the sheet stays open; only agree or disagree
        // dismiss it.
        if (v.getId() == R.id.tvProtocol) {
            onPrivacyListener.onProtocol();
        } else if (v.getId() == R.id.tvPrivacy) {
            onPrivacyListener.onPrivacy();
        } else if (v.getId() == R.id.tvAgreeYes) {
            onPrivacyListener.onAgree();
            dismiss();
        } else if (v.getId() == R.id.tvAgreeNo) {
            onPrivacyListener.onNoAgree();
            dismiss();

        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.privacyview;
    }

    public interface OnPrivacyListener {
        void onProtocol();

        void onPrivacy();

        void onAgree();

        void onNoAgree();

    }
}
