/*
 * Shows the privacy policy page, whose URL comes from a string resource, in a WebView with
 * JavaScript enabled. The screen is kept on while it is open. Pressing back returns to the main
 * activity.
 */
package com.lordavel.japanesetalkingclockjapanesespeakingclock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

public class BLKU_CYRAR_WebActivity extends Activity{

    private WebView webView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biku_cyrar_activity_web);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        webView=(WebView) findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);
 		webView.loadUrl(getString(R.string.privacy_policy));
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity; the main activity is then started
        // explicitly so back always lands there.
        super.onBackPressed();
        startActivity(new Intent(BLKU_CYRAR_WebActivity.this,BLKU_CYRAR_MainActivity.class));
        finish();
    }

    protected void onResume() {
        super.onResume();
    }
}
