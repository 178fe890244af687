/*
 * Builds a full-width input dialog anchored to the bottom of the screen, entirely in code. The
 * Builder collects the title, button texts and listeners, a hint, preset text, input limits and
 * colors. Each create call makes a new dialog and calls settingDialog, which first calls
 * createDefaultLayout to build a fresh view tree (a title, a content box holding an edit field and
 * a tip TextView, and a row of two buttons). It then applies the stored settings to that tree. A
 * button click passes the dialog, the button constant and the edit field's current text to its
 * listener, if one is set, and then dismisses the dialog. The Builder's view fields are reassigned
 * by every layout build, so settingDialog must build the layout before it touches them.
 */
package com.torriren.jyhlibrary.dailog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torriren.jyhlibrary.JyhLibrary;
import com.torriren.jyhlibrary.controls.JYHButton;
import com.torriren.jyhlibrary.controls.JYHEditText;

/**
 * 输入对话框
 */
public class CustomEditDialog extends Dialog {

    /**
     * Used by create(int theme).
     */
    public CustomEditDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Used by create(), with the default dialog theme.
     */
    public CustomEditDialog(Context context) {
        super(context);
    }


    /**
     * Builds a CustomEditDialog in code, with no layout resource.
     */
    public static class Builder {
        /**
         * Resolves every string resource id passed to the setters and constructs every view, so it
         * must stay usable until create has run.
         */
        private Context context;
        /**
         * When non-null, settingDialog empties the content box and puts this view there instead,
         * so the edit field is no longer on screen; the buttons still read that detached field,
         * which holds only any preset text.
         */
        private View contentView;     //内容View
        private String title;         //标题内容
        private String positiveButtonText;
        private String negativeButtonText;
        /**
         * May be null; the positive button is then still shown if it has text, and a click only
         * dismisses the dialog.
         */
        CustomEditListener positiveButtonClickListener; //positiveButton的事件监听

        /**
         * May be null; the negative button then only dismisses the dialog when clicked.
         */
        CustomEditListener negativeButtonClickListener; //negativeButton的事件监听

        /**
         * These view references are overwritten by each createDefaultLayout call, so they always
         * point at the most recently built tree, not at an earlier dialog's views.
         */
        private JYHButton buttonPositive;
        private JYHButton buttonNegative;
        private LinearLayout contentRootView;  //提示信息根布局
        private TextView textViewTitle;  //标题
        private TextView textViewTip;//提示控件
        JYHEditText editTextContext;//文本编辑框
        /**
         * Applied as the edit field's hint only when it is non-null and non-empty.
         */
        private String strEditViewTip;//提示信息
        private String strEditText;//编辑框信息
        /**
         * Passed straight to setMaxLines; the default of 1 keeps the field to a single line.
         */
        private int intMaxLines = 1;//最大行数
        /**
         * A value of 0 or less installs no length filter; for example, 20 limits input to 20
         * characters.
         */
        private int intMaxSize = 0;//输入长度限制
        /**
         * One of the android.text.InputType values, applied as it is; the default is plain text.
         */
        private int intInputType = InputType.TYPE_CLASS_TEXT;//输入类型


