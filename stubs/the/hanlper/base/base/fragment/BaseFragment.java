// Replaces the.hanlper.base's BaseFragment (library not served by any registry), written from its callers.
package the.hanlper.base.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;

import the.hanlper.base.base.presenter.BasePresenter;
import the.hanlper.base.util.QMUIDialogUtil;
import the.hanlper.base.util.ToastUtil;

/**
 * Inflates getContentViewId() under the title bar mTopLayout (when showTitleBar()), binds the class's
 * _ViewBinding to that view, then calls initView. Registers with EventBus while created when
 * isRegisterEventBus() is true.
 */
public abstract class BaseFragment extends Fragment {

    protected FragmentActivity _mActivity;
    protected QMUITopBarLayout mTopLayout;

    private QMUITipDialog loadingDialog;

    protected abstract int getContentViewId();

    protected abstract void initView(View rootView);

    public BasePresenter getPresenter() {
        return null;
    }

    protected boolean showTitleBar() {
        return true;
    }

    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewId(), container, false);
        if (showTitleBar()) {
            LinearLayout root = new LinearLayout(_mActivity);
            root.setOrientation(LinearLayout.VERTICAL);
            mTopLayout = new QMUITopBarLayout(_mActivity);
            root.addView(mTopLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            view = root;
        }
        ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public int getColorr(int id) {
        return ContextCompat.getColor(_mActivity, id);
    }

    public void onBackPressed() {
        _mActivity.onBackPressed();
    }

    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    public void showSuccessTips(String msg) {
        QMUIDialogUtil.showTipsDialog(_mActivity, QMUITipDialog.Builder.ICON_TYPE_SUCCESS, msg, null);
    }

    public void showFailTips(String msg) {
        QMUIDialogUtil.showTipsDialog(_mActivity, QMUITipDialog.Builder.ICON_TYPE_FAIL, msg, null);
    }

    public void showLoadingDialog(String msg) {
        hideLoadingDialog();
        loadingDialog = QMUIDialogUtil.LoadingTipsDialog(_mActivity, msg);
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
