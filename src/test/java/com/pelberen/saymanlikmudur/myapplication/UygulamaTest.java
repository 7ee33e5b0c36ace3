/*
 * Runs the app under Robolectric from MainActivity through its real buttons and list rows, against
 * a local YoutubeSunucusu server that is started once for the class on port 8089 and stopped after
 * all tests. The helper ac clicks a button, checks which screen the click asked for and builds
 * that screen from the same Intent, so each test moves through screens in the order the app would.
 * Waits combine idling the main looper with real sleeps so that other threads can make progress.
 * Tests that stop the server start it again in a finally block so the tests after them still find
 * it.
 */
package com.pelberen.saymanlikmudur.myapplication;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import sahte.YoutubeSunucusu;

/**
 * Each job from the app's start, MainActivity, through the real buttons and rows, with the YouTube
 * stand-in from stubs/ on the port that strings.xml names.
 */
@RunWith(RobolectricTestRunner.class)
public class UygulamaTest {
    /**
     * Static and reassigned on every restart, so the AfterClass stop always reaches whichever
     * server is bound at that moment.
     */
    private static HttpServer sunucu;

    @BeforeClass
    public static void sunucuyu_baslat() throws Exception {
        sunucu = YoutubeSunucusu.baslat(8089);
    }

    @AfterClass
    public static void sunucuyu_durdur() {
        sunucu.stop(0);
    }

    @Test
    public void baslangic_kayitli_videolari_listeler_ve_menuyu_acar() {
        // Saved before the activity is created, because MainActivity reads the saved videos only
        // in onCreate.
        kaydet(new veritabani(uygulama()), "kedi01", "Tekir kedi", "Evde bir gün");
        MainActivity ana = Robolectric.setupActivity(MainActivity.class);
        ListView liste = ana.findViewById(R.id.listview_main);
        // Idling lets the ListView lay out its rows, so getChildAt(0) has a row to read.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, liste.getAdapter().getCount());
        assertEquals("Tekir kedi", ((TextView) liste.getChildAt(0).findViewById(R.id.textView)).getText().toString());
        ac(ana, R.id.imageButton, video_sec.class);
    }

    @Test
    public void menu_ekleme_ve_cikarma_ekranlarini_acar() {
        video_sec menu = ac(Robolectric.setupActivity(MainActivity.class), R.id.imageButton, video_sec.class);
        ac(menu, R.id.imageButton, video_ekle.class);
        ac(menu, R.id.imageButton1, video_cikar.class);
    }

    @Test
    public void ekleme_arar_sonraki_sayfayi_ekler_ve_dokunulan_videoyu_kaydeder() throws Exception {
        video_sec menu = ac(Robolectric.setupActivity(MainActivity.class), R.id.imageButton, video_sec.class);
        // The service goes quiet once the first page has come: reaching the end adds nothing yet.
        video_ekle bekleyen = ac(menu, R.id.imageButton, video_ekle.class);
        ((SearchView) bekleyen.findViewById(R.id.aramam)).setQuery("kedi", true);
        ListView bekleyen_liste = bekleyen.findViewById(R.id.listview_video_sec);
        Field ilk_sayfa = video_ekle.class.getDeclaredField("searchResults");
        ilk_sayfa.setAccessible(true);
        // Polls for up to 200 × 20 ms, about 4 s, and stops once the reflected field is set and
        // the main looper has work queued.
        for (int i = 0; i < 200 && (alan(ilk_sayfa, bekleyen) == null || shadowOf(getMainLooper()).isIdle()); i++) {
            Thread.sleep(20);
        }
        sunucu.stop(0);
        // Nothing accepts or answers on this socket, so the next-page request cannot get a reply;
        // the list must stay at the 15 first-page rows even after scrolling to the last one.
        try (ServerSocket sessiz = new ServerSocket(8089, 50, InetAddress.getLoopbackAddress())) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            bekleyen_liste.setSelection(14);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            assertEquals(15, bekleyen_liste.getAdapter().getCount());
        } finally {
            // Done in finally so that the rest of this test and the later tests find the server
            // listening again.
            sunucu = YoutubeSunucusu.baslat(8089);
        }

