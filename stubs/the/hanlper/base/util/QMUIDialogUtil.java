// Replaces the.hanlper.base's QMUIDialogUtil (library not served by any registry), written from its callers.
package the.hanlper.base.util;

import android.content.Context;
import android.content.DialogInterface;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public class QMUIDialogUtil {

    /** A loading tip with the given text; the caller shows and dismisses it. */
    public static QMUITipDialog LoadingTipsDialog(Context context, String msg) {
        return new QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
    }

    /**
     * Shows a tip with a QMUITipDialog.Builder icon type that closes itself after 1.5 s, then calls
     * the dismiss listener when there is one.
     */
    public static void showTipsDialog(Context context, int iconType, String msg, DialogInterface.OnDismissListener listener) {
        QMUITipDialog dialog = new QMUITipDialog.Builder(context).setIconType(iconType).setTipWord(msg).create();
        dialog.setOnDismissListener(listener);
        dialog.show();
        dialog.getWindow().getDecorView().postDelayed(dialog::dismiss, 1500);
    }

    /** A message dialog with two actions, index 0 on the left and 1 on the right. */
    public static void showPositiveDialog(Context context, String title, String msg,
                                          String leftText, QMUIDialogAction.ActionListener leftListener,
                                          String rightText, QMUIDialogAction.ActionListener rightListener) {
        QMUIDialog dialog = new QMUIDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, leftText, (d, which) -> leftListener.onClick(dialog, 0));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, rightText, (d, which) -> rightListener.onClick(dialog, 1));
        dialog.show();
    }
}