        /**
         * ARGB values with alpha 0xFF, so each color is opaque: a grey title bar with white text.
         */
        private int colorTitleBackground = 0xFF808080;
        private int colorTitleText = 0xFFFFFFFF;
        private int colorEditText = 0xFF000000;
        private int colorEditBackground = 0xFFFFFFFF;
        private int colorTipText = 0xFF808080;
        private int colorButtonBackground = 0xFFFFFFFF;
        private int colorButtonPress = 0xFF808080;
        private int colorButtonText = 0xFF000000;
        /**
         * Used as the window background in settingDialog; the root layout itself stays transparent
         * over it.
         */
        private int colorDialogBackgroud = 0xFFF8F8F8;


        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog title from resource
         *
         * @param title
         * @return
         */
        public Builder setTitle(int title) {
            // The resource id is resolved immediately, so an unknown id throws here rather than at
            // create time.
            this.title = context.getString(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         *
         * @param title
         * @return
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 设置最大输入长度
         *
         * @param intMaxSize
         * @return
         */
        public Builder setMaxSize(int intMaxSize) {
            // Read only when the dialog is built; changing it afterwards does not affect dialogs
            // already created.
            this.intMaxSize = intMaxSize;
            return this;
        }

        /**
         * 设置输入类型
         *
         * @param inputType 类型
         * @return
         */
        public Builder setInputType(int inputType) {
            this.intInputType = inputType;
            return this;
        }

        /**
         * 设置编辑框限制行数
         *
         * @param intMaxLines 限制行数
         * @return
         */
        public Builder setMaxLines(int intMaxLines) {
            this.intMaxLines = intMaxLines;
            return this;
        }

        /**
         * Set a custom content view for the Dialog.
         * It replaces the default edit content.
         *
         * @param v
         * @return
         */

        public Builder setContentView(View v) {
            // The view's current parent, if any, is removed when the dialog is built, and its
            // layout params are replaced with WRAP_CONTENT in both directions.
            this.contentView = v;
            return this;
        }

        /**
         * A null button text hides this button in the built dialog; giving text here makes the
         * button visible.
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         CustomEditListener listener) {
            this.positiveButtonText = context.getString(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * 设置提示信息
         *
         * @param strHint
         * @return
         */
        public Builder setEditTipText(String strHint) {
            this.strEditViewTip = strHint;
            return this;
        }

        /**
         * 设置提示信息
         *
         * @param tip
         * @return
         */
        public Builder setEditTipText(int tip) {
            // The resource is resolved at call time, and the result replaces any hint set earlier.
            this.strEditViewTip = context.getString(tip);
            return this;
        }

        /**
         * 设置编辑框文本
         *
         * @param strText
         * @return
         */
        public Builder setEditText(String strText) {
            this.strEditText = strText;
            return this;
        }

        /**
         * 设置编辑框文本
         *
         * @param text
         * @return
         */
        public Builder setEditText(int text) {
            // Preset text is applied only when non-empty, so an empty resource string leaves the
            // field blank.
            this.strEditText = context.getString(text);
            return this;
        }

        /**
         * Passing null text hides the button even if a listener is given, because visibility is
         * decided only by the text.
         */
        public Builder setPositiveButton(String positiveButtonText,
                                         CustomEditListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * The negative button keeps the same rule: null text hides it, and any listener is then
         * never called.
         */
        public Builder setNegativeButton(int negativeButtonText,
                                         CustomEditListener listener) {
            this.negativeButtonText = context.getString(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         CustomEditListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public CustomEditDialog create() {
            // The builder can be reused: each call builds a new view tree, and its click handlers
            // capture this dialog and its own edit field.
            final CustomEditDialog dialog = new CustomEditDialog(context);
            settingDialog(dialog);

            return dialog;
        }

        public CustomEditDialog create(int theme) {
            final CustomEditDialog dialog = new CustomEditDialog(context, theme);
            settingDialog(dialog);

            return dialog;
        }

        /**
         * Builds the layout first, so that the view fields refer to this dialog's views before any
         * settings are applied to them.
         */
        private void settingDialog(final CustomEditDialog dialog) {
            View layout = createDefaultLayout();
            // This dialog's own edit box, for its buttons; the field moves on to the next dialog.
            final JYHEditText editText = editTextContext;
            if (strEditViewTip != null && !strEditViewTip.equals("")) {
                editTextContext.setHint(strEditViewTip);
            }
            if (!TextUtils.isEmpty(strEditText)) {
                editTextContext.setText(strEditText);
            }
            // setFilters replaces any filters the field already had with this single length limit.
            if (intMaxSize > 0) {
                editTextContext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(intMaxSize)});
            }
            editTextContext.setMaxLines(intMaxLines);
            editTextContext.setInputType(intInputType);
            // Removes the edit field's own background, so only the content box's rounded fill
            // shows behind the text.
            editTextContext.setBackgroundDrawable(null);
            // Android requires window features to be requested before content is set, so this call
            // has to stay above setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            // Combined with the screen-width attribute below, this pins the dialog to the bottom
            // edge across the whole display.
            window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
            WindowManager.LayoutParams lp = window.getAttributes();
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            window.setBackgroundDrawable(new ColorDrawable(colorDialogBackgroud));
            DisplayMetrics dm = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(dm);
            // Full display width in pixels; on a display 1080 pixels wide, the dialog window
            // becomes 1080 wide.
            int window_width = dm.widthPixels;

            // Zero offsets keep the window flush with the bottom edge that gravity chose.
            lp.x = 0;
            lp.y = 0;
            lp.width = window_width;
            window.setAttributes(lp);

            textViewTitle.setText(title);
            // A button whose text is null is set to GONE, so if only one button has text, that
            // button takes the whole row.
            if (positiveButtonText != null) {
                buttonPositive.setText(positiveButtonText);
                buttonPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener gets the text as it is at the moment of the click; dismiss
                        // runs after the listener has returned.
                        if (positiveButtonClickListener != null)
                            positiveButtonClickListener.onClick(dialog, Dialog.BUTTON_POSITIVE, editText.getText().toString());
                        dialog.dismiss();
                    }
                });
            } else {
                buttonPositive.setVisibility(View.GONE);
            }
            if (negativeButtonText != null) {
                buttonNegative.setText(negativeButtonText);
                buttonNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the same edit field as the positive button, so both listeners see
                        // identical text.
                        if (negativeButtonClickListener != null)
                            negativeButtonClickListener.onClick(dialog, Dialog.BUTTON_NEGATIVE, editText.getText().toString());
                        dialog.dismiss();
                    }
                });
            } else {
                buttonNegative.setVisibility(View.GONE);
            }
            if (contentView != null) {
                // replace the default content with the custom view
                contentRootView.removeAllViews();
                // A view can have only one parent, and addView would throw if this view were still
                // attached elsewhere.
                if (contentView.getParent() != null) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                contentRootView.addView(contentView,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        /**
         * Builds and returns a new root view and reassigns the Builder's view fields to its
         * children; calling it directly also retargets the fields that settingDialog later uses.
         */
        public View createDefaultLayout() {
            int intMargins = JyhLibrary.dipToPx(context, 10);
            int intCornerSize = JyhLibrary.dipToPx(context, 5);
            // The minimum root width is four fifths of the screen width; for example, a width of
            // 1080 gives 864.
            int intMinWidth = (JyhLibrary.getScreenSize(context).x * 4) / 5;
            final LinearLayout layoutRoot = new LinearLayout(context);
            layoutRoot.setOrientation(LinearLayout.VERTICAL);
            layoutRoot.setPadding(intMargins, intMargins, intMargins, intMargins);
            layoutRoot.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutRoot.setMinimumWidth(intMinWidth);
            LinearLayout.LayoutParams paramsRoot = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsRoot.gravity = Gravity.CENTER_VERTICAL;
            layoutRoot.setLayoutParams(paramsRoot);
            // -----create title-----

            int intTitleSize = 16;
            int intTitlePadding = JyhLibrary.dipToPx(context, 5);
            int intTitleMinHeight = JyhLibrary.dipToPx(context, 40);
            GradientDrawable gdTitle = new GradientDrawable();
            gdTitle.setShape(GradientDrawable.RECTANGLE);
            // The radii pairs are top-left, top-right, bottom-right and bottom-left, so only the
            // title's top corners are rounded.
            gdTitle.setCornerRadii(new float[]{intCornerSize, intCornerSize, intCornerSize, intCornerSize, 0, 0, 0, 0});
            gdTitle.setColor(colorTitleBackground);
            textViewTitle = new TextView(context);
            textViewTitle.setBackgroundDrawable(gdTitle);
            textViewTitle.setTextColor(colorTitleText);
            textViewTitle.getPaint().setFakeBoldText(true);
            textViewTitle.setTextSize(intTitleSize);
            textViewTitle.setMinHeight(intTitleMinHeight);
            textViewTitle.setGravity(Gravity.CENTER_VERTICAL);
            textViewTitle.setPadding(intTitlePadding, intTitlePadding, intTitlePadding, intTitlePadding);
            if (title != null) {
                textViewTitle.setText(title);
            } else {
                textViewTitle.setText("");
            }
            LinearLayout.LayoutParams paramsTitle = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutRoot.addView(textViewTitle, paramsTitle);
            // -----end title-----

            // -----create contentText-----
            int intMsgSize = 14;
            int intMsgPadding = JyhLibrary.dipToPx(context, 5);
            int intMsgMinHeight = JyhLibrary.dipToPx(context, 40);
            int intMsgMinWidth = JyhLibrary.dipToPx(context, 80);
            GradientDrawable gdMsg = new GradientDrawable();
            gdMsg.setShape(GradientDrawable.RECTANGLE);
            // The mirror of the title's corners: only the bottom corners are rounded, so the title
            // and the content box join into one rounded card.
            gdMsg.setCornerRadii(new float[]{0, 0, 0, 0, intCornerSize, intCornerSize, intCornerSize, intCornerSize});
            gdMsg.setColor(colorEditBackground);
            contentRootView = new LinearLayout(context);
            contentRootView.setOrientation(LinearLayout.VERTICAL);
            contentRootView.setMinimumHeight(intMsgMinHeight);
            contentRootView.setBackgroundDrawable(gdMsg);
            // Horizontal padding only; the edit field and the tip text sit directly against the
            // box's top and bottom edges.
            contentRootView.setPadding(intMsgPadding, 0, intMsgPadding, 0);
            LinearLayout.LayoutParams paramsContent = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutRoot.addView(contentRootView, paramsContent);
            editTextContext = new JYHEditText(context);
            editTextContext.setTextColor(colorEditText);
            editTextContext.setTextSize(intMsgSize);
            LinearLayout.LayoutParams paramsEdit = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentRootView.addView(editTextContext, paramsEdit);

            int intTipSize = 14;
            textViewTip = new TextView(context);
            textViewTip.setTextColor(colorTipText);
            textViewTip.setTextSize(intTipSize);
            LinearLayout.LayoutParams paramsTextTip = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentRootView.addView(textViewTip, paramsTextTip);
            // -----end contentText-----

            // -----create buttons-----
            int intBtnLayoutMargins = JyhLibrary.dipToPx(context, 10);
            final LinearLayout layoutButton = new LinearLayout(context);
            LinearLayout.LayoutParams paramsButtonLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The top margin separates the button row from the content box above it.
            paramsButtonLayout.setMargins(0, intBtnLayoutMargins, 0, 0);
            layoutButton.setOrientation(LinearLayout.HORIZONTAL);
            layoutRoot.addView(layoutButton, paramsButtonLayout);

            int intButtonSize = 16;
            int intButtonMargins = JyhLibrary.dipToPx(context, 5);
            int intButtonHeight = JyhLibrary.dipToPx(context, 40);
            // Raw radius values, unlike intCornerSize, which is converted with dipToPx.
            float[] floatCorner = {5, 5, 5, 5, 5, 5, 5, 5};
            buttonPositive = new JYHButton(context);
            buttonPositive.setButtonStyle(0,
                    colorButtonBackground, colorButtonPress,
                    colorButtonBackground, colorButtonPress,
                    colorButtonText, colorButtonText, floatCorner);
            buttonPositive.setTextSize(intButtonSize);
            // Placeholder text only; settingDialog later decides whether the button is shown or
            // GONE.
            if (positiveButtonText != null) {
                buttonPositive.setText(positiveButtonText);
            } else {
                buttonPositive.setText("");
            }
            // Both buttons use MATCH_PARENT with weight 1, so when both are visible they split the
            // row equally.
            LinearLayout.LayoutParams paramsButtonPositive = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    intButtonHeight, 1);
            // Only the positive button gets a right margin, which forms the gap between the two
            // buttons.
            paramsButtonPositive.setMargins(0, 0, intButtonMargins, 0);
            layoutButton.addView(buttonPositive, paramsButtonPositive);

            buttonNegative = new JYHButton(context);
            buttonNegative.setButtonStyle(0,
                    colorButtonBackground, colorButtonPress,
                    colorButtonBackground, colorButtonPress,
                    colorButtonText, colorButtonText, floatCorner);
            buttonNegative.setTextSize(intButtonSize);
            if (negativeButtonText != null) {
                buttonNegative.setText(negativeButtonText);
            } else {
                buttonNegative.setText("");
            }
            LinearLayout.LayoutParams paramsButtonNegative = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    intButtonHeight, 1);
            layoutButton.addView(buttonNegative, paramsButtonNegative);
            // -----end buttons-----
            return layoutRoot;
        }
    }

}
