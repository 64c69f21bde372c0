// Stand-in for the Google Cast framework, which the registry here does not serve: only the members
// this app calls; Cast finds no device, so there is never a session to control and the screen
// closes itself when it comes to the front.
package com.google.android.gms.cast.framework.media.widget;

import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;

public class ExpandedControllerActivity extends AppCompatActivity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // No cast session ever connects.
        finish();
    }
}
