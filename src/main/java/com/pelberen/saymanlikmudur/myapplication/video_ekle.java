/*
 * Searches for videos, shows them as a list, and stores the one the user taps. Submitting a query
 * runs the first fetch through YoutubeConnector.searchh on a worker thread and builds the adapter
 * on the main thread. It then starts a second fetch into searchResults1 in the background. When
 * the list is scrolled to its end and that page has arrived, onScroll appends it and starts the
 * next fetch. A tap copies the item into the database and removes it from the list.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.List;

public class video_ekle extends AppCompatActivity {
        private Handler handler;
        private ListView listView;
        private List<VideoItem> searchResults;
        /**
         * Written by the preload thread and read by the main thread in onScroll. Null means no
         * next page is ready.
         */
        private volatile List<VideoItem> searchResults1;
        private VideoItem videoItem;
        private veritabani veritabani;
        private ArrayAdapter<VideoItem> adapter;
        /**
         * The list size onScroll compares against to detect the end. It holds 15 until a search
         * sets it from the adapter.
         */
        private int count = 1*15;
        private int toplam_video = 0;
        /**
         * Saved at submit, so every following page fetch uses the same query.
         */
        private String keywords;
        SearchView arama;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.video_ekle);
            ne_arayacagini_sec();
            setOnScrollListener();
            list_setonitemclicklistener();
            aramabutonu();

            ImageButton ımageButton = (ImageButton) findViewById(R.id.imageButton);
            ımageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                    startActivity(intent);
                }
            });
            textView = (TextView)findViewById(R.id.textView_toplam);
            // Shows MainActivity's adapter count, and that adapter must already exist.
            textView.setText(""+MainActivity.adapter_yatay.getCount());


        }
    public void setOnScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            int lastInScreen = 0;
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (lastInScreen == 0)
                    lastInScreen = visibleItemCount;
                // listenin sonuna gelindiğinde önceden yüklenen sonraki sayfa eklenir
                if(count == firstVisibleItem + visibleItemCount && searchResults1 != null) {
                    adapter.addAll(searchResults1);
                    // Cleared before the next fetch starts, so one page cannot be appended twice.
                    searchResults1 = null;
                    adapter.notifyDataSetChanged();
                    // With a second page of 15, count becomes 30, and the next page is added only
                    // at that new end.
                    count = adapter.getCount();
                    ikinci_sayfayi_yukle(keywords);
                }
            }
        });
    }
    public void ne_arayacagini_sec() {
        listView = (ListView) findViewById(R.id.listview_video_sec);
        handler = new Handler();
        videoItem = new VideoItem();
        // The helper is created on the main thread, and the click handler writes through it on the
        // same thread.
        veritabani = new veritabani(this);
    }

    private void searchOnYoutube(final String keywords) {
        new Thread() {
            public void run() {
                // The first page passes "evet"; the preload in ikinci_sayfayi_yukle passes
                // "hayır".
                YoutubeConnector yc = new YoutubeConnector(video_ekle.this,video_ekle.this,"evet");
                searchResults = yc.searchh(keywords);

                handler.post(new Runnable() {
                    public void run() {
                        updateVideosFound();
                        // count is set from the first page before the preload starts, so scrolling
                        // to its end adds the next page; a page left from an earlier search is dropped.
                        count = adapter.getCount();
                        searchResults1 = null;
                        ikinci_sayfayi_yukle(keywords);

                    }
                });
            }
        }.start();
    }

    private void updateVideosFound() {
        // The adapter wraps searchResults itself. addAll in onScroll grows that same list, so
        // getView's searchResults.get(position) also sees the appended items.
        adapter = new ArrayAdapter<VideoItem>(getApplicationContext(), R.layout.video_listesi_yatay, searchResults) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.video_listesi_yatay, parent, false);
                }
                ImageView thumbnail = (ImageView) convertView.findViewById(R.id.imageView);
                TextView title = (TextView) convertView.findViewById(R.id.textView);
                TextView description = (TextView) convertView.findViewById(R.id.textView2);
                TextView ekle = (TextView) convertView.findViewById(R.id.textView3);
                ekle.setVisibility(View.VISIBLE);
                VideoItem searchResult = searchResults.get(position);
                Picasso.with(getApplicationContext()).load(searchResult.getThumbnailURL()).into(thumbnail);
                title.setText(searchResult.getTitle());
                description.setText(searchResult.getDescription());
                return convertView;
            }
        };
        listView.setAdapter(adapter);
    }
    private void ikinci_sayfayi_yukle(final String query) {
        // The try covers only creating and starting the thread; an exception thrown inside run is
        // not caught here.
        try {
            new Thread() {
                public void run() {
                    YoutubeConnector yc = new YoutubeConnector(video_ekle.this,video_ekle.this,"hayır");
                    // Written from a worker thread; onScroll takes it on the main thread once the
                    // fetch has finished and sets it back to null.
                    searchResults1 = yc.searchh(query);
                }
            }.start();
        }
        catch (Exception ex)
        {
        }
    }
    private void list_setonitemclicklistener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, final int i, long l) {

                // The shared videoItem gets no sql id, so the database assigns a new row id on
                // insert.
                videoItem.setId(searchResults.get(i).getId());
                videoItem.setDescription(searchResults.get(i).getDescription());
                videoItem.setTitle(searchResults.get(i).getTitle());
                videoItem.setThumbnailURL(searchResults.get(i).getThumbnailURL());
                veritabani.Veri_ekle(videoItem);
                Animation anim = AnimationUtils.loadAnimation(video_ekle.this,android.R.anim.slide_out_right);
                anim.setDuration(700);
                view.startAnimation(anim);
                listView.removeViewInLayout(view);
                Toast.makeText(video_ekle.this, "Video Eklendi", Toast.LENGTH_SHORT).show();
                // Also removes the item from searchResults, which backs the adapter, so later tap
                // positions index the right items.
                adapter.remove(searchResults.get(i));
                adapter.notifyDataSetChanged();
                textView.setText(""+MainActivity.adapter_yatay.getCount());
                // Keeps count equal to the list size, so the end-of-list test still matches after
                // a row is removed (15 becomes 14).
                count = adapter.getCount();
            }
        });
    }


    TextView textView;

    public void aramabutonu(){
        arama = (SearchView) findViewById(R.id.aramam);
        arama.setQueryHint("Aranacak Kelimeyi Yazın");
        // Expands the search field right away, so the user can type without tapping it first.
        arama.onActionViewExpanded();
        arama.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String s) {
                keywords = s;
                searchOnYoutube(s);
                // Returning false leaves the SearchView to its default handling after the search
                // has started.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });

    }

}
