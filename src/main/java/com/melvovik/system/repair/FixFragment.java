/*
 * Builds the first tab, which shows device build properties, a banner ad and three buttons. The
 * start button opens the scan activity. If the preloaded full-screen ad is ready, it is shown
 * first and the activity starts only once the ad closes. The system button opens a read-only
 * dialog of build fields. The battery button opens a dialog and registers batteryReceiver, which
 * writes into the image and text fields that showBatteryInfo has just pointed at that dialog's
 * views. Closing that dialog, or destroying the view, unregisters the receiver through the
 * dialog's dismiss listener.
 */
package com.melvovik.system.repair;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.Date;
import java.util.Random;

public class FixFragment extends Fragment{
    View mainView;
    Button startButton;
    TextView statusText;

    Button moreInfoButton;

    /**
     * Assigned only in showBatteryInfo and written by batteryReceiver, so it refers to the views
     * of the most recently opened battery dialog.
     */
    ImageView batteryImage;
    /**
     * Context the receiver was registered with; the dismiss listener unregisters from this same
     * object.
     */
    private Context context;
    Button batteryInfoButton;
    TextView batteryInfoText;
    /**
     * Created and requested once per onCreateView; the start button checks whether this request
     * has finished loading.
     */
    private InterstitialAd interstitialAd;
    /**
     * Most recent battery dialog, kept so onDestroyView can dismiss it; null until the battery
     * button is first pressed.
     */
    private AlertDialog batteryDialog;
    // time
    Date startDate = new Date();

    Handler handler = null;
    Runnable refreshTask = null;

    int count = 0;
    Random random = new Random();

    String statusMessage = "";
    /**
     * When true, the start button goes straight to the scan activity without checking the
     * interstitial.
     */
    boolean adsDisabled = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mainView = inflater.inflate(R.layout.maintab, container, false);

