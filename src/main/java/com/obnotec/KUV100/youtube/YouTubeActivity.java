/*
 * Lists the titles from the video_titles string array. Tapping a row opens the entry at the same
 * index in video_links with an ACTION_VIEW intent, and button2 closes the screen.
 */
package com.obnotec.KUV100.youtube;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obnotec.KUV100.R;

/**
 * Lists the car's videos by title; a tap opens the video's link.
 */
public class YouTubeActivity extends ListActivity {

    private String[] links;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_list);
        // Titles and links share their positions in the two arrays.
        links = getResources().getStringArray(R.array.video_links);
        // Each row uses the ph_no_list_view layout, with the title placed in its tvPhNo text view.
        setListAdapter(new ArrayAdapter<String>(this, R.layout.ph_no_list_view, R.id.tvPhNo,
                getResources().getStringArray(R.array.video_titles)));
        findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The two arrays must be the same length; tapping a row past the end of links throws
        // ArrayIndexOutOfBoundsException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links[position])));
    }
}
