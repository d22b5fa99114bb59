// Stand-in for wildma PictureSelector's PictureSelectDialog (com.wildma.pictureselector): a sheet at
// the bottom with "take a photo" (item 1), "pick from the album" (item 2) and "cancel" (item 3).
package com.wildma.pictureselector;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PictureSelectDialog extends Dialog {
    static final int CAMERA = 1;
    static final int ALBUM = 2;
    static final int CANCEL = 3;

    public interface OnItemClickListener {
        void onItemClick(int type);
    }

    private OnItemClickListener mListener;

    public PictureSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        sheet.addView(item(context, "拍照", CAMERA));
        sheet.addView(item(context, "从相册选择", ALBUM));
        sheet.addView(item(context, "取消", CANCEL));
        setContentView(sheet);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    private TextView item(Context context, String text, final int type) {
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextColor(Color.BLACK);
        item.setTextSize(16);
        item.setGravity(Gravity.CENTER);
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onItemClick(type);
            }
        });
        return item;
    }
}
