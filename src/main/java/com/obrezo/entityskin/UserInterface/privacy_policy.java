/*
 * Shows the privacy.html asset in a WebView with JavaScript enabled, and closes when its button is
 * pressed.
 */
package com.obrezo.entityskin.UserInterface;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.obrezo.entityskin.R;

public class privacy_policy extends AppCompatActivity {

    Button buttonprvcy;
    WebView webView;
    public String fileName = "privacy.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        buttonprvcy = findViewById(R.id.close_privacy);
        buttonprvcy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BackMain();
            }
        });
        webView = findViewById(R.id.privacyid);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/" + fileName);
    }

    /**
     * Closes only this screen, which returns to the activity that started it.
     */
    public void BackMain() {
        finish();
    }
}
