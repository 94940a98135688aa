package com.miralio.activities;

import androidx.appcompat.app.AppCompatActivity;

// Opened by the menu screen with its extras; its own screen is not part of this build.
public class aveChatView extends AppCompatActivity {
}
