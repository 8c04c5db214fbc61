package com.selvirix.flitzen.baankalocker.Connections;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast whose text sits on a coloured strip: simpleToast builds it, setBackgroundColor takes a
 * colour resource such as R.color.msg_fail, and show puts it on screen.
 */
public class CToast {

    Context context;
    Toast toast;
    TextView txt_message;

    public CToast(Context context) {
        this.context = context;
    }

    public CToast simpleToast(String message, int duration) {
        toast = Toast.makeText(context, message, duration);
        txt_message = new TextView(context);
        txt_message.setText(message);
        txt_message.setTextColor(Color.WHITE);
        txt_message.setBackgroundColor(Color.DKGRAY);
        txt_message.setPadding(32, 16, 32, 16);
        toast.setView(txt_message);
        return this;
    }

    public CToast setBackgroundColor(int colorResource) {
        txt_message.setBackgroundColor(ContextCompat.getColor(context, colorResource));
        return this;
    }

    public void show() {
        toast.show();
    }
}
