/*
 * Verification-code screen: it shows which account is being verified, lets the user request a code
 * and submit it, and returns the outcome to the caller. The caller launches it with the account, a
 * random number, a code type and the login mode as extras. getDataFromIntent reads these before
 * initView runs, so the tip text and the presenter calls can use them. The activity acts as the
 * view for IdentifyVerifyPresenter: button taps go to the presenter, which answers through
 * updateGetVerifyCodeView and updateCommitVerifyCode. A successful commit returns RESULT_OK with
 * the account data and result code; code 10104 closes the screen without a result.
 */
package com.evmerel.account.base.passport.activity;

import sdk.account.res.values.IdRes2;
import sdk.account.res.values.LayoutRes;
import sdk.account.res.values.StringRes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.bean.DataRsp;
import com.evmerel.account.base.passport.mvp.IdentifyVerifyContract;
import com.evmerel.account.base.passport.presenter.IdentifyVerifyPresenter;
import com.evmerel.account.base.passport.widget.CustomEditView;
import com.evmerel.account.base.passport.widget.VerifyCodeTimerTextView;

public class IdentifyVerifyActivity extends BaseWhiteActivity implements IdentifyVerifyContract.IView {
    public static final String TAG = "IdentifyVerifyActivity";
    /**
     * Same key string that startActivityForResult writes as a literal "codeType".
     */
    public static final String PARAM_CODE_TYPE = "codeType";
    /**
     * Despite the key name, the value is a boolean: true for phone login, false for email.
     */
    public static final String PARAM_PHONE_OR_EMAIL = "isPhoneLogin";
    public static final String PARAM_VERIFY_RESULT = "verifyResult";
    public static final String PARAM_RESULT_CODE = "resultCode";
    /**
     * 获取验证码控件
     */
    private VerifyCodeTimerTextView mGetVerifyCodeBtn;
    /**
     * 验证码输入框
     */
    private CustomEditView mVerifyCodeEditView;
    /**
     * 提交验证码
     */
    private Button mCommitVerifyBtn;
    /**
     * Created in initView, used by every click path, and detached in onDestroy.
     */
    private IdentifyVerifyPresenter mVerifyPresenter;
    private TextView mVerifyTipsView;
    private TextView mVerifyCodeLabel;
    private TextView mIdentifyTips;
    /**
     * 随机数
     */
    private String mRandomNum = "";
    /**
     * 接收Intent传递过来的账号
     */
    private String mAccount = "";
    /**
     * 验证码类型
     */
    private String mCodeType = "107";

    /**
     * 登录方式
     */
    private boolean mPhoneLogin;

    /**
     * <P>方法描述：发起验证跳转到当前界面</P>
     * <P>运行线程：UI线程</P>
     * @param  activity 上下文
     * @param account 账户信息
     * @param randomNum 随机数
     * @param codeType 验证码类型
     * @param requestCode 请求code
     * @param isPhoneLogin 是否手机号登录
     */
    public static void startActivityForResult(Activity activity, String account, String randomNum, String codeType, int requestCode, boolean isPhoneLogin) {
        Intent intent = new Intent(activity, IdentifyVerifyActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("codeType", codeType);
        intent.putExtra(PARAM_PHONE_OR_EMAIL, isPhoneLogin);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // The layout must be set before initView, which looks up every view from it.
        setContentView(LayoutRes.accountsdk_phone_email_verify_activity);
        // Intent data is read before initView because initView uses mPhoneLogin, mCodeType and
        // mAccount.
        getDataFromIntent();
        initView();
        setListener();
        // Page entry is reported here only when all permissions are already granted at this point.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted();
        }
    }

    @Override
    public void onAllPermissionGranted() {
        super.onAllPermissionGranted();
        // mVerifyPresenter is available here because initView runs earlier in onActivityCreate.
        mVerifyPresenter.reportPageIn(mAccount, mCodeType);
    }

