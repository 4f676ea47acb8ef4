/*
 * Base for the app's screens, where each subclass answers abstract questions (analytics strings,
 * toolbar and parent flags, parent class names) and builds its own content, and onCreate and
 * onOptionsItemSelected act on those answers. The content is built first. Then the support action
 * bar, if there is one, is hidden when the toolbar is off, and it shows Up only when a parent is
 * reachable. Tapping Up starts the first named parent and finishes this screen, and a name that
 * matches no class falls back to the default menu handling.
 */
package com.galvodex.com;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. onCreate sets the screen's layout through setContentView(), and the
 * Up button returns to the first class in getParentClassNamesArray when isParentReachable.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isParentReachable();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isToolbarEnabled();

    public abstract String[] getParentClassNamesArray();

    protected abstract void setContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (!isToolbarEnabled()) {
                actionBar.hide();
            }
            // Uses the same flag that onOptionsItemSelected checks, so the arrow and its handling
            // always appear together.
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            try {
                Intent intent = new Intent(this, Class.forName(getParentClassNamesArray()[0]));
                // Together these flags bring an existing parent instance to the top, close the
                // screens above it and hand it this intent instead of creating a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                return true;
            } catch (ClassNotFoundException e) {
                // no parent screen available
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Tells whether the app's theme is the named one, by the theme's resource name.
     */
    public static class ThemeResolver {
        public boolean isTheme(Context context, String themeName) {
            int theme = context.getApplicationInfo().theme;
            // A theme of 0 means none is set and is checked before the name lookup; the entry name
            // is lowercased but themeName is not, so "AppTheme.Dark" matches "dark" but never
            // "Dark".
            return theme != 0 && context.getResources().getResourceEntryName(theme).toLowerCase().contains(themeName);
        }
    }
}