        //ads loading
        NativeExpressAdView adView = (NativeExpressAdView)mainView.findViewById(R.id.adView);
        AdRequest adViewRequest = new AdRequest.Builder().build();
        adView.loadAd(adViewRequest);
        // The interstitial is tied to the hosting activity and takes its ad unit id from string
        // resources; loadAd runs in the background, so isLoaded can still be false when the start
        // button is pressed.
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.intertitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // This first listener does nothing; the start button's handler replaces it with one that
        // launches the scan.
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
            }
        });
        //end Ads Code block
        startButton = (Button) mainView.findViewById(R.id.button_start);
        statusText = (TextView) mainView.findViewById(R.id.textView_status);
        // Lets a long status text scroll inside its fixed-size TextView.
        statusText.setMovementMethod(new ScrollingMovementMethod());
        moreInfoButton = (Button) mainView.findViewById(R.id.button_MoreInfo);
        moreInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSystemInfo();
            }
        });

        batteryInfoButton = (Button) mainView.findViewById(R.id.button_BatteryInfo);
        batteryInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showBatteryInfo();
            }
        });


        TextView txtOsVersion = (TextView) mainView.findViewById(R.id.textView_OsVersion);
        // The Java os.version property, which on Android holds the Linux kernel version rather
        // than the Android release.
        String osVersion = System.getProperty("os.version");
        txtOsVersion.setText("OS Version: " + osVersion);

        TextView txtSdk = (TextView) mainView.findViewById(R.id.textView_Sdk);
        // Build.VERSION.SDK is the API level as a string.
        txtSdk.setText("SDk Version: " + Build.VERSION.SDK);

        TextView txtDevice = (TextView) mainView.findViewById(R.id.textView_Device);
        txtDevice.setText("Device Name: " + Build.DEVICE);

        TextView txtModel = (TextView) mainView.findViewById(R.id.textView_Model);
        txtModel.setText("Device Model: " + Build.MODEL);

        TextView txtProduct = (TextView) mainView.findViewById(R.id.textView_Product);
        txtProduct.setText("Product: " + Build.PRODUCT);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built before the ad check and declared final so the ad-close listener below can
                // launch this same intent later.
                final Intent intent = new Intent(getContext(), scan.class);
                if(!adsDisabled){
                    // Three outcomes: a loaded ad is shown and the launch waits for it to close;
                    // an ad still loading or failed launches at once; disabled ads launch at once.
                    if (interstitialAd.isLoaded()){
                        interstitialAd.show();
                        // Replaces the empty listener set in onCreateView, so the scan activity
                        // starts only after the user closes the ad instead of covering it.
                        interstitialAd.setAdListener(new AdListener(){
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                startActivity(intent);
                            }
                        });

                    }else{
                        startActivity(intent);
                    }
                }else{
                    startActivity(intent);
                }
            }
        });


        return mainView;
    }
    /**
     * Reads the build fields, formats them as HTML paragraphs with bold labels, and shows them in
     * a scrollable dialog built from the system_info layout; the dialog's only button closes it.
     */
    void showSystemInfo(){
        String CODENAME = Build.VERSION.CODENAME; // Returns the code name
        String INCREMENTAL = Build.VERSION.INCREMENTAL; // Returns the incremental version
        String RELEASE = Build.VERSION.RELEASE; // Returns version
        int SDK_INT = Build.VERSION.SDK_INT; // Returns sdk number
        String BOARD = Build.BOARD;
        String BOOTLOADER = Build.BOOTLOADER; // Returns the bootloader
        String BRAND = Build.BRAND; // Returns the brand of the product
        String DEVICE = Build.DEVICE; // Returns the device name of the product
        String DISPLAY = Build.DISPLAY; // Returns the  display name
        String HARDWARE = Build.HARDWARE; // Returns the hardware name
        String HOST = Build.HOST; // Returns the host name
        String MANUFACTURER  = Build.MANUFACTURER; // Returns the manufacturer name
        String MODEL  = Build.MODEL; // Returns the model name of the product
        String PRODUCT = Build.PRODUCT; // Returns the product name of the product
        String SERIAL = Build.SERIAL; // Returns the serial code
        String USER = Build.USER;



        // Ready to build dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Inflated with no parent because setView makes the dialog its container; the null
        // argument is the saved-state bundle this inflater call accepts.
        View view = getLayoutInflater(null).inflate(R.layout.system_info, null);
        builder.setView(view);

        /** init button, edit text and other element/View
         * on system_info.xml
         **/
        Button okBtn = (Button) view.findViewById(R.id.info_dialog_back_btn);
        TextView infoText = (TextView) view.findViewById(R.id.result_dialog_Textview);

        // enable scroll in textview;
        infoText.setMovementMethod(new ScrollingMovementMethod());

        // Logic codes;
        String txt = "<b>"+getString(R.string.app_name_dialog)+"</b>";
        txt += "<p>"+getString(R.string.cg)+"</p>";
        txt +="\n\n<p></p><u><b>System Information</b></u>";
        txt += "<p><b>●CODE NAME :</b> "+CODENAME;
        txt += "<p><b>●INCREMENTAL :</b> "+INCREMENTAL;
        txt += "<p><b>●RELEASE :</b> "+RELEASE;
        txt += "<p><b>●SDK VERSION :</b> "+SDK_INT;
        txt +="<p><b>●BOARD :</b> "+BOARD;
        txt +="<p><b>●BOOTLOADER :</b> "+BOOTLOADER;
        txt += "<p><b>●BRAND :</b> "+BRAND;
        txt += "<p><b>●DEVICE :</b> "+DEVICE;
        txt += "<p><b>●DISPLAY :</b> "+DISPLAY;
        txt += "<p><b>●HARDWARE :</b> "+HARDWARE;
        txt += "<p><b>●HOST :</b> "+HOST;
        txt += "<p><b>●MANUFACTURER :</b> "+MANUFACTURER;
        txt += "<p><b>●MODEL :</b> "+MODEL;
        txt += "<p><b>●PRODUCT :</b> "+PRODUCT;
        txt += "<p><b>●SERIAL :</b> "+SERIAL;
        txt += "<p><b>●USER :</b> "+USER;
        infoText.setText(Html.fromHtml(txt+"</html>"));
        // The dialog is created before the button listener so the click handler can capture it and
        // cancel it.
        final AlertDialog dialog = builder.create();
        okBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();


    }
    /**
     * Opens a dialog from the battery_info layout and keeps it updated live. It points the shared
     * view fields at this dialog, registers batteryReceiver for battery changes, and ties
     * unregistering to the dialog's dismissal.
     */
    void showBatteryInfo(){
        // Ready to build dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = getLayoutInflater(null).inflate(R.layout.battery_info, null);
        builder.setView(view);
        /** init button, edit text and other element/View
         * on battery_info.xml
         **/
        Button okBtn = (Button) view.findViewById(R.id.info_dialog_back_btn);
        // These fields must be reassigned before registering, since the receiver writes into
        // whatever they reference and the sticky broadcast arrives right after registration.
        batteryImage = (ImageView) view.findViewById(R.id.imageView_batteryHealt);
        batteryInfoText = (TextView) view.findViewById(R.id.textView_BatteryInfo);
        // Stored so the dismiss listener unregisters from the same context it registered with.
        context = getContext();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current state right after
        // registering and again on each change, until the dialog is dismissed.
        context.registerReceiver(batteryReceiver, intentFilter);

        final AlertDialog dialog = builder.create();
        // Both the OK button and the back key cancel the dialog, and cancel leads to dismiss, so
        // this listener runs on every way the dialog closes, including the dismiss from
        // onDestroyView.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){

            @Override
            public void onDismiss(DialogInterface d) {
                context.unregisterReceiver(batteryReceiver);
            }
        });
        // Kept so onDestroyView can close it and, through the listener above, stop the receiver.
        batteryDialog = dialog;
        okBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // cancel ends in dismiss, which triggers the listener above and unregisters the
                // receiver.
                dialog.cancel();
            }
        });
        dialog.show();

    }

    @Override
    public void onDestroyView() {
        // Leaving the screen dismisses an open battery dialog, which stops its receiver.
        if (batteryDialog != null) {
            batteryDialog.dismiss();
        }
        super.onDestroyView();
    }
    /**
     * Runs on each battery broadcast while a battery dialog is open. It turns the health, voltage
     * and status extras into three text lines and picks the battery image.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            StringBuilder sb = new StringBuilder();
            // A missing extra yields 0; any value matching none of the branches leaves
            // healthString empty and the image as it was.
            int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            String healthString = "";
            // COLD and GOOD map to the good image, DEAD, OVERHEAT and OVER VOLTAGE to the warning
            // image, and UNKNOWN and UNSPECIFIED FAILURE to the unknown image.
            if (health == BatteryManager.BATTERY_HEALTH_COLD){
                healthString = "COLD";
                batteryImage.setBackgroundResource(R.drawable.battery_good);
            }
            else if (health == BatteryManager.BATTERY_HEALTH_DEAD){
                healthString = "DEAD";
                batteryImage.setBackgroundResource(R.drawable.battery_warning);
            }
            else if (health == BatteryManager.BATTERY_HEALTH_GOOD){
                healthString = "GOOD";
                batteryImage.setBackgroundResource(R.drawable.battery_good);
            }
            else if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT){
                healthString = "OVER HEAT";
                batteryImage.setBackgroundResource(R.drawable.battery_warning);
            }
            else if (health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE){
                healthString = "OVER VOLTAGE";
                batteryImage.setBackgroundResource(R.drawable.battery_warning);
            }
            else if (health == BatteryManager.BATTERY_HEALTH_UNKNOWN){
                healthString = "UNKNOWN";
                batteryImage.setBackgroundResource(R.drawable.battery_unknown);
            }
            else if (health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE){
                healthString = "UNSPECIFIED FAILURE";
                batteryImage.setBackgroundResource(R.drawable.battery_unknown);
            }
            sb.append("\n●Battery Health : "+healthString);
            // EXTRA_VOLTAGE is in millivolts, so multiplying by 0.001 gives volts: a reading of
            // 4200 shows as about 4.2 V.
            sb.append("\n●Battery Voltage: "+ intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)*0.001+" V");
            // The status block runs after the health block, so UNKNOWN, CHARGING and FULL
            // overwrite the health image, while DISCHARGING and NOT CHARGING keep it. For example,
            // a charging battery with GOOD health shows the charge image. The default of -1
            // matches no branch.
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            String status_string ="";
            if (status == BatteryManager.BATTERY_STATUS_UNKNOWN){
                status_string = "UNKNOWN";
                batteryImage.setBackgroundResource(R.drawable.battery_unknown);
            }else if (status == BatteryManager.BATTERY_STATUS_CHARGING){
                status_string = "CHARGING";
                batteryImage.setBackgroundResource(R.drawable.battery_charge);
            }else if (status == BatteryManager.BATTERY_STATUS_DISCHARGING){
                status_string = "DISCHARGING";
            }else if (status == BatteryManager.BATTERY_STATUS_NOT_CHARGING){
                status_string = "NOT CHARGING";
            }else if (status == BatteryManager.BATTERY_STATUS_FULL){
                status_string = "FULL";
                batteryImage.setBackgroundResource(R.drawable.battery_good);
            }
            sb.append("\n●Battery Status: " +status_string);
            // Replaces the whole text each time, so the dialog shows only the latest reading.
            batteryInfoText.setText(sb.toString());
        }
    };

}
