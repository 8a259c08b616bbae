// Stand-in for the libterms SDK's screen: shows which document it was opened on and at which
// compliance level. On the terms dialog, the Accept button accepts the terms and closes the screen.
package com.chillingo.libterms;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TermsActivity extends Activity {

    static final String EXTRA_DOCUMENT = "com.chillingo.libterms.DOCUMENT";
    static final String EXTRA_LEVEL = "com.chillingo.libterms.LEVEL";
    static final String DIALOG = "dialog";
    private static final String PREFS = "libterms";
    private static final String ACCEPTED = "accepted";

    static boolean isAccepted(Context context) {
        return context.getSharedPreferences(PREFS, MODE_PRIVATE).getBoolean(ACCEPTED, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String document = getIntent().getStringExtra(EXTRA_DOCUMENT);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText(document + "\n" + getIntent().getStringExtra(EXTRA_LEVEL));
        layout.addView(text);
        if (DIALOG.equals(document)) {
            Button accept = new Button(this);
            accept.setText("Accept");
            accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getSharedPreferences(PREFS, MODE_PRIVATE).edit().putBoolean(ACCEPTED, true).apply();
                    finish();
                }
            });
            layout.addView(accept);
        }
        setContentView(layout);
    }
}
