// Replaces the.hanlper.base's BaseWebExplorerActivity (library not served by any registry), written from its callers.
package the.hanlper.base.base.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import the.one.base.R;

/**
 * The in-app web viewer: a title bar with the given title over a WebView that loads the given url.
 */
public class BaseWebExplorerActivity extends BaseActivity {

    public static void newInstance(Context context, String title, String url) {
        Intent intent = new Intent(context, BaseWebExplorerActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.base_web_explorer;
    }

    @Override
    protected void initView(View rootView) {
        QMUITopBarLayout topLayout = findViewById(R.id.top_layout);
        topLayout.setTitle(getIntent().getStringExtra("title"));
        topLayout.addLeftBackImageButton().setOnClickListener(v -> doOnBackPressed());
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside the viewer instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
