/*
 * A compound input field made of an EditText, a clear button and a password visibility toggle,
 * inflated into this LinearLayout. Every constructor runs init, which first inflates and finds the
 * views and then wires listeners to them. The internal listeners wrap the EditText's events and
 * forward them to at most one caller listener of each kind; the add methods replace the previous
 * listener rather than adding to a list. The clear button is shown only while the trimmed text is
 * non-empty. The toggle flips mShowPwd, swaps the transformation and icon, moves the cursor to the
 * end and reports the new state.
 */
package com.evmerel.account.base.passport.widget;

import accountsdk.base.res.values.DrawableRes;
import accountsdk.base.res.values.IdRes2;
import accountsdk.base.res.values.LayoutRes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 自定义edittext，附加清除和显示/隐藏密码按钮.
 * 使用方法：请在代码中进行设置提示文字、set/getText等操作
 */
public class CustomEditView extends LinearLayout {

    /**
     * Kept for inflating the layout in initView.
     */
    private Context mContext;
    private EditText mEditText;
    private ImageView mSwitchPwdBtn;
    private ImageView mCleanBtn;
    /**
     * Flipped only by the toggle click. switchPwdVisible and setPwdEditView do not update it, so
     * the next click flips from this value, not from the field's current transformation.
     */
    private boolean mShowPwd = false;//密码模式后面的按钮控制 默认不显示密码
    /**
     * Set by setFromSetupWizard and read only in the toggle click handler.
     */
    private boolean mFromSetupWizard =false;

