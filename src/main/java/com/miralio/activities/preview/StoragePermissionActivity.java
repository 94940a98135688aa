/*
 * A relay with no layout of its own. It requests one runtime permission as soon as it is created
 * and finishes whatever the answer, passing a grant on through EventBus only when its intent
 * carries the screenshot flag.
 */
package com.miralio.activities.preview;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.miralio.models.events.ScreenshotEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks for storage permission; granted on a screenshot request, it posts ScreenshotEvent.
 */
public class StoragePermissionActivity extends AppCompatActivity {
    public static final String sScreenshot = "screenshot";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults (an interrupted request) or a refusal just finishes. requestCode
        // is not checked, because only code 1 is ever requested here.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && getIntent().getBooleanExtra(sScreenshot, false)) {
            EventBus.getDefault().post(new ScreenshotEvent());
        }
        finish();
    }
}
