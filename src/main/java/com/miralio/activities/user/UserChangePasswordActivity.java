package com.miralio.activities.user;

import androidx.appcompat.app.AppCompatActivity;

// Opened by the menu screen; the user account service behind it is not part of this build.
public class UserChangePasswordActivity extends AppCompatActivity {
}
