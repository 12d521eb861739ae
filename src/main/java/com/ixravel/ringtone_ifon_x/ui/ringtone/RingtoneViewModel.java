/*
 * Builds the ringtone list from resource arrays, drives one ExoPlayer over the matching asset
 * files, and publishes playback state to the UI through LiveData. The list and the player's media
 * items are kept in the same order, so a ringtone's position doubles as its player window index;
 * listener callbacks use that index to find the current ringtone and mark it playing or selected.
 * While the player is set to play, a handler re-reads the buffered position every 250 ms until
 * stopPlayer cancels it. Each LiveData field is created by its getter, so those getters must run
 * before player events or the public methods write to them.
 */
package com.ixravel.ringtone_ifon_x.ui.ringtone;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;

import com.ixravel.ringtone_ifon_x.R;
import com.ixravel.ringtone_ifon_x.model.PlaybackError;
import com.ixravel.ringtone_ifon_x.model.Ringtone;
import com.ixravel.ringtone_ifon_x.util.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RingtoneViewModel extends AndroidViewModel {

    private final Application application;
    private final SimpleExoPlayer player;
    private final Handler handler;
    /**
     * Stores the saved play order as a comma-separated id string, written by loadPlaylist and read
     * by loadRingtones.
     */
    private final AppPreferences ringtoneOrderStore;

    /**
     * Index i here must be the player's media item i; onRepeatModeChanged and
     * onPositionDiscontinuity look up entries by the current window index.
     */
    private List<Ringtone> ringtoneList;

    /**
     * Each field stays null until its getter or setPendingRingtone creates it.
     */
    private MutableLiveData<List<Ringtone>> ringtones;
    private MutableLiveData<Ringtone> selectedRingtone;
    private MutableLiveData<Ringtone> pendingRingtone;
    private MutableLiveData<Boolean> previousEnabled;
    private MutableLiveData<Boolean> repeatOne;
    private MutableLiveData<Long> position;
    private MutableLiveData<Long> bufferedPosition;
    private MutableLiveData<Long> duration;
    private MutableLiveData<Boolean> nextEnabled;
    private MutableLiveData<Boolean> playing;
    private MutableLiveData<PlaybackError> errors;

    /**
     * Holds the runnable whose delayed post is pending, so stopPlayer and the listener can remove
     * it by reference.
     */
    private Runnable progressRunnable;

    public RingtoneViewModel(Application application) {
        super(application);

        this.application = application;
        this.ringtoneOrderStore = new AppPreferences(application.getApplicationContext());
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // Lets the extractor seek by estimating byte offsets in constant-bitrate files that carry
        // no seek index.
        extractorsFactory.setConstantBitrateSeekingEnabled(true);
        SimpleExoPlayer.Builder playerBuilder = new SimpleExoPlayer.Builder(application.getApplicationContext());
        playerBuilder.setMediaSourceFactory(new DefaultMediaSourceFactory(application.getApplicationContext(), extractorsFactory));
        player = playerBuilder.build();
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // At the end of playback, progress values are reset and the selection is cleared,
                // which marks every ringtone not playing.
                if (playbackState == Player.STATE_ENDED) {
                    stopPlayer();
                    selectRingtone(null);
                } else if (playbackState == Player.STATE_READY) {
                    // Reaching READY clears an earlier error and refreshes the duration and the
                    // next/previous buttons.
                    errors.setValue(null);
                    duration.setValue(player.getDuration());
                    updateState();
                    if (player.getPlayWhenReady()) {
                        // The poll reposts progressRunnable every 250 ms. Because the field is
                        // read at each post, the chain follows whichever runnable is stored last.
                        // The post still pending for the one before is removed, so one chain runs.
                        handler.removeCallbacks(progressRunnable);
                        progressRunnable = this::pollBufferedPosition;
                        progressRunnable.run();
                    }
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                // Only the ringtone at the current window gets the repeat flag; others keep
                // whatever flag they had.
                ringtoneList.get(player.getCurrentWindowIndex()).setRepeated(repeatMode == Player.REPEAT_MODE_ONE);
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                // After an automatic move to the next item or a seek, the ringtone now at the
                // current window is marked playing and selected, and selectRingtone clears the
                // flag on all others.
                if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION || reason == Player.DISCONTINUITY_REASON_SEEK) {
                    Ringtone ringtone = ringtoneList.get(player.getCurrentWindowIndex());
                    if (ringtone != null) {
                        ringtone.setPlaying(true);
                    }
                    selectRingtone(ringtone);
                }
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                // Update the duration representations
                long durationMs = player.getDuration();
                // The player reports a negative duration while it is still unknown, so 0 is
                // published in that case.
                if (durationMs > 0) {
                    duration.setValue(player.getDuration());
                    if (player.getPlayWhenReady()) {
                        // Same swap as in onPlaybackStateChanged: the pending post is removed
                        // before a new chain starts, so a track change does not add a second poll.
                        handler.removeCallbacks(progressRunnable);
                        progressRunnable = this::pollBufferedPositionAgain;
                        progressRunnable.run();
                    }
                } else {
                    duration.setValue(0L);
                }
                position.setValue(player.getCurrentPosition());
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                playing.setValue(isPlaying);
            }

            @Override
            public void onPlayerError(ExoPlaybackException playbackError) {
                // The error is published as code 1101 when type is TYPE_SOURCE, and as 1103 otherwise.
                if (playbackError.type == ExoPlaybackException.TYPE_SOURCE) {
                    errors.setValue(new PlaybackError(1101));
                } else {
                    errors.setValue(new PlaybackError(1103));
                }
            }

            @Override
            public void onIsLoadingChanged(boolean isLoading) {
                // Refreshes the published position each time loading starts or stops.
                position.setValue(player.getCurrentPosition());
            }

            private void pollBufferedPosition() {
                try {
                    // The finally block reschedules the poll even if publishing the value throws.
                    bufferedPosition.setValue(player.getBufferedPosition());
                } finally {
                    handler.postDelayed(progressRunnable, 250L);
                }
            }

            private void pollBufferedPositionAgain() {
                try {
                    bufferedPosition.setValue(player.getBufferedPosition());
                } finally {
                    handler.postDelayed(progressRunnable, 250L);
                }
            }
        });
        // Handler() binds to the looper of the thread building the view model, so polls and the
        // LiveData writes they make run on that thread.
        handler = new Handler();
        ringtoneList = loadRingtones();
    }

    /**
     * Enables next/previous from the player's own queue, so the buttons follow its repeat mode and
     * current item.
     */
    private void updateState() {
        if (player != null) {
            nextEnabled.setValue(player.hasNext());
            previousEnabled.setValue(player.hasPrevious());
        }
    }

    /**
     * Every ringtone whose id differs from the given one loses its playing flag; with null, all
     * do. Example: ids 1, 2, 3 and ringtone 2 leave only 2 with its flag unchanged. The same list
     * object is then republished so observers redraw.
     */
    private void selectRingtone(Ringtone ringtone) {
        if (ringtoneList != null) {
            for (int i = 0; i < ringtoneList.size(); i++) {
                if (ringtone == null || (ringtoneList.get(i).getId() != ringtone.getId())) {
                    ringtoneList.get(i).setPlaying(false);
                }
            }
        }
        ringtones.setValue(ringtoneList);
        selectedRingtone.setValue(ringtone);
        updateState();
    }

    private void startPlaying(Ringtone ringtone) {
        if (player != null) {
            player.prepare();
            // Seeks to the media item at the ringtone's position, from its start; this works
            // because positions are renumbered 0..n-1 to match the player queue.
            player.seekTo(ringtone.getPosition(), 0L);
            player.setPlayWhenReady(true);
        }
    }

    private void stopPlayer() {
        if (player != null) {
            // Progress values are zeroed and the poll is cancelled before stopping, so no later
            // poll writes a stale buffered position.
            position.setValue(0L);
            bufferedPosition.setValue(0L);
            duration.setValue(0L);
            handler.removeCallbacks(progressRunnable);
            player.stop();
        }
    }

    /**
     * The five resource arrays are read as parallel columns; if any length differs, the method
     * returns an empty list.
     */
    private List<Ringtone> loadRingtones() {
        List<Ringtone> loadedRingtones = new ArrayList<>();

        // Read the resource arrays
        int[] ringtoneIds = application.getApplicationContext().getResources().getIntArray(R.array.list_audio_id);
        String[] ringtoneFiles = application.getApplicationContext().getResources().getStringArray(R.array.list_audio_file);
        String[] ringtoneTitles = application.getApplicationContext().getResources().getStringArray(R.array.list_audio_title);
        String[] ringtoneImages = application.getApplicationContext().getResources().getStringArray(R.array.list_audio_image);
        String[] ringtoneInfos = application.getApplicationContext().getResources().getStringArray(R.array.list_audio_info);

        // If all array sizes are equal
        if (ringtoneIds.length == ringtoneFiles.length && ringtoneIds.length == ringtoneTitles.length &&
                ringtoneIds.length == ringtoneImages.length && ringtoneIds.length == ringtoneInfos.length) {
            // Fetch one by one
            for (int index = 0; index < ringtoneIds.length; index++) {
                // If file name is not empty
                if (!TextUtils.isEmpty(ringtoneFiles[index])) {
                    Ringtone ringtone = new Ringtone();
                    ringtone.setId(ringtoneIds[index]);
                    ringtone.setFileName(ringtoneFiles[index]);
                    // The id serves as the starting position, so ids missing from the saved order
                    // sort by their id value.
                    ringtone.setPosition(ringtoneIds[index]);
                    // If title is not empty
                    if (!TextUtils.isEmpty(ringtoneTitles[index])) {
                        ringtone.setTitle(ringtoneTitles[index]);
                    } else {
                        // Default title
                        ringtone.setTitle(String.format("%s %s", application.getApplicationContext().getString(R.string.audio_default_title), index + 1));
                    }
                    // If image is not empty
                    if (!TextUtils.isEmpty(ringtoneImages[index])) {
                        ringtone.setImage(ringtoneImages[index]);
                    }
                    // If info is not empty
                    if (!TextUtils.isEmpty(ringtoneInfos[index])) {
                        ringtone.setInfo(ringtoneInfos[index]);
                    }
                    loadedRingtones.add(ringtone);
                }
            }

            // If need to reorder positions
            if (!TextUtils.isEmpty(ringtoneOrderStore.getPositionItems())) {
                // An id found at index j of the saved order gets position j. Example: saved "5,2"
                // with ids 2, 5, 7 gives 5→0, 2→1, while 7 keeps 7.
                String[] positions = ringtoneOrderStore.getPositionItems().split(",");
                for (int i = 0; i < loadedRingtones.size(); i++) {
                    for (int j = 0; j < positions.length; j++) {
                        if (positions[j].equals(String.valueOf(loadedRingtones.get(i).getId()))) {
                            loadedRingtones.get(i).setPosition(j);
                        }
                    }
                }
            }

            // Sorting uses Ringtone's own ordering; the loop after it renumbers positions 0..n-1
            // so they match player window indexes.
            Collections.sort(loadedRingtones);
            for (int i = 0; i < loadedRingtones.size(); i++) {
                loadedRingtones.get(i).setPosition(i);
            }
        }

        return loadedRingtones;
    }

    public LiveData<Boolean> getPreviousEnabled() {
        if (previousEnabled == null) {
            previousEnabled = new MutableLiveData<>();
        }
        return previousEnabled;
    }

    public LiveData<Boolean> getRepeatOne() {
        if (repeatOne == null) {
            repeatOne = new MutableLiveData<>();
        }
        return repeatOne;
    }

    public LiveData<Ringtone> getSelectedRingtone() {
        if (selectedRingtone == null) {
            selectedRingtone = new MutableLiveData<>();
        }
        return selectedRingtone;
    }

    public LiveData<Ringtone> getPendingRingtone() {
        if (pendingRingtone == null) {
            pendingRingtone = new MutableLiveData<>();
        }
        return pendingRingtone;
    }

    /**
     * Replaces the list and rebuilds the player queue in the same order, then saves the ids joined
     * by commas, e.g. ids 3, 1, 2 save "3,1,2". For an empty list the saved order is null.
     */
    public void loadPlaylist(List<Ringtone> ringtones) {
        ringtoneList = ringtones;
        player.clearMediaItems();
        String order = null;
        for (int i = 0; i < ringtoneList.size(); i++) {
            if (i != 0) {
                order = String.format("%s,%s", order, ringtoneList.get(i).getId());
            } else {
                order = String.valueOf(ringtoneList.get(i).getId());
            }
            ringtoneList.get(i).setPlaying(false);
            // Resetting positions to the new indexes keeps startPlaying's seek target aligned with
            // the rebuilt queue.
            ringtoneList.get(i).setPosition(i);
            // Files are read from the app's assets under the ringtone folder by file name.
            MediaItem mediaItem = MediaItem.fromUri(Uri.parse("file:///android_asset/ringtone/" + ringtoneList.get(i).getFileName()));
            player.addMediaItem(mediaItem);
        }
        ringtoneOrderStore.setPositionItems(order);
    }

    public void skipToNext() {
        if (player != null) {
            // Without a next item the call does nothing.
            if (player.hasNext()) {
                player.next();
            }
        }
    }

    public void togglePlayback() {
        if (player != null) {
            // Flips play-when-ready; the playing LiveData changes only when the player reports
            // onIsPlayingChanged.
            player.setPlayWhenReady(!player.getPlayWhenReady());
        }
    }

    public void skipToPrevious() {
        if (player != null) {
            if (player.hasPrevious()) {
                player.previous();
            }
        }
    }

    public void toggleRepeatMode() {
        if (player != null) {
            // Switches between REPEAT_MODE_ONE and REPEAT_MODE_OFF, and repeatOne mirrors the mode
            // that was chosen.
            if (player.getRepeatMode() == Player.REPEAT_MODE_ONE) {
                repeatOne.setValue(false);
                player.setRepeatMode(Player.REPEAT_MODE_OFF);
            } else {
                repeatOne.setValue(true);
                player.setRepeatMode(Player.REPEAT_MODE_ONE);
            }
        }
    }

    public void playRingtone(Ringtone ringtone) {
        // Repeat is turned off and the player stopped before either branch, so every tap starts
        // from a clean state.
        repeatOne.setValue(false);
        player.setRepeatMode(Player.REPEAT_MODE_OFF);
        stopPlayer();
        // Tapping a ringtone that is already playing stops it instead of restarting it. The player
        // is always stopped first.
        if ((ringtone != null) && !ringtone.isPlaying()) {
            startPlaying(ringtone);
        } else {
            selectRingtone(null);
        }
    }

    /**
     * The position is in milliseconds and is applied only while the player is set to play;
     * otherwise the seek is dropped.
     */
    public void seekTo(int position) {
        if (player != null) {
            if (player.getPlayWhenReady()) {
                player.seekTo(position);
            }
        }
    }

    /**
     * Creates the LiveData here as well, since a ringtone can be set before anyone calls
     * getPendingRingtone.
     */
    public void setPendingRingtone(Ringtone ringtone) {
        if (pendingRingtone == null) {
            pendingRingtone = new MutableLiveData<>();
        }
        pendingRingtone.setValue(ringtone);
    }

    @Override
    protected void onCleared() {
        // Stopping first removes the pending poll, so the handler no longer touches the player
        // after release.
        stopPlayer();
        player.release();
        super.onCleared();
    }

    public LiveData<PlaybackError> getErrors() {
        if (errors == null) {
            errors = new MutableLiveData<>();
        }
        return errors;
    }

    /**
     * The first call also adds one media item per ringtone to the player, so it must run before
     * playback; later calls return the same LiveData without adding items again.
     */
    LiveData<List<Ringtone>> getRingtones() {
        if (ringtones == null) {
            ringtones = new MutableLiveData<>();
            for (int i = 0; i < ringtoneList.size(); i++) {
                MediaItem mediaItem = MediaItem.fromUri(Uri.parse("file:///android_asset/ringtone/" + ringtoneList.get(i).getFileName()));
                player.addMediaItem(mediaItem);
            }
            ringtones.setValue(ringtoneList);
        }
        return ringtones;
    }

    public LiveData<Long> getPosition() {
        if (position == null) {
            position = new MutableLiveData<>();
        }
        return position;
    }

    public LiveData<Long> getBufferedPosition() {
        if (bufferedPosition == null) {
            bufferedPosition = new MutableLiveData<>();
        }
        return bufferedPosition;
    }

    public LiveData<Long> getDuration() {
        if (duration == null) {
            duration = new MutableLiveData<>();
        }
        return duration;
    }

    public LiveData<Boolean> getNextEnabled() {
        if (nextEnabled == null) {
            nextEnabled = new MutableLiveData<>();
        }
        return nextEnabled;
    }

    public LiveData<Boolean> getPlaying() {
        if (playing == null) {
            playing = new MutableLiveData<>();
        }
        return playing;
    }
}