    @Override
    protected void onCreateEnd() {
        super.onCreateEnd();
        setMiddleText(StringRes.accountsdk_verify_identify_num_label);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVerifyPresenter != null) {
            // The null check covers the case where the activity is destroyed before initView
            // created the presenter.
            mVerifyPresenter.detachView(this);
        }
    }

    private void initView() {
        mGetVerifyCodeBtn = findViewById(IdRes2.get_verify_code);
        mVerifyPresenter = new IdentifyVerifyPresenter(this);
        mVerifyCodeEditView = findViewById(IdRes2.phone_num_verify_input);
        mCommitVerifyBtn = findViewById(IdRes2.commit_verify_btn);
        mVerifyTipsView = findViewById(IdRes2.verify_identify_tip);
        mVerifyCodeLabel = findViewById(IdRes2.verify_code_label);
        mIdentifyTips = findViewById(IdRes2.identify_tip_text);
        // Email login replaces the identity tip; phone login keeps the text from the layout.
        if (!mPhoneLogin) {
            mIdentifyTips.setText(StringRes.accountsdk_bind_msg_tips_email);
        }
        // Code type "106" selects one tip template and any other type selects the other; the
        // default type is "107".
        String tips = "106".equals(mCodeType) ?
                getResources().getString(StringRes.accountsdk_verify_identify_num_label_tip) : getResources().getString(StringRes.accountsdk_verify_identify_tips);
        // With an empty or missing account, the tip keeps the layout's text instead of the
        // formatted template.
        if (TextUtils.isEmpty(mAccount)) {
            return;
        }
        mVerifyTipsView.setText(String.format(tips, mAccount));
    }

    private void setListener() {
        // Measuring needs the real view width, so this runs after the first layout. The listener
        // removes itself first so the setText below does not trigger it again.
        mVerifyTipsView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                mVerifyTipsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                String autoSplitText = autoSplitText(mVerifyTipsView);
                // An empty split result leaves the current text in place.
                if (!TextUtils.isEmpty(autoSplitText)) {
                    mVerifyTipsView.setText(autoSplitText);
                }
            }
        });

        mCommitVerifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Without network, the base class shows a dialog and no request is sent.
                if (!checkNetWorkShowDialog()) {
                    return;
                }
                commitVerifyCode();
            }
        });

        mGetVerifyCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkNetWorkShowDialog()) {
                    return;
                }
                // The countdown starts before the request is made, whatever the request's outcome.
                mGetVerifyCodeBtn.startTime();
                getVerifyCode();
            }
        });

        mVerifyCodeEditView.addCustomFocusChangeListener(new CustomEditView.OnCustomFoucsChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The label's selected state follows the input's focus so it can be styled on
                // focus.
                mVerifyCodeLabel.setSelected(hasFocus);
            }
        });
    }

    /**
     * 自适应每一行的字数。
     * 按控件可用宽度逐字测量，将每一行显示的字通过\n分隔保存在stringBuilder中
     */
    private String autoSplitText(final TextView tv) {
        final String rawText = tv.getText().toString(); //原始文本
        final Paint tvPaint = tv.getPaint(); //paint，包含字体等信息
        // The usable width excludes left and right padding, because text is laid out only inside
        // them.
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); //控件可用宽度

        //将原始文本按行拆分
        String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        StringBuilder sbNewText = new StringBuilder();
        for (final String rawTextLine : rawTextLines) {
            // A raw line that fits the usable width is copied unchanged.
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                //如果整行宽度在控件可用宽度之内，就不处理了
                sbNewText.append(rawTextLine);
            } else {
                //如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                float lineWidth = 0;
                // Character widths are summed. When a character would overflow, a newline is
                // appended, the width resets and i is stepped back so the same character is placed
                // first on the new line. For example, with a width of 100 and characters 40 wide,
                // "abc" becomes "ab\nc".
                for (int i = 0; i != rawTextLine.length(); ++i) {
                    char ch = rawTextLine.charAt(i);
                    lineWidth += tvPaint.measureText(String.valueOf(ch));
                    if (lineWidth <= tvWidth) {
                        sbNewText.append(ch);
                    } else {
                        sbNewText.append("\n");
                        lineWidth = 0;
                        --i;
                    }
                }
            }
            // A newline follows each raw line, including the last one.
            sbNewText.append("\n");
        }

        //把结尾多余的\n去掉
        if (!rawText.endsWith("\n")) {
            // Drops the newline added after the final line unless the raw text itself ended with
            // one; for example, "ab" becomes "ab\n" and then "ab".
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }
        return sbNewText.toString();
    }

    /**
     * <P>方法描述：检查短信验证码</P>
     * <P>运行线程：UI线程</P>
     * @return 码是否可用
     */
    private boolean checkVerifyCode() {
        // Empty input only shows a toast, and no request is made.
        if (TextUtils.isEmpty(mVerifyCodeEditView.getText())) {
            showToast(StringRes.accountsdk_register_account_verify_input, Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * <P>方法描述：提交验证码</P>
     * <P>运行线程：UI线程</P>
     */
    private void commitVerifyCode() {
        if (checkVerifyCode()) {
            String code = mVerifyCodeEditView.getText();
            mVerifyPresenter.commitVerifyCode(code);
        }
    }

    /**
     * <P>方法描述：获取验证码</P>
     * <P>运行线程：UI线程</P>
     */
    private void getVerifyCode() {
        // Sends the random number and code type taken from the intent.
        mVerifyPresenter.getVerifyCode(mRandomNum, mCodeType);
    }

    /**
     * <P>方法描述：处理提交验证码的结果</P>
     * <P>运行线程：UI线程</P>
     * @param dataRsp 数据实体类
     */
    @Override
    public void updateCommitVerifyCode(DataRsp<AccountInfoEx> dataRsp) {

        // A null response is ignored, with no toast and no report.
        if (dataRsp == null) {
            return;
        }
        int resultCode = dataRsp.getCode();
        String msg = dataRsp.getMsg();
        AccountInfoEx data = dataRsp.getData();
        boolean result = false;

        // The server message is shown for every non-null response, success included.
        showToast(msg, Toast.LENGTH_SHORT);

        // Codes 0, 10111 and 10232 all count as success and return the account data and code to
        // the caller.
        if (resultCode == 0 || resultCode == 10111 || resultCode == 10232) {
            result = true;
            Intent intent = new Intent();
            intent.putExtra(PARAM_VERIFY_RESULT, data);
            intent.putExtra(PARAM_RESULT_CODE, resultCode);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (resultCode == 10104) {
            // 10104 closes without setting a result, so the caller receives RESULT_CANCELED. Any
            // other code keeps the screen open so the user can retry.
            finish();
        }
        // finish does not stop execution, so the commit result is reported on every path that
        // reaches here, success included.
        mVerifyPresenter.reportCommitResult(mAccount, mCodeType, result, String.valueOf(resultCode));
    }

    @Override
    public void updateGetVerifyCodeView(int code, String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
        // Same close-on-10104 rule as for a commit.
        if (code == 10104) {
            finish();
        }
    }

    /**
     * <P>方法描述：获取传递过来的数据</P>
     * <P>运行线程：UI线程</P>
     */
    private void getDataFromIntent() {
        Intent intent = getIntent();
        // With no intent, the field defaults stay in place.
        if (intent == null) {
            return;
        }
        // getStringExtra returns null for a missing key, which replaces the "" defaults; initView
        // guards against an empty account with TextUtils.isEmpty.
        mRandomNum = intent.getStringExtra("randomNum");
        mAccount = intent.getStringExtra("account");
        mPhoneLogin = intent.getBooleanExtra(PARAM_PHONE_OR_EMAIL, false);
        String codeType = intent.getStringExtra("codeType");
        // A missing or empty code type keeps the default "107".
        if (!TextUtils.isEmpty(codeType)) {
            mCodeType = codeType;
        }
    }
}
