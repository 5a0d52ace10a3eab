/*
 * Provides a toast-like Dialog that is configured through a fluent Builder. create() inflates the
 * toast layout, sets the text, picks one image source, and schedules the dialog's own dismissal.
 * The caller still has to call show(), while the dismissal timer starts at create().
 */
package org.cocos2dx.javascript.Framework.PlatformImpl;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.czgame.cyzsdbs.R;

import org.cocos2dx.javascript.Utils.ImageUtil;

public class ToastDialog extends Dialog {
    public ToastDialog(@NonNull Context context) {
        super(context);
    }

    public ToastDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }


    public static class Builder {
        private Context context;
        private String title;
        /**
         * Only "success", "loading" and "none" are accepted, and "success" is the default.
         */
        private String icon = "success";
        private String image;
        /**
         * The delay before auto-dismiss, in milliseconds.
         */
        private int duration = 1500;
        /**
         * When true, the dialog uses MyDialogStyle and stays focusable. When false, it uses
         * ToastDialogStyle and its window is flagged not focusable.
         */
        private Boolean mask = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setIcon(String icon) {
            // Any other value is ignored and the previous icon is kept. A null icon throws,
            // because equals is called on it.
            if (icon.equals("success") || icon.equals("loading") || icon.equals("none")) {
                this.icon = icon;
            }
            return this;
        }

        public Builder setImage(String image) {
            this.image = image;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setMask(Boolean mask) {
            this.mask = mask;
            return this;
        }

        public ToastDialog create() {

            View view = LayoutInflater.from(context).inflate(R.layout.dialog_toast, null);
            ToastDialog dialog = new ToastDialog(context, mask ? R.style.MyDialogStyle : R.style.ToastDialogStyle);
            TextView toastText = view.findViewById(R.id.toast_text);
            ImageView toastImage = view.findViewById(R.id.toast_image);

            dialog.setContentView(view);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            toastText.setText(title);

            // An explicit image takes priority over icon. It is loaded as a file from the app's
            // assets.
            if (image != null && !image.isEmpty()) {
                Bitmap bitmap = ImageUtil.getBitmapFromAssetsFile(context, image);
                toastImage.setImageBitmap(bitmap);
            } else if (icon.equals("success")) {
                toastImage.setImageResource(R.drawable.ic_success);
            } else if (icon.equals("loading")) {
                toastImage.setImageResource(R.drawable.dialog_loading);
            } else {
                // "none" hides the image view entirely.
                toastImage.setVisibility(View.GONE);
            }


            if (!mask) {
                // FLAG_NOT_FOCUSABLE keeps key input focus with the window behind and lets touches
                // outside the toast reach it.
                dialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
            // new Handler() binds to the calling thread's Looper, so create() must run on a Looper
            // thread such as the UI thread. With the default duration, dismiss fires 1500 ms after
            // create().
            new Handler().postDelayed(dialog::dismiss, duration);
            return dialog;
        }
    }
}
