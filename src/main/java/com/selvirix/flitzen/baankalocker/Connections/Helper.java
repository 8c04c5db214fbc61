package com.selvirix.flitzen.baankalocker.Connections;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayOutputStream;

public class Helper {

    /** An address such as name.surname@bank.co.in: a local part, "@", and a dotted domain. */
    public static final String emailPattern = "[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}";

    /** The bitmap as a full quality JPEG, base64 encoded for a form field. */
    public static String ConverIntoBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    static RequestQueue requestQueue;

    /**
     * The one request queue that every screen sends through. It is started on first use, on the
     * application context, and runs for as long as the app does.
     */
    public static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
