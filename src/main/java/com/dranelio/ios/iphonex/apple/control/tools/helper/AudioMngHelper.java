/*
 * Wraps the music stream of the audio service. It reads the stream's level and maximum and sets
 * its level. Once a listener is set, a receiver answers every volume broadcast with a fresh
 * reading of the music level. destroy unregisters that receiver, so it pairs with
 * setVolumeChangeListener.
 */
package com.dranelio.ios.iphonex.apple.control.tools.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Reads, writes and follows the music volume.
 */
public class AudioMngHelper {

    public interface VolumeChangeListener {
        void onVolumeChanged(int volume);
    }

    public Context mContext;
    public AudioManager mAudioManager;
    public BroadcastReceiver mReceiver;

    public AudioMngHelper(Context context) {
        mContext = context;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public int getCurrentMusicVolume() {
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMaxMusicVolume() {
        return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public void setStreamVolume(int volume) {
        // Flags of 0 change the level without showing the system volume panel or playing a sound.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    public void setVolumeChangeListener(final VolumeChangeListener listener) {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The level is read here rather than taken from the intent; since the broadcast
                // covers every stream, the listener can hear the same music level several times.
                listener.onVolumeChanged(getCurrentMusicVolume());
            }
        };
        // The platform's (unlisted) broadcast for any stream's volume change.
        mContext.registerReceiver(mReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
    }

    public void destroy() {
        mContext.unregisterReceiver(mReceiver);
    }
}
