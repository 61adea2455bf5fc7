// Stand-in for the Android support library's AlertDialog (not served here): its Builder hands on to android.app.AlertDialog.Builder.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * This stub's AlertDialog is not a Dialog, unlike the support library's, which extends
 * AppCompatDialog.
 */
public class AlertDialog {

    public static class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        public Builder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        /**
         * In this stub create returns a platform android.app.AlertDialog; the support library's
         * Builder returns its own AlertDialog.
         */
        public android.app.AlertDialog create() {
            return builder.create();
        }
    }
}