        video_ekle ekle = ac(menu, R.id.imageButton, video_ekle.class);
        ((SearchView) ekle.findViewById(R.id.aramam)).setQuery("kedi", true);
        ListView liste = ekle.findViewById(R.id.listview_video_sec);
        Field sonraki_sayfa = video_ekle.class.getDeclaredField("searchResults1");
        sonraki_sayfa.setAccessible(true);
        bekle(() -> liste.getChildCount() > 0 && alan(sonraki_sayfa, ekle) != null);
        // 15 is the maxResults value that YoutubeConnector sets for every page.
        assertEquals(15, liste.getAdapter().getCount());

        liste.setSelection(14);
        // Scrolling to row 14, the last of the first page, should append the second page: 20
        // matches for "kedi" means tokens 0 to 15 give 15 rows and 15 to 20 gives 5 more.
        bekle(() -> liste.getAdapter().getCount() == 20);

        int sira = liste.getFirstVisiblePosition();
        VideoItem secilen = (VideoItem) liste.getAdapter().getItem(sira);
        // The click goes to the first visible row at its adapter position, so secilen is the item
        // the screen acts on.
        liste.performItemClick(liste.getChildAt(0), sira, sira);
        assertEquals("Video Eklendi", ShadowToast.getTextOfLatestToast());
        assertTrue(new veritabani(ekle).veri_tabani_varmı_ara(secilen.getId()));
        assertEquals(19, liste.getAdapter().getCount());
        assertEquals("0", ((TextView) ekle.findViewById(R.id.textView_toplam)).getText().toString());

