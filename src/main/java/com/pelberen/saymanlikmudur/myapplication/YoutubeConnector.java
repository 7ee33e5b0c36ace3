package com.pelberen.saymanlikmudur.myapplication;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Searches YouTube (Data API v3) for videos, 15 a page. The root address and API key are the
 * settings youtube_adres and youtube_anahtar in strings.xml.
 */
public class YoutubeConnector {
    /**
     * Token of the page after the last one fetched; kept between connectors so that a "hayır"
     * connector goes on from the page that the previous one fetched.
     */
    private static String sonraki_sayfa;
    private YouTube youtube;
    private String anahtar;
    private String yeni_arama;

    /**
     * yeni_arama: "evet" starts a new search at its first page, "hayır" fetches the next page.
     */
    public YoutubeConnector(Context context, Activity activity, String yeni_arama) {
        this.yeni_arama = yeni_arama;
        anahtar = context.getString(R.string.youtube_anahtar);
        youtube = new YouTube.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), null)
                .setRootUrl(context.getString(R.string.youtube_adres))
                .setApplicationName(context.getString(R.string.app_name))
                .build();
    }

    /**
     * Returns the page's videos in a list that the caller may change; an empty list when the
     * service can't be reached or no page follows.
     */
    public List<VideoItem> searchh(String keywords) {
        List<VideoItem> items = new ArrayList<VideoItem>();
        try {
            YouTube.Search.List query = youtube.search().list(Arrays.asList("id", "snippet"));
            query.setKey(anahtar);
            query.setQ(keywords);
            // Limits the results to videos, so each result carries a videoId for setId.
            query.setType(Collections.singletonList("video"));
            query.setMaxResults(15L);
            // nextPageToken must stay in this list, or the token above comes back null and paging
            // stops after the first page. The loop reads only the other fields named here.
            query.setFields("nextPageToken,items(id/videoId,snippet/title,snippet/description,snippet/thumbnails/default/url)");
            // Any value other than "evet" is taken as "hayır". A null yeni_arama throws here, and
            // the catch below does not take that exception.
            if (yeni_arama.equals("evet")) {
                // Cleared before the request is sent. If this request then fails, a following
                // "hayır" connector finds no token and returns an empty list.
                sonraki_sayfa = null;
            } else if (sonraki_sayfa == null) {
                // Past the last page: returns the empty list without sending a request.
                return items;
            } else {
                query.setPageToken(sonraki_sayfa);
            }
            SearchListResponse response = query.execute();
            // Becomes null when this was the last page. With 20 matches, "evet" gives 15 and
            // leaves a token, "hayır" gives 5 and clears it, and the next "hayır" gives none.
            sonraki_sayfa = response.getNextPageToken();
            for (SearchResult result : response.getItems()) {
                VideoItem item = new VideoItem();
                item.setId(result.getId().getVideoId());
                item.setTitle(result.getSnippet().getTitle());
                item.setDescription(result.getSnippet().getDescription());
                item.setThumbnailURL(result.getSnippet().getThumbnails().getDefault().getUrl());
                items.add(item);
            }
        } catch (IOException e) {
            Log.d("YoutubeConnector", "Arama yapılamadı: " + e.getMessage());
        }
        return items;
    }
}
