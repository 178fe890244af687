/*
 * Builds a centered Android dialog entirely in code. It has a rounded title bar, a body that shows
 * either a text message or a view supplied by the caller, and a row of up to two equal-width
 * buttons. The Builder collects text, listeners, the cancel flag and an optional content view
 * through chained setters. create() then constructs the dialog and hands it to settingDialog,
 * which builds the view tree with createDefaultLayout and loads the data into it.
 * createDefaultLayout stores the title, message, body container and buttons in Builder fields, so
 * it must run before anything that touches those fields. Each create call builds a fresh layout,
 * and the fields then point at the newest dialog's views.
 */
package com.torriren.jyhlibrary.dailog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torriren.jyhlibrary.JyhLibrary;
import com.torriren.jyhlibrary.controls.JYHButton;

/**
 * A plain Dialog subclass; all layout and behaviour come from the nested Builder.
 */
public class CustomDialog extends Dialog {

    /**
     * The theme is a style resource id passed straight to Dialog; the Builder uses this
     * constructor from create(int).
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * Chained setters each return this, so a dialog is configured in one expression and finished
     * with create().
     */
    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    public static class Builder {

        // The body container created by createDefaultLayout. It holds the message TextView and,
        // when no message is set, the caller's content view.
        LinearLayout contentRootView;
        // Used only when message is null, because settingDialog gives a message precedence over a
        // custom view.
        View contentView;
        DialogInterface.OnClickListener positiveButtonClickListener;
        DialogInterface.OnClickListener negativeButtonClickListener;
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        // Packed ARGB colours, read once when createDefaultLayout styles the views. The Builder
        // has no setters for them, so these initial values are the ones applied.
        private int colorTitleBackground = 0xFF808080;
        private int colorTitleText = Color.WHITE;
        private int colorMessageBackground = Color.WHITE;
        private int colorMessageText = Color.BLACK;
        private int colorButtonBackground = Color.WHITE;
        private int colorButtonPress = 0xFF808080;
        private int colorButtonText = Color.BLACK;
        private int colorDialogBackgroud = 0xFFF8F8F8;
        // Defaults to true, so the dialog can be cancelled unless setCancelable(false) is called.
        private boolean isCancelEnabled = true;
        // View references that stay null until createDefaultLayout assigns them, so settingDialog
        // calls that method first.
        private JYHButton buttonPositive;
        private JYHButton buttonNegative;
        private TextView textViewTitle;
        private TextView textViewMessage;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        // The resource id is resolved at once through the context, so the Builder stores the final
        // string rather than the id.
        public Builder setMessage(int message) {
            this.message = context.getString(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = context.getString(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 设置是否可点击外部 或按返回键撤销
         *
         * @param isEnable: 是否允许撤销
         * @return Builder
         */
        public Builder setCancelable(boolean isEnable) {
            // Only stored here; settingDialog passes it to Dialog.setCancelable when a dialog is
            // created.
            isCancelEnabled = isEnable;
            return this;
        }

        // Ignored if setMessage was also called, because a non-null message wins in settingDialog.
        public Builder setContentView(View v) {
            contentView = v;
            return this;
        }

        // The resource id is resolved immediately, so this overload always yields non-null text
        // and the button is always shown.
        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = context.getString(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        // A null text hides the button. A null listener still leaves a working button that only
        // dismisses the dialog.
        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = context.getString(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        // Each call makes a new dialog and a new view tree, so the Builder can be reused.
        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context);
            this.settingDialog(dialog);
            return dialog;
        }

        public CustomDialog create(int theme) {
            CustomDialog dialog = new CustomDialog(context, theme);
            this.settingDialog(dialog);
            return dialog;
        }

        // Wires stored data into a freshly built layout and window for the given dialog; the
        // callbacks capture the dialog so listeners receive it.
        private void settingDialog(final CustomDialog dialog) {

            // Must come first, because it assigns textViewTitle, the buttons and contentRootView,
            // which every later step dereferences.
            View layout = createDefaultLayout();
            // Android requires window features to be requested before content is added, so this
            // precedes setContentView. The title is drawn by textViewTitle instead of the window's
            // title bar.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setTitle("Custom Dialog");

            Window window = dialog.getWindow();
            // Hides the status bar while the dialog window is showing.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setGravity(Gravity.CENTER);
            // layoutRoot is transparent, so this colour shows through its 10dp padding as the
            // dialog's frame.
            window.setBackgroundDrawable(new ColorDrawable(colorDialogBackgroud));
            // Honours setCancelable for both the back key and outside touches.
            dialog.setCancelable(isCancelEnabled);
            // 载入数据
            textViewTitle.setText(title);

            // A missing text sets the button to GONE, so the other button, which has equal weight,
            // expands to fill the row.
            if (positiveButtonText != null) {
                buttonPositive.setText(positiveButtonText);
                buttonPositive.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The listener runs before the content view is detached and the dialog
                        // dismissed, so it can still read the view's state.
                        if (positiveButtonClickListener != null) {
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                        // Detaching the content view on close frees it to be placed in another
                        // dialog body later.
                        if (contentView != null) {
                            contentRootView.removeView(contentView);
                        }
                        dialog.dismiss();
                    }
                });
            } else {
                buttonPositive.setVisibility(View.GONE);
            }
            // Mirrors the positive button but reports BUTTON_NEGATIVE to its listener.
            if (negativeButtonText != null) {
                buttonNegative.setText(negativeButtonText);
                buttonNegative.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (negativeButtonClickListener != null) {
                            negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                        if (contentView != null) {
                            contentRootView.removeView(contentView);
                        }
                        dialog.dismiss();
                    }
                });
            } else {
                buttonNegative.setVisibility(View.GONE);
            }
            // if no message set
            // add the contentView to the dialog body
            if (message != null) {
                // A message takes precedence; any content view is then left out of the body
                // entirely.
                textViewMessage.setText(message);
            } else {
                // With no message but a content view, the empty message TextView is hidden and the
                // view takes its place under the same full-width, wrap-height params.
                if (contentView != null) {
                    textViewMessage.setVisibility(View.GONE);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // A view that still has a parent, for example one left in an earlier dialog's
                    // body, would make addView throw IllegalStateException, so it is detached
                    // first.
                    if (contentView.getParent() != null) {
                        ((ViewGroup) contentView.getParent()).removeView(contentView);
                    }
                    contentRootView.addView(contentView, params);
                } else {
                    // With neither message nor view, the body remains an empty band held at its
                    // 40dp minimum height.
                    textViewMessage.setVisibility(View.GONE);
                }
            }
        }