        ac(ekle, R.id.imageButton, MainActivity.class);
        // A freshly opened MainActivity rebuilds the static adapter, and the test expects the
        // newly saved video in its first row.
        assertEquals(secilen.getTitle(), MainActivity.adapter_yatay.getItem(0).getTitle());
    }

    @Test
    public void cikarma_dokunulan_videoyu_siler() throws Exception {
        veritabani veritabani = new veritabani(uygulama());
        kaydet(veritabani, "kedi01", "Tekir kedi", "Evde bir gün");
        kaydet(veritabani, "kedi02", "Sarman kedi", "Bahçede");
        video_cikar cikar = ac(ac(Robolectric.setupActivity(MainActivity.class), R.id.imageButton, video_sec.class),
                R.id.imageButton1, video_cikar.class);
        TextView toplam = cikar.findViewById(R.id.textView_toplam);
        // The count label should reflect the two rows saved before the screen opened.
        assertEquals("2", toplam.getText().toString());
        ListView liste = cikar.findViewById(R.id.listview_video_cikar);
        bekle(() -> liste.getChildCount() > 0);

        VideoItem secilen = (VideoItem) liste.getAdapter().getItem(0);
        liste.performItemClick(liste.getChildAt(0), 0, 0);
        assertEquals("Video Çıkarıldı", ShadowToast.getTextOfLatestToast());
        assertEquals(1, liste.getAdapter().getCount());
        assertEquals("1", toplam.getText().toString());
        assertFalse(veritabani.veri_tabani_varmı_ara(secilen.getId()));

        ac(cikar, R.id.imageButton, MainActivity.class);
        // Returning to MainActivity rebuilds adapter_yatay, so it must show only the one remaining
        // row.
        assertEquals(1, MainActivity.adapter_yatay.getCount());
    }

    @Test
    public void veritabani_kaydeder_arar_ve_yalniz_bilinen_satiri_siler() {
        veritabani veritabani = new veritabani(uygulama());
        kaydet(veritabani, "abc123", "Tekir kedi", "Evde bir gün");
        kaydet(veritabani, "xyz789", "Köpek", "Parkta kedi kovalıyor");
        kaydet(veritabani, "qqq000", "Kuş", "Sabah");
        // "kedi" appears in the first video's title and in the second's description, so the
        // expected 2 shows that the search covers both fields.
        assertEquals(2, veritabani.veri_tabani_ara("kedi").size());
        // "c12" is only part of "abc123", and the test expects the lookup to find it anyway.
        assertTrue(veritabani.veri_tabani_varmı_ara("c12"));
        assertFalse(veritabani.veri_tabani_varmı_ara("yok"));

        VideoItem bilinmeyen = new VideoItem();
        // No row has key 999, so the delete that follows must leave all three rows in place.
        bilinmeyen.setSql_id("999");
        veritabani.Veri_sil(bilinmeyen);
        List<VideoItem> videolar = veritabani.veri_tabani_sonuclari_tum_videolar();
        assertEquals(3, videolar.size());
        veritabani.Veri_sil(videolar.get(0));
        assertEquals(2, veritabani.veri_tabani_sonuclari_tum_videolar().size());
        assertFalse(veritabani.veri_tabani_varmı_ara(videolar.get(0).getId()));
    }

    @Test
    public void baglayici_sayfalar_bitince_ve_servis_yokken_bos_liste_verir() throws Exception {
        // Token trace: the first call asks with no token and gets 15 results and nextPageToken
        // "15"; the second asks from 15 and gets min(30, 20) - 15 = 5 results with no token; the
        // third therefore returns empty without sending a request.
        assertEquals(15, new YoutubeConnector(uygulama(), null, "evet").searchh("kedi").size());
        assertEquals(5, new YoutubeConnector(uygulama(), null, "hayır").searchh("kedi").size());
        assertTrue(new YoutubeConnector(uygulama(), null, "hayır").searchh("kedi").isEmpty());

        sunucu.stop(0);
        try {
            // "evet" is needed here because a "hayır" connector would return empty without ever
            // trying the network once the token has run out.
            assertTrue(new YoutubeConnector(uygulama(), null, "evet").searchh("kedi").isEmpty());
        } finally {
            sunucu = YoutubeSunucusu.baslat(8089);
        }
    }

    private static Context uygulama() {
        return RuntimeEnvironment.getApplication();
    }

    private static void kaydet(veritabani veritabani, String id, String baslik, String aciklama) {
        VideoItem video = new VideoItem();
        video.setId(id);
        video.setTitle(baslik);
        video.setDescription(aciklama);
        veritabani.Veri_ekle(video);
    }

    /** Clicks the button, checks which screen it starts and opens that screen as the app would. */
    private static <T extends Activity> T ac(Activity ekran, int buton, Class<T> sinif) {
        ekran.findViewById(buton).performClick();
        // getNextStartedActivity pops the intent, so each check sees only the intent from this
        // click.
        Intent intent = shadowOf(ekran).getNextStartedActivity();
        assertEquals(sinif.getName(), intent.getComponent().getClassName());
        // Robolectric does not start the requested screen on its own, so it is built from the
        // captured Intent.
        return Robolectric.buildActivity(sinif, intent).setup().get();
    }

    /** Lets the main looper and the screens' worker threads run until the condition holds. */
    private static void bekle(BooleanSupplier kosul) throws InterruptedException {
        // Each round advances the looper by 50 ms and sleeps 20 ms of real time, for at most about
        // 4 s of real waiting.
        for (int i = 0; i < 200 && !kosul.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(kosul.getAsBoolean());
    }

    private static Object alan(Field alan, Object nesne) {
        try {
            return alan.get(nesne);
        } catch (IllegalAccessException e) {
            // Rethrown unchecked so that callers inside a BooleanSupplier lambda, which cannot
            // throw checked exceptions, can use it.
            throw new AssertionError(e);
        }
    }
}
