/*
 * Builds the exit dialog through a fluent Builder: each setter loads one string or the inflated
 * dialog_notify layout from the context, and build() hands the whole Builder to the private
 * constructor, which copies those values into the AlertDialog. Clicks on the two buttons are
 * forwarded to the ButtonCallback, and only the negative one passes the dialog along.
 */
package com.telvoto.mynameringtonesmusic.mynameartsongeditor.promotion;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.R;

/*!
 * The exit dialog: a title, the promotion view and Exit / Cancel buttons
 */
public final class MaterialDialog extends AlertDialog {

    /**
     * Lets callers reach the inflated promotion view after build; it is null unless customView()
     * was called on the Builder.
     */
    private final View customView;

    private MaterialDialog(final Builder builder) {
        super(builder.context);
        customView = builder.customView;
        setTitle(builder.title);
        setView(customView);
        setCancelable(builder.cancelable);
        // The lambdas read builder.callback only when a button is clicked, so callback() must be
        // set before the user can press one, and changing it on the Builder after build changes
        // what this dialog calls.
        setButton(BUTTON_POSITIVE, builder.positiveText, (dialog, which) -> builder.callback.onPositive());
        setButton(BUTTON_NEGATIVE, builder.negativeText, (dialog, which) -> builder.callback.onNegative(this));
    }

    public final View getCustomView() {
        return customView;
    }

    public static final class Builder {
        private final Context context;
        private View customView;
        private CharSequence title, positiveText, negativeText;
        /**
         * Defaults to false, so back presses and outside touches leave the dialog open unless
         * cancelable() is called.
         */
        private boolean cancelable = false;
        private ButtonCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder customView() {
            // Inflated with no parent; the constructor gives it to the dialog through setView.
            customView = LayoutInflater.from(context).inflate(R.layout.dialog_notify, null);
            return this;
        }

        public Builder title() {
            title = context.getString(R.string.exit_dialog_title);
            return this;
        }

        public Builder positiveText() {
            positiveText = context.getString(R.string.exit);
            return this;
        }

        public Builder negativeText() {
            negativeText = context.getString(R.string.cancel);
            return this;
        }

        public Builder cancelable() {
            cancelable = true;
            return this;
        }

        // The buttons dismiss the dialog once clicked, as AlertDialog's always do
        public Builder autoDismiss() {
            return this;
        }

        public Builder callback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        public MaterialDialog build() {
            // Each call makes a new dialog from the Builder's current values.
            return new MaterialDialog(this);
        }
    }

    /**
     * Supplied by the caller; onNegative receives the dialog so the handler can reach it and its
     * custom view.
     */
    public static abstract class ButtonCallback {
        public abstract void onPositive();

        public abstract void onNegative(MaterialDialog dialog);
    }

    public static final class LayoutManagerException extends RuntimeException {
        public LayoutManagerException(String message) {
            super(message);
        }
    }
}
