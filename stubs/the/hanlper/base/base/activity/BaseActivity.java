// Replaces the.hanlper.base's BaseActivity (library not served by any registry), written from its callers.
package the.hanlper.base.base.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;

import the.hanlper.base.base.presenter.BasePresenter;
import the.hanlper.base.util.QMUIDialogUtil;
import the.hanlper.base.util.ToastUtil;

/**
 * Sets the content view from getContentViewId(), binds the class's _ViewBinding, then calls initView.
 * Registers with EventBus while created when isRegisterEventBus() is true.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();

    private QMUITipDialog loadingDialog;

    protected abstract int getContentViewId();

    protected abstract void initView(View rootView);

    /** Screens with their own title bar set it up here; they call it themselves. */
    protected void initTopBar() {
    }

    public BasePresenter getPresenter() {
        return null;
    }

    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToastUtil.init(getApplicationContext());
        setContentView(getContentViewId());
        ButterKnife.bind(this);
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this);
        }
        initView(findViewById(android.R.id.content));
    }

    @Override
    protected void onDestroy() {
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public int getColorr(int id) {
        return ContextCompat.getColor(this, id);
    }

    protected void doOnBackPressed() {
        onBackPressed();
    }

    public void showFailTips(String msg) {
        QMUIDialogUtil.showTipsDialog(this, QMUITipDialog.Builder.ICON_TYPE_FAIL, msg, null);
    }

    public void showLoadingDialog(String msg) {
        hideLoadingDialog();
        loadingDialog = QMUIDialogUtil.LoadingTipsDialog(this, msg);
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
