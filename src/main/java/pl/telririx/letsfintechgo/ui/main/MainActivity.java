/*
 * Hosts the scanner in R.id.container once camera permission is granted, and routes touches, back
 * presses and flash and info clicks to or around it. showCameraFragment is the entry point, called
 * from onCreate and onActivityResult; without permission it requests it with code 1, and
 * onRequestPermissionsResult then either installs ScannerFragment or hands off to
 * NavigationHelper.handlePermissionDenied. torchOn is shared by toggleFlash and onPause, which
 * keep the flash icon in step with it. The flash button starts hidden and appears only when
 * setFlashButtonVisibility is called.
 */
package pl.telririx.letsfintechgo.ui.main;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import com.vuforia.CameraDevice;
import com.vuforia.Vuforia;

import dagger.android.support.DaggerAppCompatActivity;

import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.net.ssl.HttpsURLConnection;

import pl.telririx.letsfintechgo.R;
import pl.telririx.letsfintechgo.di.NetworkModule;
import pl.telririx.letsfintechgo.utils.NavigationHelper;
import pl.telririx.letsfintechgo.ui.main.scanner.ScannerFragment;

public class MainActivity extends DaggerAppCompatActivity implements View.OnClickListener {

    /**
     * Assigned in onCreate; setFlashButtonVisibility checks it for null, while toggleFlash and
     * onPause use it directly and so rely on onCreate having run.
     */
    private ImageView flashImage;
    /**
     * The icon shows the action the next tap performs: ic_flash_on while this is false,
     * ic_flash_off while it is true.
     */
    private Boolean torchOn = false;

    /**
     * CLEAR_TOP with SINGLE_TOP clears activities above an existing MainActivity in the task and
     * delivers the intent to that instance instead of creating a new one.
     */
    public static Intent createIntent(Context context) {
        timber.log.Timber.d("MainActivity create");
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * Wrapping in a chooser makes the user pick the handling app on each call.
     */
    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(Intent.createChooser(intent, "Wybierz aplikacje"));
    }


    /**
     * Installs the app's SSL socket factory as the default for HttpsURLConnection; errors are logged.
     */
    public static void installSslFactory(Context context) {
        // Both failure paths only log, so the previous default socket factory stays in place for
        // later HTTPS connections.
        try {
            try {
                HttpsURLConnection.setDefaultSSLSocketFactory(NetworkModule.createSslSocketFactory(context));
            } catch (IOException e) {
                timber.log.Timber.e("error: %s", e.getMessage());
            }
        } catch (GeneralSecurityException e) {
            timber.log.Timber.e("error %s", e.getLocalizedMessage());
        }
    }

