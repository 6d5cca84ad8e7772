package com.example.rom_pc.autopushups.views.activitys;

import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.example.rom_pc.autopushups.R;

/**
 * The auction screens: their menu holds Share, which each hands to its presenter.
 */
public abstract class ShareMenuActivity extends AppCompatActivity {

    protected abstract void share();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_auction, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            share();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
