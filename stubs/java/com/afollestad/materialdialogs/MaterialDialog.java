// Stand-in for material-dialogs 0.9: a plain android.app.AlertDialog built by MaterialDialog.Builder.
// A button text of 0 leaves that button out; a click runs the callbacks, then dismisses when
// autoDismiss is set. Colours go on the window background, title, content and button texts.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

/**
 * Extends the platform AlertDialog, so Robolectric's ShadowAlertDialog records it and getButton
 * works, whereas the library's MaterialDialog is a plain Dialog with its own layout.
 */
public class MaterialDialog extends AlertDialog {
    private final Builder builder;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        if (builder.title != 0) {
            setTitle(colored(builder.context.getText(builder.title), builder.titleColor));
        }
        if (builder.content != null) {
            setMessage(colored(builder.content, builder.contentColor));
        }
        if (builder.iconRes != 0) {
            setIcon(builder.iconRes);
        }
        if (builder.customView != null) {
            View view = builder.customView;
            if (builder.wrapInScrollView) {
                ScrollView scrollView = new ScrollView(builder.context);
                scrollView.addView(view);
                view = scrollView;
            }
            setView(view);
        }
        if (builder.positiveText != 0) {
            setButton(BUTTON_POSITIVE, builder.context.getText(builder.positiveText), (OnClickListener) null);
        }
        if (builder.negativeText != 0) {
            setButton(BUTTON_NEGATIVE, builder.context.getText(builder.negativeText), (OnClickListener) null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (builder.backgroundColor != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(builder.backgroundColor));
        }
        setUpButton(BUTTON_POSITIVE, DialogAction.POSITIVE, builder.positiveColor);
        setUpButton(BUTTON_NEGATIVE, DialogAction.NEGATIVE, builder.negativeColor);
    }

    private void setUpButton(int which, DialogAction action, Integer color) {
        Button button = getButton(which);
        if (button == null) {
            return;
        }
        if (color != null) {
            button.setTextColor(color);
        }
        button.setOnClickListener(v -> onButtonClick(action));
    }

    private void onButtonClick(DialogAction action) {
        if (action == DialogAction.POSITIVE) {
            if (builder.callback != null) {
                builder.callback.onPositive(this);
            }
            if (builder.onPositive != null) {
                builder.onPositive.onClick(this, action);
            }
        } else if (action == DialogAction.NEGATIVE && builder.callback != null) {
            builder.callback.onNegative(this);
        }
        if (builder.autoDismiss) {
            dismiss();
        }
    }

    private static CharSequence colored(CharSequence text, Integer color) {
        if (text == null || color == null) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    /**
     * Only positive and negative here, while the library's ButtonCallback also has onNeutral and
     * onAny, and its click handling calls onAny as well.
     */
    public abstract static class ButtonCallback {

        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }
    }

    /**
     * There is no show() here, unlike the library's Builder, which builds and shows in one call,
     * so build() must be followed by show().
     */
    public static class Builder {
        private final Context context;
        private int title;
        private CharSequence content;
        private int iconRes;
        private int positiveText;
        private int negativeText;
        private Integer backgroundColor;
        private Integer titleColor;
        private Integer contentColor;
        private Integer positiveColor;
        private Integer negativeColor;
        private boolean autoDismiss = true;
        private View customView;
        private boolean wrapInScrollView;
        private SingleButtonCallback onPositive;
        private ButtonCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder backgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder title(int titleRes) {
            title = titleRes;
            return this;
        }

        public Builder titleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder contentColor(int color) {
            contentColor = color;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder iconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder positiveText(int textRes) {
            positiveText = textRes;
            return this;
        }

        public Builder negativeText(int textRes) {
            negativeText = textRes;
            return this;
        }

        public Builder positiveColor(int color) {
            positiveColor = color;
            return this;
        }

        public Builder negativeColor(int color) {
            negativeColor = color;
            return this;
        }

        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder customView(View view, boolean wrapInScrollView) {
            customView = view;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder callback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
