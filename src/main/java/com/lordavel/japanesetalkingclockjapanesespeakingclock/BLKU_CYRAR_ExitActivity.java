/*
 * Shows a full-screen confirmation screen that asks whether to leave the app. "Yes" ends the whole
 * process. "No" and the back key both reopen the home screen and close this one, so the home
 * screen and this screen replace each other rather than stacking. The heading uses a font loaded
 * from the app assets.
 */
package com.lordavel.japanesetalkingclockjapanesespeakingclock;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class BLKU_CYRAR_ExitActivity extends Activity {




    TextView txt_heading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or the framework throws. That
        // is why the title bar is removed first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.biku_cyrar_exit_activity);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        txt_heading=(TextView)findViewById(R.id.txtext);

        // The font file is read from the assets root on every create. If the file is missing,
        // createFromAsset throws, so the asset name must match exactly.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "AGENCYB.TTF");
        txt_heading.setTypeface(typeface);

ImageView btn_yes=(ImageView)findViewById(R.id.yes) ;
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                System.exit(0);

                finish();

            }
        });

        ImageView btn_no=(ImageView)findViewById(R.id.no) ;
        // Returns to the home screen and finishes this one, so pressing back from home does not
        // land here again.
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BLKU_CYRAR_ExitActivity.this, BLKU_CYRAR_Home_activity.class);
                startActivity(intent);
                finish();


            }
        });



    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Opens the asset at folder + "/" + filePath. If opening fails, the stack trace is printed and
     * the still-null stream is passed to the decoder, so callers must handle a missing bitmap
     * rather than catch an exception.
     */
    private Bitmap getBitmapFromAsset(String folder,String filePath) throws IOException {
        AssetManager assetManager = getAssets();

        InputStream istr = null;
        try {
            istr = assetManager.open(folder+"/"+filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        return bitmap;
    }

    /**
     * super.onBackPressed already finishes this activity. The home screen is then started
     * explicitly, because this screen replaced it instead of sitting on top of it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(BLKU_CYRAR_ExitActivity.this,BLKU_CYRAR_Home_activity.class));
        finish();
    }
}
