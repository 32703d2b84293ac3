/*
 * Shows the about screen with its action bar hidden, so the only way back it offers is the back
 * layout, whose click finishes the activity.
 */
package net.talrenor.appshare;

import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

public class AboutActivity extends ActionBarActivity {

    LinearLayout back_layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        back_layout= (LinearLayout) findViewById(R.id.back_layout);
        // Hiding the action bar leaves no up arrow, so back_layout is the visible way out.
        getSupportActionBar().hide();
        initListener();
    }
    public void initListener(){
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu stays empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed with no action.
        if (id == R.id.action_settings) {
            return true;
        }

        if (id == android.R.id.home) {
            // NavUtils returns to the parent activity declared for this one.
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
