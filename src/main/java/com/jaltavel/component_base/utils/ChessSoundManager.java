/*
 * Plays one raw sound resource through a single MediaPlayer held by a lazily built singleton.
 * Calls run in order: create, then playSound as often as needed, then release. playSound throws
 * IllegalStateException when no player exists.
 */
package com.jaltavel.component_base.utils;

import android.content.Context;
import android.media.MediaPlayer;

import androidx.annotation.RawRes;

import javax.annotation.Nonnull;

public class ChessSoundManager {
    private static final String TAG = "ChessSoundManager";
    private Context mContext;

    /**
     * volatile so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private volatile static ChessSoundManager INSTANCE = null;

    private MediaPlayer mMediaPlayer;

    private ChessSoundManager(@Nonnull Context context){
        this.mContext = context;
    }

    /**
     * Only the first call's context is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static ChessSoundManager getInstance(@Nonnull Context context){
        if (INSTANCE == null){
            synchronized (ChessSoundManager.class){
                if (INSTANCE == null){
                    INSTANCE = new ChessSoundManager(context);
                }
            }
        }
        return INSTANCE;
    }

    public void release(){
        if (mMediaPlayer!=null){
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Frees any earlier player first, so only one exists at a time; MediaPlayer.create returns
     * null if the resource cannot be prepared, and playSound then throws.
     */
    public void create(@RawRes int sound){
        if (mMediaPlayer!=null){
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mMediaPlayer = MediaPlayer.create(mContext,sound);
    }

    /**
     * 播放声音
     */
    public void playSound(){
        if (mMediaPlayer!=null){
            mMediaPlayer.start();
        }else {
            throw new IllegalStateException("MediaPlayer未初始化， 无法播放声音！");
        }
    }
}