    /**
     * The camera torch is switched only while ScannerFragment is current and Vuforia is
     * initialized, but torchOn and the icon flip on every call; e.g. torchOn false turns the torch
     * on, sets torchOn true and shows ic_flash_off.
     */
    private void toggleFlash() {

        if (NavigationHelper.getCurrentFragment(getSupportFragmentManager()) instanceof ScannerFragment) {
            if (Vuforia.isInitialized()) {
                if (torchOn) {
                    CameraDevice.getInstance().setFlashTorchMode(false);
                } else {
                    CameraDevice.getInstance().setFlashTorchMode(true);
                }
            }
        }
        if (torchOn) {
            torchOn = false;
            flashImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_flash_on));
        } else {
            torchOn = true;
            flashImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_flash_off));
        }
    }

    /**
     * The dialog is created before setView is applied to it, and the transparent window background
     * lets the inflated layout draw its own shape; touches outside do not close it.
     */
    private void showExitDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.view_custom_exit_dialog, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        AlertDialog mAlertDialog = alertDialog.create();
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mAlertDialog.setView(dialogView);
        Button okBtn = dialogView.findViewById(R.id.dialog_button_ok);
        okBtn.setOnClickListener(v -> {
            // Dismissed before finish so the dialog's window is not left attached while the
            // activity finishes.
            mAlertDialog.dismiss();
            finish();
        });
        Button cancelBtn = dialogView.findViewById(R.id.dialog_button_cancel);
        cancelBtn.setOnClickListener(v -> mAlertDialog.dismiss());

        mAlertDialog.show();
    }

    /**
     * Same dialog setup as the exit dialog; each icon opens an external destination, with a
     * fallback where an app may be absent.
     */
    private void showInfoDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.view_custom_info_dialog, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        AlertDialog mAlertDialog = alertDialog.create();
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mAlertDialog.setView(dialogView);


        ImageView web = dialogView.findViewById(R.id.web);
        ImageView email = dialogView.findViewById(R.id.email);
        ImageView facebook = dialogView.findViewById(R.id.facebook);
        ImageView youtube = dialogView.findViewById(R.id.youtube);
        ImageView instagram = dialogView.findViewById(R.id.instagram);
        ImageView close = dialogView.findViewById(R.id.close);

        web.setOnClickListener(v -> openUrl("https://www.company.example/"));

        email.setOnClickListener(v -> {
            // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email
            // addresses.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",
                    "info@company.example", null));
            startActivity(Intent.createChooser(emailIntent, "Wyślij email"));
        });

        facebook.setOnClickListener(v -> {
            // getPackageInfo throws when the Facebook app is absent; the catch takes any
            // exception, including one from openUrl, and falls back to the web page.
            try {
                // check for facebook app
                this.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                String url = "fb://facewebmodal/f?href=https://www.facebook.com/ExampleCompany/";
                openUrl(url);
            } catch (Exception ignored) {
                // open website
                openUrl("https://www.facebook.com/ExampleCompany/");
            }
        });

        youtube.setOnClickListener(v -> {
            Uri uri = Uri.parse("https://www.youtube.com/channel/UCexampleChannelId00000000");
            Intent appIntent = new Intent(Intent.ACTION_VIEW, uri);

            // Restricting the intent to the YouTube package means it only resolves when that app
            // is installed, which the getPackageInfo check confirms first.
            appIntent.setPackage("com.google.android.youtube");
            try {
                this.getPackageManager().getPackageInfo("com.google.android.youtube", 0);
                startActivity(Intent.createChooser(appIntent, "Wybierz aplikacje"));
            } catch (Exception ignored) {
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.youtube.com/channel/UCexampleChannelId00000000"))
                        , "Wybierz aplikacje"));
            }
        });

        // No install check here; the web fallback runs only if startActivity throws
        // ActivityNotFoundException, and only the app-targeted URL carries the _u path.
        instagram.setOnClickListener(v -> {
            Uri uri = Uri.parse("http://instagram.com/_u/examplestudio");
            Intent appIntent = new Intent(Intent.ACTION_VIEW, uri);
            appIntent.setPackage("com.instagram.android");
            try {
                startActivity(Intent.createChooser(appIntent, "Wybierz aplikacje"));
            } catch (ActivityNotFoundException ignored) {
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://instagram.com/examplestudio"))
                        , "Wybierz aplikacje"));
            }

        });
        close.setOnClickListener(v -> mAlertDialog.dismiss());

        mAlertDialog.show();
    }

    /**
     * visibility is a View constant such as View.VISIBLE or View.GONE.
     */
    public void setFlashButtonVisibility(int visibility) {
        if (flashImage != null)
            flashImage.setVisibility(visibility);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch event, moves included, is passed to ScannerFragment.handleTouch first;
        // normal dispatch then continues regardless, so the fragment's handling never consumes the
        // event.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof ScannerFragment)
            ((ScannerFragment) fragment).handleTouch(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code, result and data are ignored; returning from any activity reruns the
        // permission check and replaces the container with a fresh ScannerFragment.
        showCameraFragment();
    }

    @Override
    public void onBackPressed() {
        // On the scanner, back asks for confirmation to exit instead of popping or finishing
        // directly; other fragments get default back handling.
        if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof ScannerFragment) {
            showExitDialog();
        } else
            super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Nothing happens when no fragment is current; switch_function and switch_function_back
        // are registered with this listener but have no case, so their clicks do nothing here.
        Fragment fragment = NavigationHelper.getCurrentFragment(getSupportFragmentManager());
        if (fragment != null) {
            switch (viewId) {
                case R.id.flash_image:
                    toggleFlash();
                    break;

                case R.id.info:
                    showInfoDialog();
                    break;

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so injected members are set before restored
        // fragments attach.
        dagger.android.AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        flashImage = findViewById(R.id.flash_image);
        flashImage.setOnClickListener(this);
        // Hidden until some caller makes it visible through setFlashButtonVisibility.
        flashImage.setVisibility(View.GONE);

        ImageView info = findViewById(R.id.info);
        info.setOnClickListener(this);

        ImageView switchFunctionStart = findViewById(R.id.switch_function);
        switchFunctionStart.setOnClickListener(this);

        ImageView switchFunctionEnd = findViewById(R.id.switch_function_back);
        switchFunctionEnd.setOnClickListener(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // Runs on every creation, including recreation from saved state, so any restored fragment
        // in the container is replaced.
        showCameraFragment();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The torch is turned off only while the scanner is showing; with another fragment
        // current, torchOn stays true.
        if (torchOn) {
            if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof ScannerFragment) {
                CameraDevice.getInstance().setFlashTorchMode(false);
                torchOn = false;
                flashImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_flash_on));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches the request made in showCameraFragment; an empty grantResults, as when
        // the request is cancelled, is treated as a denial.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, ScannerFragment.newInstance());
                transaction.commit();
            } else
                NavigationHelper.handlePermissionDenied(this);
        }
    }

    public void showCameraFragment() {
        int permissionCheck = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // Both branches make the same request, so the rationale check does not change what
            // happens.
            if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            } else {
                androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            }
        } else {

            // Each call builds a new ScannerFragment, replacing whatever the container holds.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, ScannerFragment.newInstance());
            transaction.commit();
        }
    }

}
