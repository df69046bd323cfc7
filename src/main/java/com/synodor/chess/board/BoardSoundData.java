/*
 * Plays the board's sound effects: every clip is loaded once into a SoundPool, and the tick clip
 * plays through a MediaPlayer. getInstance builds the single instance on its first call, so any
 * context passed later is not used. The open flag gates every play method, while stopTick can
 * still stop a running tick after the flag is turned off.
 */
package com.synodor.chess.board;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.synodor.chess.R;

/**
 * 棋盘声音文件
 */
public class BoardSoundData {

    /**
     * Order matters: a clip's position here is the key the play methods pass to spMap (index 5 is
     * capture, for example), so inserting or reordering entries shifts every sound.
     */
    private static final int[] SOUND_IDS = {
        R.raw.newgame, R.raw.move_self, R.raw.move_opponent, R.raw.premove,
            R.raw.illegal, R.raw.capture, R.raw.up, R.raw.check, R.raw.castle,
            R.raw.timeout, R.raw.press, R.raw.gold};
    private static BoardSoundData instance;

    public static BoardSoundData getInstance(Context context) {
        if (instance == null) {
            instance = new BoardSoundData(context);
        }
        return instance;
    }

    private boolean open = true;
    private SoundPool sound;
    private SparseIntArray spMap;
    private MediaPlayer mediaPlayer;

    private BoardSoundData(Context context) {
        // At most 4 clips sound at once, all on the music stream.
        sound = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        spMap = new SparseIntArray();
        for (int i = 0; i < SOUND_IDS.length; i++) {
            // Maps each position in SOUND_IDS to the id returned by SoundPool, which play needs.
            spMap.put(i, sound.load(context, SOUND_IDS[i], 1));
        }
        // 滴答声通过MediaPlayer类进行播放：
        mediaPlayer = MediaPlayer.create(context, R.raw.tick);
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void playNewGame() {
        if (!open) return;
        // Arguments are left and right volume 1, priority 0, loop 0 for a single play, and rate 1
        // for normal speed.
        sound.play(spMap.get(0), 1, 1, 0, 0, 1);
    }

    public void playMove(boolean move) {
        if (!open) return;
        // true plays the own-move clip and false plays the opponent-move clip.
        sound.play(spMap.get(move ? 1 : 2), 1, 1, 0, 0, 1);
    }

    public void playPreMove() {
        if (!open) return;
        sound.play(spMap.get(3), 1, 1, 0, 0, 1);
    }

    public void playIllegal() {
        if (!open) return;
        sound.play(spMap.get(4), 1, 1, 0, 0, 1);
    }

    public void playCapture() {
        if (!open) return;
        sound.play(spMap.get(5), 1, 1, 0, 0, 1);
    }

    public void playUp() {
        if (!open) return;
        sound.play(spMap.get(6), 1, 1, 0, 0, 1);
    }

    public void playCheck() {
        if (!open) return;
        sound.play(spMap.get(7), 1, 1, 0, 0, 1);
    }

    public void playCastle() {
        if (!open) return;
        sound.play(spMap.get(8), 1, 1, 0, 0, 1);
    }

    public void playTimeout() {
        if (!open) return;
        sound.play(spMap.get(9), 1, 1, 0, 0, 1);
    }

    public void playPress() {
        if (!open) return;
        sound.play(spMap.get(10), 1, 1, 0, 0, 1);
    }

    public void playGold() {
        if (!open) return;
        sound.play(spMap.get(11), 1, 1, 0, 0, 1);
    }

    public void playTick() {
        if (!open) return;
        // start resumes from the current position, which stopTick resets to 0.
        mediaPlayer.start();
    }

    public void stopTick() {
        // Returns only when sound is off and nothing is playing, so a tick started before sound
        // was switched off can still be stopped. Pausing and then seeking to 0 makes the next
        // playTick begin from the start.
        if (!open && !mediaPlayer.isPlaying()) return;
        mediaPlayer.pause();
        mediaPlayer.seekTo(0);
    }
}
