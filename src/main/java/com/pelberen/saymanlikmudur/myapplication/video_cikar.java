/*
 * Shows the stored videos and deletes the one the user taps. onCreate starts a worker thread that
 * reads every row, and then posts the adapter build back to the main thread through a Handler. A
 * tap deletes that row by its table id, removes it from the adapter and updates the total label.
 * The total label starts from MainActivity's adapter count and changes to this screen's own
 * adapter count after the first removal.
 */
package com.pelberen.saymanlikmudur.myapplication;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.List;

public class video_cikar extends AppCompatActivity {
    /**
     * Static, so it is shared across instances. It stays null until the background load has posted
     * updateVideosFound.
     */
    public static ArrayAdapter<VideoItem> adapter_yatay;
    private Handler handler;
    private ListView listView;
    private List<VideoItem> searchResults;
    private VideoItem videoItem;
    private veritabani veritabani;
    private ArrayAdapter<VideoItem> adapter;
    private int toplam_video = 0;
    TextView textView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_cikar);

        handler = new Handler();
        // The load thread starts before listView is assigned in ne_arayacagini_sec. The posted
        // update still sees listView because the Handler was created on the main thread and cannot
        // run its post until onCreate returns.
        veritabanindan_yukle();
        ne_arayacagini_sec();
        list_setonitemclicklistener_cikar();


        ImageButton ımageButton = (ImageButton) findViewById(R.id.imageButton);
        ımageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                startActivity(intent);
            }
        });
        textView = (TextView)findViewById(R.id.textView_toplam);
        textView.setText(""+toplam_video);
    }

    public void ne_arayacagini_sec(){
        listView = (ListView)findViewById(R.id.listview_video_cikar);
        videoItem = new VideoItem();
        // Reads another activity's static adapter, so that adapter must already exist when this
        // screen opens.
        toplam_video = MainActivity.adapter_yatay.getCount();

    }

    private void list_setonitemclicklistener_cikar() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, final int i, long l) {
                // The tapped position i indexes searchResults, which is the list the adapter
                // wraps. The row's table id is copied into the shared videoItem before Veri_sil
                // deletes it.
                adapter_yatay.notifyDataSetChanged();
                videoItem.setSql_id(searchResults.get(i).getSql_id());
                veritabani.Veri_sil(videoItem);
                Animation anim = AnimationUtils.loadAnimation(video_cikar.this,android.R.anim.slide_out_right);
                anim.setDuration(700);
                view.startAnimation(anim);
                listView.removeViewInLayout(view);
                Toast.makeText(video_cikar.this, "Video Çıkarıldı", Toast.LENGTH_SHORT).show();
                // ArrayAdapter built on a List keeps that list as its data, so this remove also
                // drops the item from searchResults, and later positions still line up.
                adapter_yatay.remove(searchResults.get(i));
                // The label then counts this screen's rows; for example, 10 loaded and one tapped
                // gives 9.
                toplam_video = adapter_yatay.getCount();
                textView.setText(""+toplam_video);

            }
        });
    }

    private void veritabanindan_yukle() {

        new Thread(){

            public void run(){

                // The helper field is set on the worker thread. The click handler uses it only
                // after the list has been shown from the posted update.
                veritabani = new veritabani(video_cikar.this);
                searchResults = veritabani.veri_tabani_sonuclari_tum_videolar();

                handler.post(new Runnable(){
                    public void run(){
                        updateVideosFound();
                    }
                });
            }
        }.start();

    }

    private void updateVideosFound() {


        // Built anew on each load. getView reuses convertView when the list hands one back, and it
        // makes the textView4 marker visible on every row. Picasso fills the thumbnail
        // asynchronously.
        adapter_yatay = new ArrayAdapter<VideoItem>(getApplicationContext(), R.layout.video_listesi_yatay, searchResults) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.video_listesi_yatay, parent, false);
                }

                ImageView thumbnail = (ImageView) convertView.findViewById(R.id.imageView);
                TextView title = (TextView) convertView.findViewById(R.id.textView);
                TextView description = (TextView) convertView.findViewById(R.id.textView2);
                TextView cikart = (TextView) convertView.findViewById(R.id.textView4);
                cikart.setVisibility(View.VISIBLE);


                VideoItem searchResult = searchResults.get(position);

                Picasso.with(getApplicationContext()).load(searchResult.getThumbnailURL()).into(thumbnail);
                title.setText(searchResult.getTitle());
                description.setText(searchResult.getDescription());
                return convertView;
            }
        };

        listView.setAdapter(adapter_yatay);
    }
}
