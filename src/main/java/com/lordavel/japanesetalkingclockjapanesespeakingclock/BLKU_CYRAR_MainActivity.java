/*
 * A settings screen that loads each option from its own SharedPreferences file into the views,
 * then writes every change straight back from listeners attached afterwards. It also drives
 * AlarmManager with broadcast PendingIntents: one repeating alarm at the chosen interval goes to
 * BLKU_CYRAR_AlarmReceiver1, and two daily alarms mark the start and end of quiet hours. The time
 * pickers store quiet times under "speaking" and then call setStratServiceAlaram and
 * setStopServiceAlarm, which read those values back. Both the pickers and the alarm methods are
 * gated by the shared chk_quiet field. Back, whether from the system key or the header arrow,
 * opens a rating dialog instead of leaving at once.
 */
package com.lordavel.japanesetalkingclockjapanesespeakingclock;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import java.util.Calendar;

/**
 * Most fields are views and alarm handles looked up once in onCreate and then shared by the
 * anonymous listeners. The listeners run later, on the UI thread, after onCreate has filled these
 * fields.
 */
public class BLKU_CYRAR_MainActivity extends Activity {
    /**
     * Name of the preferences file opened in onStart; each other option in this activity uses its
     * own file named after its key.
     */
    public static final String OPTIONS = "MyOptions";
    /**
     * Assigned in onStart together with editor, so it is null until the activity has started.
     */
    private SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Intent aimed at BLKU_CYRAR_MyService, built in onCreate.
     */
    private Intent serviceIntent;
    private AudioManager audio;
    AudioManager audioManager;
    /**
     * Boxed flag read from "enable_quiet" in onCreate and kept equal to the toggle by its
     * listener; it must be assigned before any time picker or alarm method tests it.
     */
    Boolean chk_quiet;
    ToggleButton tb_vibrt, tb_enbl;
    SeekBar sb;
    TextView txt_heading, txt_genrl, txt_lang, txt_shedl, txt_vibrat, txt_vol, txt_volume, txt_enbl, txt_qth, txt_quiet_hr, txt_quiet_hr1,
            txt_qt_hr, txt_language, txt_schedule;
    TextView stt, ett, txt_mr, txt_shareapp, txt_moreapp, txt_rateapp, txt_privpolapp;
    /**
     * Quiet-hour fields filled by setStratServiceAlaram and setStopServiceAlarm from the
     * "speaking" file each time those methods run.
     */
    int str_hour, str_min, str_sec, end_hour, end_min, end_sec;
    LinearLayout st, et, sched, lang;
    ImageView btn_bck;


    /**
     * Request codes that keep the PendingIntents apart. RQS_3 is shared by the start and stop
     * receivers, but their Intents name different classes, so the system treats them as two
     * PendingIntents.
     */
    static final int RQS_1 = 0;
    static final int RQS_2 = 34;
    static final int RQS_3 = 36;
    SharedPreferences.Editor editor1;
    /**
     * Interval in minutes, loaded from "schedule" with 60 as the default; the schedule dialog
     * refreshes it each time it opens.
     */
    int schedule_min;
    /**
     * quite_Intent is rebuilt and reassigned by each quiet-hour alarm method, so it holds
     * whichever of start or stop was built last.
     */
    PendingIntent pendingIntent, pendingIntent1, quite_Intent;
    /**
     * Three references to the alarm service, obtained the same way: one for the interval alarm,
     * one kept beside it, and one for quiet hours.
     */
    AlarmManager alarmManager, alarmManager1, quite_alaram;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout inflation must come before any findViewById below, or the lookups would return
        // null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biku_cyrar_activity_main);

        // Keeps the display on while this window is showing; the flag belongs to the window and
        // lapses when the activity is gone.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager1 = (AlarmManager) getSystemService(ALARM_SERVICE);
        quite_alaram = (AlarmManager) getSystemService(ALARM_SERVICE);

        Intent alarmIntent = new Intent(getBaseContext(), BLKU_CYRAR_AlarmReceiver.class);
        // Flags 0 returns an existing matching PendingIntent unchanged if one exists, or else
        // creates one.
        pendingIntent = PendingIntent.getBroadcast(getBaseContext(), RQS_1, alarmIntent, 0);

