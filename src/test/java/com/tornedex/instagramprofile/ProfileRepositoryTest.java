/*
 * Loads profiles through ProfileRepository from a local profile server, started and wired through
 * ProfileInitializer before each test. The tests check the parsed user and first media page,
 * paging by cursor, private accounts, server error text and a Parcelable round trip. Outcome
 * records that onStart came, which result arrived, and whether the result ran on the main thread.
 * await relies on onStart having fired during the load call itself. It then polls for up to 10 s
 * while idling the main looper and checks the thread.
 */
package com.tornedex.instagramprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;

import com.tornedex.instagramprofile.api.ProfileRepository;
import com.tornedex.instagramprofile.core.ProfileInitializer;
import com.tornedex.instagramprofile.module.Media;
import com.tornedex.instagramprofile.module.MediaNode;
import com.tornedex.instagramprofile.module.ProfileModule;
import com.tornedex.instagramprofile.module.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.profile.ProfileServer;

/**
 * The profile lookup against the profile server stand-in, set up as AppInitializer does it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProfileRepositoryTest {

    /**
     * What one call reported: whether onStart came, and then the profile or the error.
     */
    private static class Outcome implements ProfileRepository.ProfileCallback {
        boolean started;
        boolean onMainThread;
        ProfileModule profile;
        String error;

        @Override
        public void onStart() {
            started = true;
        }

        @Override
        public void onSuccess(ProfileModule profile) {
            // Checked in both result callbacks, so a result delivered off the main thread fails
            // await.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            this.profile = profile;
        }

        @Override
        public void onError(String error) {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            this.error = error;
        }
    }

    @Before
    public void setUp() throws Exception {
        ProfileServer.start(ProfileServer.DEFAULT_PORT, ProfileServer.DEFAULT_DATA_FILE);
        ProfileInitializer.init(RuntimeEnvironment.getApplication());
    }

    private static Outcome await(Outcome outcome) throws InterruptedException {
        // onStart must have run inside loadProfile or loadMore, before any looper idle.
        assertTrue(outcome.started);
        for (int i = 0; i < 500 && outcome.profile == null && outcome.error == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If nothing arrived within the 10 s, this flag is still false, so the test fails here.
        assertTrue(outcome.onMainThread);
        return outcome;
    }

    private static ProfileModule loadProfile(String username) throws InterruptedException {
        Outcome outcome = new Outcome();
        ProfileRepository.loadProfile(username, outcome);
        // Uses the error text as the failure message, so a failed load shows the server's reason.
        assertNotNull(outcome.error, await(outcome).profile);
        return outcome.profile;
    }

    @Test
    public void publicProfileArrivesWithUserAndFirstPage() throws Exception {
        ProfileModule profile = loadProfile("sunny_day");

        User user = profile.getUser();
        assertEquals("1001", user.id);
        assertEquals("sunny_day", user.username);
        assertEquals("Sunny Day", user.fullName);
        assertEquals("http://localhost:8008/pics/1001.jpg", user.profilePicUrl);
        assertFalse(user.isPrivate);
        assertEquals(1520, user.followBy.count);
        assertEquals(311, user.follows.count);
        assertEquals(14, user.media.count);

        Media media = profile.getMedia();
        // The first page holds 12 of the 14 media. Its end cursor is the last node's id, and the
        // profile's next cursor repeats it.
        assertEquals(12, media.nodes.size());
        assertTrue(media.hasNextPage());
        assertEquals("3003", media.getEndCursor());
        assertEquals("3003", profile.getNextCursor());
        MediaNode video = media.nodes.get(2);
        assertEquals("3012", video.id);
        assertTrue(video.isVideo);
        assertEquals(616, video.videoViews);
        assertEquals(88, video.likes.count);
        assertEquals("http://localhost:8008/media/3012_thumb.jpg", video.thumbnailSrc);
        assertEquals("1001", video.user.id);
    }

    @Test
    public void loadMoreBringsThePageAfterTheCursorUntilTheLast() throws Exception {
        ProfileModule first = loadProfile("sunny_day");

        Outcome outcome = new Outcome();
        // The cursor "3003" asks for the nodes after it: the remaining 2, since 12 + 2 = 14. The
        // page then reports no next page, and its end cursor is its last id.
        ProfileRepository.loadMore("sunny_day", first.getNextCursor(), outcome);
        Media next = await(outcome).profile.getMedia();

        assertEquals(2, next.nodes.size());
        assertEquals("3002", next.nodes.get(0).id);
        assertEquals("3001", next.nodes.get(1).id);
        assertFalse(next.hasNextPage());
        assertEquals("3001", next.getEndCursor());
    }

    @Test
    public void privateProfileArrivesMarkedPrivateWithoutMedia() throws Exception {
        ProfileModule profile = loadProfile("quiet_fox");

        assertTrue(profile.getUser().isPrivate);
        assertEquals(2, profile.getUser().media.count);
        // For a private account the user and its counts arrive, but the media page is null.
        assertNull(profile.getMedia());
    }

    @Test
    public void unknownNameReachesOnErrorWithTheServersMessage() throws Exception {
        Outcome outcome = new Outcome();
        ProfileRepository.loadProfile("nobody_here", outcome);
        await(outcome);

        assertNull(outcome.profile);
        // The error string is the server's message, passed through unchanged.
        assertEquals("No account named nobody_here", outcome.error);
    }

    /**
     * BaseCoinActivity keeps the profile in its saved instance state under this key.
     */
    @Test
    public void profileSurvivesTheSavedStateParcel() throws Exception {
        ProfileModule profile = loadProfile("sunny_day");
        Bundle outState = new Bundle();
        outState.putParcelable("SAVE_PROFILE_DATE_KEY", profile);
        Parcel parcel = Parcel.obtain();
        // Written and rewound before reading. readBundle gets the test's class loader so the
        // ProfileModule class can be found when the value is read back.
        outState.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle savedState = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();

        ProfileModule restored = savedState.getParcelable("SAVE_PROFILE_DATE_KEY");
        User user = restored.getUser();
        assertEquals("sunny_day", user.username);
        assertEquals("Sunny Day", user.fullName);
        assertEquals("http://localhost:8008/pics/1001.jpg", user.profilePicUrl);
        assertEquals(1520, user.followBy.count);
        assertEquals(311, user.follows.count);
        assertEquals(14, user.media.count);
        assertEquals("3003", restored.getNextCursor());
        assertTrue(restored.getMedia().hasNextPage());
        assertEquals(12, restored.getMedia().nodes.size());
        MediaNode video = restored.getMedia().nodes.get(2);
        assertEquals("3012", video.id);
        assertTrue(video.isVideo);
        // displaySrc is checked only here, so parceling must carry every node field, not just
        // those in the first test.
        assertEquals("http://localhost:8008/media/3012.jpg", video.displaySrc);
        assertEquals("http://localhost:8008/media/3012_thumb.jpg", video.thumbnailSrc);
        assertEquals(616, video.videoViews);
        assertEquals(88, video.likes.count);
        assertEquals("1001", video.user.id);
    }
}