    public CustomEditView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs,defStyle);
        this.mContext=context;
        init();
    }
    public CustomEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext=context;
        init();
    }
    public CustomEditView(Context context) {
        super(context);
        this.mContext=context;
        init();
    }

    /**
     * With attachToRoot set to true, the inflated views become children of this layout, so the
     * findViewById calls below search them.
     */
    private void initView() {
        LayoutInflater.from(mContext).inflate(LayoutRes.accountsdk_account_custom_editview, this, true);
        mEditText = (EditText) findViewById(IdRes2.edit_Text);
        mCleanBtn = (ImageView) findViewById(IdRes2.custom_delete_btn);
        mSwitchPwdBtn = (ImageView) findViewById(IdRes2.custom_switch_pwd_btn);
    }

    private void setListener() {
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(mCustomFoucsChangeListener!=null) {
                    mCustomFoucsChangeListener.onFocusChange(v,hasFocus);
                }
            }
        });

        // afterTextChanged passes the trimmed string on, so whitespace-only input hides the clear
        // button and the caller receives "". The before and on callbacks pass the raw
        // CharSequence.
        mEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String editable = s.toString().trim();
                if(TextUtils.isEmpty(editable)) {
                    mCleanBtn.setVisibility(View.GONE);
                }else{
                    mCleanBtn.setVisibility(View.VISIBLE);
                }
                if(mCustomTextWatcher!=null) {
                    mCustomTextWatcher.afterTextChanged(editable);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
                if(mCustomTextWatcher!=null) {
                    mCustomTextWatcher.beforeTextChanged(s,start,count,after);
                }
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(mCustomTextWatcher!=null) {
                    mCustomTextWatcher.onTextChanged(s,start,before,count);
                }
            }
        });

        // 清空text
        mCleanBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting "" triggers afterTextChanged, which hides the clear button and notifies
                // the caller's watcher.
                mEditText.setText("");
            }
        });

        // 点击开启/隐藏密码
        // 显示或隐藏图标按钮的点击事件
        mSwitchPwdBtn.setOnClickListener(new OnClickListener() {

            // Example: starting hidden, the first click sets mShowPwd to true, shows the plain
            // text with the "show" icon and reports true to the listener.
            @Override
            public void onClick(View v) {
                // 修改密码显示状态
                mShowPwd = !mShowPwd;

                // 显示密码
                if (mShowPwd) {
                    mEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                    if (mFromSetupWizard) {
                        mSwitchPwdBtn.setBackgroundResource(DrawableRes.accountsdk_new_pwd_show);
                    } else {
                        mSwitchPwdBtn.setBackgroundResource(DrawableRes.accountsdk_new_pwd_show);
                    }
                    // 隐藏密码
                } else {
                    mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());

                    if (mFromSetupWizard) {
                        mSwitchPwdBtn.setBackgroundResource(DrawableRes.accountsdk_new_pwd_hid);
                    } else {
                        mSwitchPwdBtn.setBackgroundResource(DrawableRes.accountsdk_new_pwd_hid);
                    }
                }

                // 将光标移动到text尾部
                mEditText.setSelection(mEditText.getText().length());

                if(mOnSwtichPwdBtnClickListener!=null) {
                    mOnSwtichPwdBtnClickListener.onPwdStatusChanged(mShowPwd);
                }
            }
        });
    }

    /**
     * initView must run first, because setListener attaches to the views it finds.
     */
    private void init(){
        initView();
        setListener();
    }

    /**
     * 添加焦点监听
     */
    public void addCustomFocusChangeListener(OnCustomFoucsChangeListener customFocusChangeListener) {
        this.mCustomFoucsChangeListener=customFocusChangeListener;
    }

    /**
     * 添加显示后面小眼睛相关处理
     */
    public void addSwitchPwdBtnClickListener(OnSwtichPwdBtnClickListener switchPwdBtnClickListener) {
        this.mOnSwtichPwdBtnClickListener=switchPwdBtnClickListener;
    }

    /**
     * 添加textwatcher监听事件
     */
    public void addTextChangedListener(CustomTextWatcher watcher) {
        this.mCustomTextWatcher=watcher;
    };

    /**
     * 获取EditText
     */
    public EditText getEditText() {
        return mEditText;
    }

    /**
     * 直接返回输入内容，使用时需要判断内容是否为空
     */
    public String getText() {
        return mEditText.getText().toString().trim();
    }

    /**
     * 设置删除（清除）按钮背景drawable
     */
    public void setCleanBtnBackground(int res) {
        mCleanBtn.setBackgroundResource(res);
    }

    /**
     * 设置删除（清除）按钮右边距
     */
    @SuppressLint("NewApi")
    public void setCleanBtnMaginEnd(int margRight) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCleanBtn.getLayoutParams();

        if (layoutParams != null) {
            layoutParams.setMarginEnd(margRight);
            mCleanBtn.setLayoutParams(layoutParams);
        }
    }

    /**
     *
     * @param enabled 是否可编辑
     */
    public void setEnable(boolean enabled) {
        mEditText.setEnabled(enabled);
    }

    /**
     * 是否来自setupwizard
     */
    public void setFromSetupWizard(boolean b) {
        this.mFromSetupWizard=b;
    }

    /**
     * 设置输入框提示文字
     */
    public void setHintText(String text) {
        mEditText.setHint(text);
    }

    /**
     * @param isPwd 是否设为密码输入框
     */
    @SuppressLint("NewApi")
    public void setPwdEditView(boolean isPwd) {
        if (isPwd) {
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mEditText.setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
            mEditText.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
            mEditText.setTypeface(Typeface.DEFAULT);
            mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    public void setSwitchPwdBtnBackground(int res) {
        mSwitchPwdBtn.setBackgroundResource(res);
    }

    /**
     * 设置显示（隐藏）密码按钮右边距
     */
    @SuppressLint("NewApi")
    public void setSwitchPwdBtnMaginEnd(int margRight) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSwitchPwdBtn.getLayoutParams();

        if (layoutParams != null) {
            layoutParams.setMarginEnd(margRight);
            mSwitchPwdBtn.setLayoutParams(layoutParams);
        }
    }

    /**
     * Focuses the field first, then puts the cursor after the last character. Null or empty text
     * leaves the selection where setText put it.
     */
    public void setText(String value) {
        mEditText.requestFocus();
        mEditText.setText(value);
        if(!TextUtils.isEmpty(value)) {
            mEditText.setSelection(value.length());
        }
    }

    /**
     * 显示或隐藏图标
     */
    public void showSwitchPwdBtnVisible(boolean show) {
        if (show) {
            mSwitchPwdBtn.setVisibility(VISIBLE);
        } else {
            mSwitchPwdBtn.setVisibility(GONE);
        }

    }

    /**
     * 切换密码显示/隐藏 状态
     * @param showPwd true 显示密码
     */
    public void switchPwdVisible(boolean showPwd) {
        if (showPwd) {
            mEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        mEditText.setSelection(mEditText.getText().length());
    }

    /**
     * 增加密码小眼睛监听
     */
    public interface OnSwtichPwdBtnClickListener {
        public void onPwdStatusChanged(boolean showPwd);
    }

    /** 焦点监听
     */
    public interface OnCustomFoucsChangeListener {
        public void onFocusChange(View view, boolean b);
    }

    /**
     * 文本变化后所需处理
     */
    public interface CustomTextWatcher {
        public void afterTextChanged(String s);

        public void beforeTextChanged(CharSequence s, int start, int count, int after);

        public void onTextChanged(CharSequence s, int start, int before, int count);
    }

    /**
     * Each holds one caller listener, and null means events are not forwarded.
     */
    private OnSwtichPwdBtnClickListener mOnSwtichPwdBtnClickListener;
    private OnCustomFoucsChangeListener mCustomFoucsChangeListener;
    private CustomTextWatcher mCustomTextWatcher;

}