        Intent schedule_Intent = new Intent(getBaseContext(), BLKU_CYRAR_AlarmReceiver1.class);
        // FLAG_UPDATE_CURRENT keeps one PendingIntent for code RQS_2; the OK handler of the
        // schedule dialog cancels and re-arms this same object.
        pendingIntent1 = PendingIntent.getBroadcast(getBaseContext(), RQS_2, schedule_Intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent quiteReceiverIntent = new Intent(getBaseContext(), BLKU_CYRAR_QuiteReceiver.class);
        // Initial start-of-quiet PendingIntent; setStratServiceAlaram builds it again the same way
        // before using it.
        quite_Intent = PendingIntent.getBroadcast(getBaseContext(), RQS_3, quiteReceiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Log.d("onCreate", "BLKU_CYRAR_MainActivity");
        sb = (SeekBar) findViewById(R.id.sb);
        serviceIntent = new Intent(this, BLKU_CYRAR_MyService.class);

        tb_vibrt = (ToggleButton) findViewById(R.id.tb_vibrt);
        tb_enbl = (ToggleButton) findViewById(R.id.tb_enbl);

        // Toggle size in pixels scaled from a 1080x1920 reference; on a 720x1280 screen the result
        // is 720*140/1080 = 93 wide and 1280*80/1920 = 53 high, with integer division dropping
        // fractions.
        LinearLayout.LayoutParams toggleParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 140 / 1080, getResources().getDisplayMetrics().heightPixels * 80 / 1920);
        // These margins are raw pixels, not density-independent units.
        toggleParams.setMargins(5, 5, 5, 5);


        tb_vibrt.setLayoutParams(toggleParams);
        tb_enbl.setLayoutParams(toggleParams);

        txt_heading = (TextView) findViewById(R.id.txt_header);
        txt_genrl = (TextView) findViewById(R.id.txt_gnrl);
        txt_lang = (TextView) findViewById(R.id.txt_lang);
        txt_language = (TextView) findViewById(R.id.txt_language);
        txt_shedl = (TextView) findViewById(R.id.txt_shedl);
        txt_schedule = (TextView) findViewById(R.id.txt_schedule);
        txt_vibrat = (TextView) findViewById(R.id.txt_vibrat);
        txt_vol = (TextView) findViewById(R.id.txt_vol);
        txt_volume = (TextView) findViewById(R.id.txt_volume);
        txt_qt_hr = (TextView) findViewById(R.id.txt_qt_hr);
        txt_enbl = (TextView) findViewById(R.id.txt_enbl);
        txt_qth = (TextView) findViewById(R.id.txt_qth);
        txt_quiet_hr = (TextView) findViewById(R.id.txt_quiet_hr);
        txt_quiet_hr1 = (TextView) findViewById(R.id.txt_quiet_hr1);
        st = (LinearLayout) findViewById(R.id.st);
        et = (LinearLayout) findViewById(R.id.et);
        lang = (LinearLayout) findViewById(R.id.lang);
        sched = (LinearLayout) findViewById(R.id.sched);
        txt_mr = (TextView) findViewById(R.id.txt_mr);
        txt_shareapp = (TextView) findViewById(R.id.txt_shareapp);
        txt_moreapp = (TextView) findViewById(R.id.txt_moreapp);
        txt_rateapp = (TextView) findViewById(R.id.txt_rateapp);
        txt_privpolapp = (TextView) findViewById(R.id.txt_privpolapp);

        stt = (TextView) findViewById(R.id.stt);
        ett = (TextView) findViewById(R.id.ett);


        // The same asset font is loaded again in each dialog below; here it styles every label on
        // the main screen.
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "AGENCYB.TTF");
        txt_heading.setTypeface(myTypeface);
        txt_genrl.setTypeface(myTypeface);
        txt_lang.setTypeface(myTypeface);
        txt_language.setTypeface(myTypeface);
        txt_shedl.setTypeface(myTypeface);
        txt_schedule.setTypeface(myTypeface);
        txt_vibrat.setTypeface(myTypeface);
        txt_vol.setTypeface(myTypeface);
        txt_volume.setTypeface(myTypeface);
        txt_qt_hr.setTypeface(myTypeface);
        txt_enbl.setTypeface(myTypeface);
        txt_qth.setTypeface(myTypeface);
        txt_quiet_hr.setTypeface(myTypeface);
        txt_quiet_hr1.setTypeface(myTypeface);
        txt_mr.setTypeface(myTypeface);
        txt_shareapp.setTypeface(myTypeface);
        txt_moreapp.setTypeface(myTypeface);
        txt_rateapp.setTypeface(myTypeface);
        txt_privpolapp.setTypeface(myTypeface);

        stt.setTypeface(myTypeface);
        ett.setTypeface(myTypeface);


