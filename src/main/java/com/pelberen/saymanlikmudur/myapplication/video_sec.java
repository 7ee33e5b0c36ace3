/*
 * Entry screen with two buttons: one opens the search-and-add activity, and the other opens the
 * stored-video removal activity.
 */
package com.pelberen.saymanlikmudur.myapplication;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

public class video_sec extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_sec);

        ImageButton ımageButton_ekle = (ImageButton) findViewById(R.id.imageButton);
        ImageButton ımageButton_cikart = (ImageButton) findViewById(R.id.imageButton1);

        // Each button starts its activity on top of this one, so the back button returns here.
        ımageButton_ekle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),video_ekle.class);
                startActivity(intent);
            }
        });
        ımageButton_cikart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),video_cikar.class);
                startActivity(intent);
            }
        });

    }
}