        // Builds the whole view tree, stores the parts that settingDialog fills later, and returns
        // the root. The current colours and texts are applied here.
        public View createDefaultLayout() {

            int intMargins = JyhLibrary.dipToPx(context, 10);
            int intCornerSize = JyhLibrary.dipToPx(context, 5);
            // The dialog is at least 4/5 of the screen width. Multiplying before dividing keeps
            // precision: for a width of 1080 px, 1080 * 4 / 5 gives 864 px.
            int intMinWidth = JyhLibrary.getScreenSize(context).x * 4 / 5;


            // 主框架，添加背景色和边框
            LinearLayout layoutRoot = new LinearLayout(context);
            layoutRoot.setOrientation(LinearLayout.VERTICAL);
            layoutRoot.setPadding(intMargins, intMargins, intMargins, intMargins);
            // Transparent so the window background set in settingDialog provides the visible frame
            // colour.
            layoutRoot.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutRoot.setMinimumWidth(intMinWidth);
            LinearLayout.LayoutParams paramsRoot = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsRoot.gravity = Gravity.CENTER_VERTICAL;
            layoutRoot.setLayoutParams(paramsRoot);

            //标题
            int intTitleSize = 16;
            int intTitlePadding = JyhLibrary.dipToPx(context, 5);
            int intTitleMinHeight = JyhLibrary.dipToPx(context, 40);
            GradientDrawable gdTitle = new GradientDrawable();
            gdTitle.setShape(GradientDrawable.RECTANGLE);
            // The radii come in four x/y pairs: top-left, top-right, bottom-right, bottom-left.
            // Only the top corners are rounded, and the body rounds only its bottom corners, so
            // together the two pieces read as one card.
            gdTitle.setCornerRadii(new float[]{intCornerSize, intCornerSize, intCornerSize, intCornerSize, 0, 0, 0, 0});
            gdTitle.setColor(colorTitleBackground);
            textViewTitle = new TextView(context);
            textViewTitle.setBackgroundDrawable(gdTitle);
            textViewTitle.setTextColor(colorTitleText);
            textViewTitle.getPaint().setFakeBoldText(true);
            // TextView.setTextSize uses sp units by default, so the value 16 scales with the
            // user's font setting.
            textViewTitle.setTextSize(intTitleSize);
            textViewTitle.setMinHeight(intTitleMinHeight);
            textViewTitle.setGravity(Gravity.CENTER_VERTICAL);
            textViewTitle.setPadding(intTitlePadding, intTitlePadding, intTitlePadding, intTitlePadding);
            if (title != null) {
                textViewTitle.setText(title);
            } else {
                textViewTitle.setText("");
            }
            LinearLayout.LayoutParams paramsTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutRoot.addView(textViewTitle, paramsTitle);

            //信息
            int intMsgSize = 14;
            int intMsgPadding = JyhLibrary.dipToPx(context, 5);
            int intMsgMinHeight = JyhLibrary.dipToPx(context, 40);
            GradientDrawable gdMsg = new GradientDrawable();
            gdMsg.setShape(GradientDrawable.RECTANGLE);
            gdMsg.setCornerRadii(new float[]{0, 0, 0, 0, intCornerSize, intCornerSize, intCornerSize, intCornerSize});
            gdMsg.setColor(colorMessageBackground);
            contentRootView = new LinearLayout(context);
            contentRootView.setOrientation(LinearLayout.VERTICAL);
            contentRootView.setMinimumHeight(intMsgMinHeight);
            contentRootView.setBackgroundDrawable(gdMsg);
            // Horizontal padding only; the message TextView supplies its own vertical padding.
            contentRootView.setPadding(intMsgPadding, 0, intMsgPadding, 0);
            LinearLayout.LayoutParams paramsContent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutRoot.addView(contentRootView, paramsContent);
            textViewMessage = new TextView(context);
            textViewMessage.setTextColor(colorMessageText);
            textViewMessage.setTextSize(intMsgSize);
            textViewMessage.setMinHeight(intMsgMinHeight);
            textViewMessage.setGravity(Gravity.CENTER_VERTICAL);
            // Vertical padding only, since contentRootView already pads the sides.
            textViewMessage.setPadding(0, intMsgPadding, 0, intMsgPadding);
            if (message != null) {
                textViewMessage.setText(message);
            } else {
                textViewMessage.setText("");
            }
            LinearLayout.LayoutParams paramsMessage = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            contentRootView.addView(textViewMessage, paramsMessage);

            int intBtnLayoutMargins = JyhLibrary.dipToPx(context, 10);
            LinearLayout layoutButton = new LinearLayout(context);
            LinearLayout.LayoutParams paramsButtonLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 10dp top margin separates the button row from the body.
            paramsButtonLayout.setMargins(0, intBtnLayoutMargins, 0, 0);
            layoutButton.setOrientation(LinearLayout.HORIZONTAL);
            layoutRoot.addView(layoutButton, paramsButtonLayout);

            // 按钮
            int intButtonSize = 16;
            int intButtonMargins = JyhLibrary.dipToPx(context, 5);
            int intButtonHeight = JyhLibrary.dipToPx(context, 40);
            // These corner radii are raw pixels, unlike the other sizes here, which go through
            // dipToPx.
            float[] floatCorner = new float[]{5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f};
            buttonPositive = new JYHButton(context);
            buttonPositive.setButtonStyle(0, colorButtonBackground, colorButtonPress, colorButtonBackground, colorButtonPress, colorButtonText, colorButtonText, floatCorner);
            buttonPositive.setTextSize(intButtonSize);
            if (positiveButtonText != null) {
                buttonPositive.setText(positiveButtonText);
            } else {
                buttonPositive.setText("");
            }
            // Both buttons have weight 1.0 in a horizontal row, so they split the width equally.
            // The positive button's 5dp right margin forms the gap between them.
            LinearLayout.LayoutParams paramsButtonPositive = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, intButtonHeight, 1.0f);
            paramsButtonPositive.setMargins(0, 0, intButtonMargins, 0);
            layoutButton.addView(buttonPositive, paramsButtonPositive);
            buttonNegative = new JYHButton(context);
            buttonNegative.setButtonStyle(0, colorButtonBackground, colorButtonPress, colorButtonBackground, colorButtonPress, colorButtonText, colorButtonText, floatCorner);
            buttonNegative.setTextSize(intButtonSize);
            if (negativeButtonText != null) {
                buttonNegative.setText(negativeButtonText);
            } else {
                buttonNegative.setText("");
            }
            LinearLayout.LayoutParams paramsButtonNegative = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, intButtonHeight, 1.0f);
            layoutButton.addView(buttonNegative, paramsButtonNegative);

            // settingDialog attaches this root with MATCH_PARENT width and WRAP_CONTENT height.
            return layoutRoot;
        }
    }
}