        btn_bck = (ImageView) findViewById(R.id.btn_bck);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The saved slider position is a percentage, with 85 when nothing has been stored yet.
        SharedPreferences preferences = getSharedPreferences("volume", Context.MODE_PRIVATE);
        int v = preferences.getInt("volume", 85);
        txt_volume.setText(v + "%");
        // A max of 100 makes the progress value read directly as a percent.
        sb.setMax(100);
        sb.setProgress(v);
        // The listener is attached after setProgress, so restoring the saved value does not fire
        // it and does not change the system volume at startup.
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                          @Override
                                          public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                              txt_volume.setText(progress + "%");
                                              // The percentage 0..100 is scaled to the music
                                              // stream's own index range.
                                              audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100, 0);
                                              // Every change, including each step of a drag,
                                              // commits synchronously to the "volume" file, so the
                                              // last position survives a restart.
                                              SharedPreferences sharedPreferences1 = getSharedPreferences("volume", Context.MODE_PRIVATE);
                                              editor1 = sharedPreferences1.edit();
                                              editor1.putInt("volume", progress);
                                              editor1.commit();
                                          }

                                          @Override
                                          public void onStartTrackingTouch(SeekBar seekBar) {

                                          }

                                          @Override
                                          public void onStopTrackingTouch(SeekBar seekBar) {

                                          }
                                      }

        );

        // The stored language string is compared with the R.string.english and R.string.hindi
        // resources; English is the default.
        SharedPreferences prefs = getSharedPreferences("selected_lang", MODE_PRIVATE);
        sel_lang = prefs.getString("selected_lang",getString(R.string.english));
        // Case is ignored in the match; a value equal to neither resource leaves the label with
        // its layout text.
        if(sel_lang.equalsIgnoreCase(getString(R.string.english))){
            txt_language.setText("English");
        }
        else if(sel_lang.equalsIgnoreCase(getString(R.string.hindi))){
            txt_language.setText("Japanese");
        }

        // Opens a custom dialog with two radio buttons; the choice is saved only when OK is
        // pressed, not when a button is checked.
        lang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(BLKU_CYRAR_MainActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.biku_cyrar_lang_poup);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                ImageView btn_lok, btn_lcancel;
                TextView txt_lheader;
                final RadioButton radiobuttonENG = (RadioButton) dialog.findViewById(R.id.rb_english);
                final RadioButton radiobuttonHIND = (RadioButton) dialog.findViewById(R.id.rb_hindi);

                btn_lok = (ImageView) dialog.findViewById(R.id.btn_lok);
                btn_lcancel = (ImageView) dialog.findViewById(R.id.btn_lcancel);
                txt_lheader = (TextView) dialog.findViewById(R.id.txt_lheader);

                Typeface typeface = Typeface.createFromAsset(getAssets(), "AGENCYB.TTF");
                txt_lheader.setTypeface(typeface);
                radiobuttonENG.setTypeface(typeface);
                radiobuttonHIND.setTypeface(typeface);

                // Preselects the button for the language in sel_lang, which the OK handler
                // refreshes, so a second opening shows the latest choice.
                if(sel_lang.equalsIgnoreCase(getString(R.string.english))){
                    radiobuttonENG.setChecked(true);
                }
                else if(sel_lang.equalsIgnoreCase(getString(R.string.hindi))){
                    radiobuttonHIND.setChecked(true);
                }

                btn_lcancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Writes the checked language, then reads the file back into sel_lang and
                // refreshes the label. If neither button is checked, nothing is written and the
                // old value is read back.
                btn_lok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (radiobuttonENG.isChecked()) {
                            SharedPreferences.Editor prefs = getSharedPreferences("selected_lang", MODE_PRIVATE).edit();
                            prefs.putString("selected_lang", getResources().getString(R.string.english));
                            prefs.commit();
                        } else if (radiobuttonHIND.isChecked()) {
                            SharedPreferences.Editor prefs = getSharedPreferences("selected_lang", MODE_PRIVATE).edit();
                            prefs.putString("selected_lang", getResources().getString(R.string.hindi));
                            prefs.commit();
                        }
                        SharedPreferences prefs = getSharedPreferences("selected_lang",MODE_PRIVATE);
                        sel_lang = prefs.getString("selected_lang",getString(R.string.english));
                        if(sel_lang.equalsIgnoreCase(getString(R.string.english))){
                            txt_language.setText("English");
                        }
                        else if(sel_lang.equalsIgnoreCase(getString(R.string.hindi))){
                            txt_language.setText("Japanese");
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });



         // A missing value gives 60, which the label shows as hourly.
         schedule_min = getSharedPreferences("schedule", Context.MODE_PRIVATE).getInt("schedule", 60);
        // Label mapping: 60 gives "Every Hour", 1 gives its own text, and any other value n gives
        // "Every n Mins", so 15 shows "Every 15 Mins".
        if (schedule_min== 60) {
            txt_schedule.setText("Every Hour");
        }
        else  if(schedule_min ==1)
        {
            txt_schedule.setText("Every Minutes");
        }
        else
        {
            txt_schedule.setText("Every " + schedule_min +" Mins");
        }

        // Builds the interval dialog with thirteen choices: hourly, 1 minute, and 5 through 55 in
        // steps of 5.
        sched.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Re-read, so the dialog starts from the interval chosen last, in this session too.
                schedule_min = getSharedPreferences("schedule", Context.MODE_PRIVATE).getInt("schedule", 60);
                final Dialog dialog1 = new Dialog(BLKU_CYRAR_MainActivity.this);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setContentView(R.layout.biku_cyrar_schedule_popup);
                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                ImageView btn_sok, btn_scancel;
                TextView txt_sheader;
                final RadioButton radiobutton_sc5, radiobutton_sc10,
                        radiobutton_sc15, radiobutton_sc20, radiobutton_sc25, radiobutton_sc30, radiobutton_sc35,
                        radiobutton_sc40, radiobutton_sc45, radiobutton_sc50, radiobutton_sc55,
                        radiobutton_hour, radiobutton_1;



                btn_sok = (ImageView) dialog1.findViewById(R.id.btn_sok);
                btn_scancel = (ImageView) dialog1.findViewById(R.id.btn_scancel);
                radiobutton_hour = (RadioButton) dialog1.findViewById(R.id.rb_hour);
                radiobutton_sc55 = (RadioButton) dialog1.findViewById(R.id.rb_55);
                radiobutton_sc50 = (RadioButton) dialog1.findViewById(R.id.rb_50);
                radiobutton_sc45 = (RadioButton) dialog1.findViewById(R.id.rb_45);
                radiobutton_sc40 = (RadioButton) dialog1.findViewById(R.id.rb_40);
                radiobutton_sc35 = (RadioButton) dialog1.findViewById(R.id.rb_35);
                radiobutton_sc30 = (RadioButton) dialog1.findViewById(R.id.rb_30);
                radiobutton_sc25 = (RadioButton) dialog1.findViewById(R.id.rb_25);
                radiobutton_sc20 = (RadioButton) dialog1.findViewById(R.id.rb_20);
                radiobutton_sc15 = (RadioButton) dialog1.findViewById(R.id.rb_15);
                radiobutton_sc10 = (RadioButton) dialog1.findViewById(R.id.rb_10);
                radiobutton_sc5 = (RadioButton) dialog1.findViewById(R.id.rb_5);
                radiobutton_1 = (RadioButton) dialog1.findViewById(R.id.rb_1);
                txt_sheader = (TextView) dialog1.findViewById(R.id.txt_sheader);

                // Checks the button that matches the stored interval; a stored value outside these
                // thirteen leaves none checked.
                if(schedule_min== 60 ){
                    radiobutton_hour.setChecked(true);
                }
                else if(schedule_min== 1 ){
                    radiobutton_1.setChecked(true);
                }
                else if(schedule_min== 5 ){
                    radiobutton_sc5.setChecked(true);
                }
                else if(schedule_min== 10 ){
                    radiobutton_sc10.setChecked(true);
                }
                else if(schedule_min== 15 ){
                    radiobutton_sc15.setChecked(true);
                }
                else if(schedule_min== 20 ){
                    radiobutton_sc20.setChecked(true);
                }
                else if(schedule_min== 25 ){
                    radiobutton_sc25.setChecked(true);
                }
                else if(schedule_min== 30 ){
                    radiobutton_sc30.setChecked(true);
                }
                else if(schedule_min== 35 ){
                    radiobutton_sc35.setChecked(true);
                }
                else if(schedule_min== 40 ){
                    radiobutton_sc40.setChecked(true);
                }
                else if(schedule_min== 45 ){
                    radiobutton_sc45.setChecked(true);
                }
                else if(schedule_min== 50 ){
                    radiobutton_sc50.setChecked(true);
                }
                else if(schedule_min== 55 ){
                    radiobutton_sc55.setChecked(true);
                }

                Typeface typeface = Typeface.createFromAsset(getAssets(), "AGENCYB.TTF");
                txt_sheader.setTypeface(typeface);
                radiobutton_hour.setTypeface(typeface);
                radiobutton_sc55.setTypeface(typeface);
                radiobutton_sc50.setTypeface(typeface);
                radiobutton_sc45.setTypeface(typeface);
                radiobutton_sc40.setTypeface(typeface);
                radiobutton_sc35.setTypeface(typeface);
                radiobutton_sc40.setTypeface(typeface);
                radiobutton_sc35.setTypeface(typeface);
                radiobutton_sc30.setTypeface(typeface);
                radiobutton_sc25.setTypeface(typeface);
                radiobutton_sc20.setTypeface(typeface);
                radiobutton_sc15.setTypeface(typeface);
                radiobutton_sc10.setTypeface(typeface);
                radiobutton_sc5.setTypeface(typeface);
                radiobutton_1.setTypeface(typeface);
                // Writes the value just read back to the file, so "schedule" always holds an
                // explicit entry from here on, 60 if none was stored before.
                SharedPreferences.Editor schedule_editor = getSharedPreferences("schedule", MODE_PRIVATE).edit();
                schedule_editor.putInt("schedule", schedule_min);
                schedule_editor.commit();

                // Each radio listener acts only when its button becomes checked (b true). It
                // stores its minutes and updates the main label at once, so Cancel closes the
                // dialog without undoing a value already checked. The alarm uses the stored value
                // only when OK is pressed.
                radiobutton_hour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                        if (b) {


                            SharedPreferences.Editor schedule_editor = getSharedPreferences("schedule", MODE_PRIVATE).edit();
                            schedule_editor.putInt("schedule", 60);
                            schedule_editor.commit();


                            txt_schedule.setText("Every Hour");
                        }

                    }
                });
                radiobutton_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                        if (b) {

                            SharedPreferences.Editor schedule_editor = getSharedPreferences("schedule", MODE_PRIVATE).edit();
                            schedule_editor.putInt("schedule", 1);
                            schedule_editor.commit();
                            txt_schedule.setText("Every Minute");
                        }

                    }
                });
                radiobutton_sc5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                        if (b) {

                            SharedPreferences.Editor schedule_editor = getSharedPreferences("schedule", MODE_PRIVATE).edit();
                            schedule_editor.putInt("schedule", 5);
                            schedule_editor.commit();

                            txt_schedule.setText("Every 5 Mins");
                        }

                    }
                });

                radiobutton_sc10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                        if (b) {

                            SharedPreferences.Editor schedule_editor = getSharedPreferences("schedule", MODE_PRIVATE).edit();
                            schedule_editor.putInt("schedule", 10);
                            schedule_editor.commit();

                            txt_schedule.setText("Every 10 Mins");

                        }

                    }
                });

                radiobutton_sc15.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                        if (b) {

                            SharedPreferences.Editor schedule_editor = getSharedPreferences("schedule", MODE_PRIVATE).edit();
                            schedule_editor.putInt("schedule", 15);
                            schedule_editor.commit();

                            txt_schedule.setText("Every 15 Mins");

                        }

                    }
                });

                radiobutton_sc20.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                        if (b) {

                            SharedPreferences.Editor schedule_editor = getSharedPreferences("schedule", MODE_PRIVATE).edit();
                            schedule_editor.putInt("schedule", 20);
                            schedule_editor.commit();
                            txt_schedule.setText("Every 20 Mins");

                        }

                    }

                });

                radiobutton_sc25.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                        if (b) {

                            SharedPreferences.Editor schedule_editor = getSharedPreferences("schedule", MODE_PRIVATE).edit();
                            schedule_editor.putInt("schedule", 25);
                            schedule_editor.commit();

                            txt_schedule.setText("Every 25 Mins");
                        }

                    }
                });

                radiobutton_sc30.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                        if (b) {


                            SharedPreferences.Editor schedule_editor = getSharedPreferences("schedule", MODE_PRIVATE).edit();
                            schedule_editor.putInt("schedule", 30);
                            schedule_editor.commit();

                            txt_schedule.setText("Every 30 Mins");


                        }

                    }
                });

                radiobutton_sc35.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                        if (b) {

                            SharedPreferences.Editor schedule_editor = getSharedPreferences("schedule", MODE_PRIVATE).edit();
                            schedule_editor.putInt("schedule", 35);
                            schedule_editor.commit();
                            txt_schedule.setText("Every 35 Mins");

                        }

                    }
                });

                radiobutton_sc40.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                        if (b) {


                            SharedPreferences.Editor schedule_editor = getSharedPreferences("schedule", MODE_PRIVATE).edit();
                            schedule_editor.putInt("schedule", 40);
                            schedule_editor.commit();

                            txt_schedule.setText("Every 40 Mins");

                        }

                    }
                });

                radiobutton_sc45.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                        if (b) {


                            SharedPreferences.Editor schedule_editor = getSharedPreferences("schedule", MODE_PRIVATE).edit();
                            schedule_editor.putInt("schedule", 45);
                            schedule_editor.commit();
                            txt_schedule.setText("Every 45 Mins");
                        }

                    }
                });

                radiobutton_sc50.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                        if (b) {


                            SharedPreferences.Editor schedule_editor = getSharedPreferences("schedule", MODE_PRIVATE).edit();
                            schedule_editor.putInt("schedule", 50);
                            schedule_editor.commit();

                            txt_schedule.setText("Every 50 Mins");


                        }

                    }
                });

                radiobutton_sc55.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                        if (b) {


                            SharedPreferences.Editor schedule_editor = getSharedPreferences("schedule", MODE_PRIVATE).edit();
                            schedule_editor.putInt("schedule", 55);
                            schedule_editor.commit();

                            txt_schedule.setText("Every 55 Mins");


                        }

                    }
                });



                // The only place the interval alarm is re-armed: it cancels the earlier repeat for
                // pendingIntent1, then registers a new one from the stored interval.
                btn_sok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {



                        alarmManager1.cancel(pendingIntent1);
                        // The interval is re-read from storage rather than from schedule_min, so it is
                        // whatever the last checked radio button wrote, or 60 if nothing is
                        // stored.
                        int min = getSharedPreferences("schedule", Context.MODE_PRIVATE).getInt("schedule", 60);


                            // Called with this activity before the repeating alarm is registered.
                            BLKU_CYRAR_Utill.setNetification(BLKU_CYRAR_MainActivity.this);

                           Log.e("min",""+min);
                            // Minutes to milliseconds: 15 gives 60000*15 = 900000 ms, and the
                            // largest choice, 60, gives 3600000, well inside int range.
                            int interval = 60000*min;
                            Log.e("interval",""+interval);
                            // This Calendar is used only for the log line; the start time comes
                            // from the system clock.
                            Calendar calendar = Calendar.getInstance();

                            long startTime = System.currentTimeMillis();

                            Log.e("calender",""+ calendar.getTime());

                            // The first trigger is now, so one announcement fires right away.
                            // After that it repeats every interval ms until the next cancel.
                            alarmManager1.setRepeating(AlarmManager.RTC_WAKEUP, startTime, interval, pendingIntent1);



                        dialog1.dismiss();
                    }
                });
                // Closes the dialog without touching the alarm; any interval checked meanwhile is
                // already stored.
                btn_scancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        dialog1.dismiss();

                    }
                });


                dialog1.show();
            }
        });


        // Vibration defaults to off; the toggle is set before its listener is attached, so
        // restoring it writes nothing.
        if(getSharedPreferences("vibrate",MODE_PRIVATE).getBoolean("vibrate",false)) {
            tb_vibrt.setChecked(true);
        }
        else
        {
            tb_vibrt.setChecked(false);
        }
        tb_vibrt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // apply() saves in the background; the value in memory changes at once for later
                // reads in this process.
                getSharedPreferences("vibrate", MODE_PRIVATE).edit().putBoolean("vibrate", b).apply();
            }
        });


       // chk_quiet is read here, and the toggle listener below keeps it in step with the
       // preference. This field decides whether the time pickers reschedule the quiet-hour alarms.
       chk_quiet = getSharedPreferences("enable_quiet", MODE_PRIVATE).getBoolean("enable_quiet", false);
        if(chk_quiet) {
            tb_enbl.setChecked(true);
        }
        else
        {
            tb_enbl.setChecked(false);
        }
        // This listener only stores the flag and updates chk_quiet. Alarms are registered from the
        // time pickers and are not set or cancelled here.
        tb_enbl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                getSharedPreferences("enable_quiet", MODE_PRIVATE).edit().putBoolean("enable_quiet", b).apply();
                chk_quiet = b;
            }
        });

        // The labels are filled from the "st" and "et" files, with defaults 22:00 and 06:00. The
        // pickers below store the label there, and the hours and minutes under "speaking".
        String st_time=getSharedPreferences("st",Context.MODE_PRIVATE).getString("st","22:00");
        String et_time=getSharedPreferences("et",Context.MODE_PRIVATE).getString("et","06:00");
        txt_quiet_hr.setText(st_time);
        txt_quiet_hr1.setText(et_time);

        // Start-time picker; the chosen time goes into the label, the "st" file and the "speaking"
        // file before the alarms may be re-registered.
        st.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // Records the current hour and minute in the mHour and mMinute fields as the
                // picker opens.
                final Calendar c = Calendar.getInstance();
                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);

                Calendar mcurrentTime = Calendar.getInstance();
               final int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                final int minute = mcurrentTime.get(Calendar.MINUTE);
                // This editor is named et, which hides the LinearLayout field et inside this
                // listener.
                final SharedPreferences.Editor et = getSharedPreferences("speaking",Context.MODE_PRIVATE).edit();
                TimePickerDialog mTimePicker;
                        // The picker opens at the current time in 24-hour mode, not at the stored
                        // start time.
                        mTimePicker = new TimePickerDialog(BLKU_CYRAR_MainActivity.this, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                // Two-digit padding keeps the label in the same HH:mm form as the
                                // defaults; hour 7 and minute 5 give "07:05".
                                txt_quiet_hr.setText(String.format("%02d:%02d", selectedHour, selectedMinute));
                                // The label text is saved as typed into the "st" file, which
                                // onCreate reads back on the next launch.
                                getSharedPreferences("st",Context.MODE_PRIVATE).edit().putString("st", txt_quiet_hr.getText().toString()).apply();
                                        // Hour, minute and a zero second go into "speaking" under
                                        // the keys setStratServiceAlaram reads.
                                        et.putInt("str_hour", selectedHour);
                                        et.putInt("str_min", selectedMinute);
                                        et.putInt("str_sec", 0);
                                        et.commit();
                                et.apply();
                                // start_time holds the moment the picker was opened
                                // (mcurrentTime), not the time that was picked.
                                et.putLong("start_time",mcurrentTime.getTimeInMillis());
                                et.commit();
                                et.apply();
                                        // The alarms are re-registered only while quiet hours are
                                        // enabled, as the toggle last set them. Both start and
                                        // stop are rebuilt so they use the newly stored times.
                                        if(chk_quiet) {
                                        setStratServiceAlaram();
                                            setStopServiceAlarm();
                                        }

                            }
                        }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Select Start Time");
                mTimePicker.show();

            }
        });

        // End-time picker; it works like the start picker but writes the "et" file and the end_*
        // keys that setStopServiceAlarm reads.
        et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Local editor for "speaking"; inside this listener it hides the LinearLayout
                // field with the same name.
                final SharedPreferences.Editor et = getSharedPreferences("speaking",Context.MODE_PRIVATE).edit();
                Calendar mcurrentTime = Calendar.getInstance();
                final int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                final int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(BLKU_CYRAR_MainActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Same HH:mm formatting as the start label, so 6 and 0 give "06:00".
                        txt_quiet_hr1.setText(String.format("%02d:%02d", selectedHour,selectedMinute));
                        getSharedPreferences("et",Context.MODE_PRIVATE).edit().putString("et", txt_quiet_hr1.getText().toString()).apply();
                        et.putInt("end_hour", selectedHour);
                        et.putInt("end_min", selectedMinute);
                        et.putInt("end_sec", 0);
                        et.commit();
                        et.apply();
                        // end_time, like start_time, is the moment the picker was opened.
                        et.putLong("end_time",mcurrentTime.getTimeInMillis());
                        et.commit();
                        et.apply();
                        // Both alarms are rebuilt even though only the end time changed, so the
                        // start alarm is also registered again from its stored values.
                        if(chk_quiet) {
                            setStratServiceAlaram();
                            setStopServiceAlarm();
                        }
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Select End Time");
                mTimePicker.show();


            }
        });


        // The header arrow goes through onBackPressed, so it shows the same rating dialog as the
        // system back key.
        btn_bck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        // Sends plain text through the system chooser, so the user picks the receiving app.
        txt_shareapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent txtIntent = new Intent(android.content.Intent.ACTION_SEND);
                txtIntent.setType("text/plain");
                // The message holds the app name from resources and a store link built from this
                // package name.
                txtIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Try this awesome application " + getResources().getString(R.string.app_name) + " .click the link to download now http://play.google.com/store/apps/details?id="+getPackageName());
                startActivity(Intent.createChooser(txtIntent, "Share using"));
            }
        });

        txt_moreapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The address comes from the moreapps string resource and opens in whatever app
                // handles ACTION_VIEW for it.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.moreapps)));
                startActivity(i);

            }
        });

        txt_rateapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The market: scheme needs an app on the device that handles it. Without one,
                // the store's web page for the app is opened instead.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });

        txt_privpolapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the in-app web screen with an explicit Intent; no data is passed.
                Intent i = new Intent(BLKU_CYRAR_MainActivity.this,BLKU_CYRAR_WebActivity.class);
                startActivity(i);
            }
        });



    }

    /**
     * Opens the "MyOptions" file and a fresh editor each time the activity becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.d("onStart", "BLKU_CYRAR_MainActivity");
        sharedPreferences = getSharedPreferences(OPTIONS, MODE_PRIVATE);
        editor = sharedPreferences.edit();

    }

    /**
     * Only logs; no state is reloaded on resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("onResume", "BLKU_CYRAR_MainActivity");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("onStop", "BLKU_CYRAR_MainActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("onDestroy", "BLKU_CYRAR_MainActivity");
    }

    /**
     * Shows a rating dialog instead of calling super, so back never finishes the activity
     * directly; only the dialog's close button leaves this screen.
     */
    @Override
    public void onBackPressed() {

        final Dialog dialog = new Dialog(BLKU_CYRAR_MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.biku_cyrar_rate_activity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView btn_rate, btn_close1;
        TextView txt_rate, txt_rat, txt_rate1;

        btn_rate = (ImageView) dialog.findViewById(R.id.btn_rate);
        btn_close1 = (ImageView) dialog.findViewById(R.id.btn_close);

        txt_rate = (TextView) dialog.findViewById(R.id.txt_rate);
        txt_rat = (TextView) dialog.findViewById(R.id.txt_rat);
        txt_rate1 = (TextView) dialog.findViewById(R.id.txt_rate1);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "AGENCYB.TTF");
        txt_rate.setTypeface(typeface);

        txt_rat.setTypeface(typeface);
        txt_rate1.setTypeface(typeface);

        // Both dialog buttons share one size from the 1080x1920 reference; on a 720-wide screen
        // the width is 720*248/1080 = 165 px.
        LinearLayout.LayoutParams rateButtonParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 248 / 1080, getResources().getDisplayMetrics().heightPixels * 79 / 1920);
        // The 20 px right margin and the bottom-right gravity apply to both buttons, since they
        // share this LayoutParams object.
        rateButtonParams.setMargins(0, 0, 20, 0);
        rateButtonParams.gravity=Gravity.BOTTOM|Gravity.RIGHT;

        btn_rate.setLayoutParams(rateButtonParams);
        btn_close1.setLayoutParams(rateButtonParams);

        btn_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Tries the market: link first and falls back to the store web page when no app
                // handles that scheme; the dialog closes either way.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }


                dialog.dismiss();
            }
        });

        // Closes the dialog, then starts the home activity. CLEAR_TOP removes activities above an
        // existing home instance in the task, and finish() removes this screen.
        btn_close1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent i = new Intent(BLKU_CYRAR_MainActivity.this, BLKU_CYRAR_Home_activity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();

            }
        });
        dialog.show();

    }



    // Schedules the daily alarm for the start of quiet hours
    public void setStratServiceAlaram() {
        SharedPreferences preferences = getSharedPreferences("speaking",Context.MODE_PRIVATE);

        // The default start of 22:00 matches the default text of the start label.
        str_hour = preferences.getInt("str_hour",22);
        str_min = preferences.getInt("str_min",00);
        str_sec = preferences.getInt("str_sec",00);

        // Moves today's date to the stored hour and minute with seconds zeroed; for 22:00 at 14:00
        // the first trigger is 22:00 tonight, then every 24 hours.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, str_hour);
        calendar.set(Calendar.MINUTE, str_min);
        // Seconds are forced to 0 here; the stored str_sec is read but not applied.
        calendar.set(Calendar.SECOND, 0);


        Intent quiteReciver = new Intent(getBaseContext(), BLKU_CYRAR_QuiteReceiver.class);
        // Reassigns the shared quite_Intent field; FLAG_UPDATE_CURRENT reuses any live
        // PendingIntent for this receiver and code.
        quite_Intent = PendingIntent.getBroadcast(getBaseContext(), RQS_3, quiteReciver, PendingIntent.FLAG_UPDATE_CURRENT);

        // Nothing is registered unless quiet hours are enabled, as the toggle last set them.
        if(chk_quiet) {
            // Repeat every day
            quite_alaram.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, quite_Intent);
        }


    }

    /**
     * Registers the daily end-of-quiet alarm for BLKU_CYRAR_QuiteReceiverStop, built the same way
     * as the start alarm and gated by the same flag.
     */
    public void setStopServiceAlarm() {
        SharedPreferences preferences = getSharedPreferences("speaking",Context.MODE_PRIVATE);

        // The default hour is 6, matching the 06:00 that the end-time label shows by default.
        end_hour = preferences.getInt("end_hour",6);
        end_min = preferences.getInt("end_min",00);
        end_sec = preferences.getInt("end_sec",00);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // For an end time of 06:00 at 14:00, today's 06:00 has already passed, so the day is moved
        // forward and the first trigger is 06:00 tomorrow.
        calendar.set(Calendar.HOUR_OF_DAY,end_hour);
        calendar.set(Calendar.MINUTE,end_min);
        calendar.set(Calendar.SECOND,0);
        // An end time already past today is set for tomorrow, so quiet hours do not end at once.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        Intent quiteReciver = new Intent(getBaseContext(), BLKU_CYRAR_QuiteReceiverStop.class);
        // This uses the same code RQS_3 as the start alarm, but the Intent names a different
        // receiver, so registering it does not replace the start alarm.
        quite_Intent = PendingIntent.getBroadcast(getBaseContext(), RQS_3, quiteReciver, PendingIntent.FLAG_UPDATE_CURRENT);

        if(chk_quiet) {
            // Repeats every AlarmManager.INTERVAL_DAY from the first trigger, so the end alarm
            // fires once a day at the stored time.
            quite_alaram.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, quite_Intent);
        }

    }

    /**
     * Hour and minute of day recorded when the start-time picker is opened.
     */
    int mHour, mMinute;
    /**
     * Current language value, shared by onCreate, the language dialog's preselection and its OK
     * handler, which refreshes it after each save.
     */
    String sel_lang;


}
