/*
 * A four-slot verification code entry. A hidden EditText takes each keystroke, the text is moved
 * into a list and the input is cleared, and four TextViews show the list with the next empty slot
 * highlighted. Backspace is caught by a key listener and drops the last entry. Every change goes
 * through updateText, which redraws the slots and then recolors them, and getPhoneCode joins the
 * stored entries into the result.
 */
package com.selvolio.pinpin.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvolio.pinpin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机验证码输入框。
 */
public class PhoneCode extends RelativeLayout {

    public InputMethodManager inputMethodManager;
    public TextView code1View;
    public TextView code2View;
    public TextView code3View;
    public TextView code4View;
    public View divider1;
    public View divider2;
    public View divider3;
    public View divider4;
    public EditText codeInput;
    /**
     * Holds at most four entries, each being the whole text the input held when it changed,
     * usually one character.
     */
    public List<String> codes = new ArrayList<>();

    public Context context;

    public PhoneCode(Context context) {
        super(context);
        this.context = context;
        setup();
    }

    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setup();
    }

    private void setup() {
        // Inflating with this as root attaches the layout to this view, and initView must run
        // before addListeners, which uses the input field it finds.
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        initView(LayoutInflater.from(context).inflate(R.layout.phone_code, this));
        addListeners();
    }

    /**
     * Resets every divider and box to the plain colors, then marks the slot at index codes.size():
     * with two entries the third divider and third box take the selected colors. From three
     * entries on, including a full code, the fourth slot stays marked.
     */
    private void updateColors() {
        int lineColor = Color.parseColor("#999999");
        int selectedLineColor = Color.parseColor("#000000");
        int fontColor = Color.parseColor("#ffffff");
        int selectedFontColor = Color.parseColor("#BBE1B5");
        divider1.setBackgroundColor(lineColor);
        divider2.setBackgroundColor(lineColor);
        divider3.setBackgroundColor(lineColor);
        divider4.setBackgroundColor(lineColor);
        code1View.setBackgroundColor(fontColor);
        code2View.setBackgroundColor(fontColor);
        code3View.setBackgroundColor(fontColor);
        code4View.setBackgroundColor(fontColor);

        if (codes.size() == 0) {
            divider1.setBackgroundColor(selectedLineColor);
            code1View.setBackgroundColor(selectedFontColor);
        }
        if (codes.size() == 1) {
            divider2.setBackgroundColor(selectedLineColor);
            code2View.setBackgroundColor(selectedFontColor);
        }
        if (codes.size() == 2) {
            divider3.setBackgroundColor(selectedLineColor);
            code3View.setBackgroundColor(selectedFontColor);
        }
        if (codes.size() >= 3) {
            divider4.setBackgroundColor(selectedLineColor);
            code4View.setBackgroundColor(selectedFontColor);
        }
    }

    private void updateText() {
        // Empty strings fill slots past the end of the list, so entries 1 and 2 show as 1, 2,
        // blank, blank.
        String code1 = codes.size() >= 1 ? codes.get(0) : "";
        String code2 = codes.size() >= 2 ? codes.get(1) : "";
        String code3 = codes.size() >= 3 ? codes.get(2) : "";
        String code4 = codes.size() >= 4 ? codes.get(3) : "";
        code1View.setText(code1);
        code2View.setText(code2);
        code3View.setText(code3);
        code4View.setText(code4);
        updateColors();
    }

    private void initView(View v) {
        code1View = (TextView) v.findViewById(R.id.tv_code1);
        code2View = (TextView) v.findViewById(R.id.tv_code2);
        code3View = (TextView) v.findViewById(R.id.tv_code3);
        code4View = (TextView) v.findViewById(R.id.tv_code4);
        codeInput = (EditText) v.findViewById(R.id.et_code);
        divider1 = v.findViewById(R.id.v1);
        divider2 = v.findViewById(R.id.v2);
        divider3 = v.findViewById(R.id.v3);
        divider4 = v.findViewById(R.id.v4);
    }

    /**
     * Returns an empty string when nothing was entered and a shorter string while fewer than four
     * entries exist.
     */
    public String getPhoneCode() {
        StringBuilder sb = new StringBuilder();
        for (String code : codes) {
            sb.append(code);
        }
        return sb.toString();
    }

    private void addListeners() {
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if ((s != null) && (s.length() > 0)) {
                    // Clearing keeps the input empty so each keystroke arrives on its own; it
                    // fires this watcher again with empty text, which the length check skips.
                    codeInput.setText("");
                    // Once four entries exist, further input is cleared and dropped.
                    if (codes.size() < 4) {
                        codes.add(s.toString());
                        updateText();
                    }
                }
            }
        });
        codeInput.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //如果点的是退格键
                if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Consumes the key only when an entry was removed; with an empty list it
                    // returns false and the event goes on to default handling.
                    if (codes.size() > 0) {
                        codes.remove(codes.size() - 1);
                        updateText();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    //显示输入法.
    public void showKeyboard() {
        // Does nothing if the input service or the input field was not found.
        if ((inputMethodManager != null) && (codeInput != null)) {            //为方便用户体验,延时弹出输入法.
            codeInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputMethodManager.showSoftInput(codeInput, 0);
                }
            }, 200);
        }
    }
}
