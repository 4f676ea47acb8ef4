package com.galvodex.com;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launcher screen: lists the galleries, the web page and the store links, and opens the one
 * tapped as an app link.
 */
public class MainActivity extends AndromoActivity implements AdapterView.OnItemClickListener {
    /**
     * Package-visible so tests can click its rows directly.
     */
    ListView entryList;

    @Override
    protected void setContentView() {
        entryList = new ListView(this);
        entryList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.activity_000_titles)));
        entryList.setOnItemClickListener(this);
        setContentView(entryList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both arrays are indexed by the same position, so they must keep the same order and
        // length.
        String entry = getResources().getStringArray(R.array.activity_000_entries)[position];
        FeatureCheck.openUri(this, Uri.parse("andromo://" + entry));
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Dashboard";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Empty, matching isParentReachable returning false, so the Up handling never reads it.
        return new String[0];
    }
}
