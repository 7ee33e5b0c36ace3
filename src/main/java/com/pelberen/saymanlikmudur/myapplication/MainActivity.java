package com.pelberen.saymanlikmudur.myapplication;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

/**
 * Start screen: lists the saved videos and opens the menu.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Static, so the add and remove screens read the saved count from it when they open; it is
     * built again each time this screen starts.
     */
    public static ArrayAdapter<VideoItem> adapter_yatay;
    private veritabani veritabani;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        veritabani = new veritabani(this);
        // Built from the saved rows only here in onCreate. A video saved or removed later shows in
        // this list only once a new MainActivity is created, as the add and remove screens do when
        // they start one.
        adapter_yatay = new ArrayAdapter<VideoItem>(getApplicationContext(), R.layout.video_listesi_yatay,
                R.id.textView, veritabani.veri_tabani_sonuclari_tum_videolar());
        ListView listView = (ListView) findViewById(R.id.listview_main);
        listView.setAdapter(adapter_yatay);

        ImageButton ımageButton = (ImageButton) findViewById(R.id.imageButton);
        ımageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),video_sec.class);
                startActivity(intent);
            }
        });
    }
}
