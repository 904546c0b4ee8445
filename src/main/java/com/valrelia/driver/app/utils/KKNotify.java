/*
 * Plays sounds and vibrations for order and payment events through one shared instance. Every play
 * method stops and releases the current MediaPlayer before creating the next one, so at most one
 * sound plays at a time. Event sounds go through playBaseSoud, which raises the volume before
 * starting. stopNotify halts whatever is playing, including the looping ringtone from
 * startLongNotify.
 */
package com.valrelia.driver.app.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.valrelia.driver.app.EDJApp;
import com.valrelia.driver.app.R;

public class KKNotify {
	Context context;
	/**
	 * Lazily created single instance; the first caller's context is kept for all later sound and
	 * vibration calls.
	 */
	static KKNotify notify;

	private Vibrator mVibrator = null;
	/**
	 * As a vibration pattern: wait 1 s, vibrate 2 s, pause 1 s, vibrate 2 s; the -1 repeat index
	 * passed to vibrate plays it once.
	 */
	long[] pattern = { 1000, 2000, 1000, 2000 };
	private boolean notifyOpen = true;

	
	/**
	 * The only live player, replaced by each play call after it is stopped and released.
	 */
	private MediaPlayer mCurrentMediaPlayer;
	
	
	
	/**
	 * Internal codes that playBaseSoud maps to the raw sound resource for each event method.
	 */
	private static final int PLAYNEWORDER = 10001;
	private static final int PLAYACCPETORODER = 10002;
	private static final int PLAYPASSENGEROFFLINEPAY =10003;
	private static final int PLAYPASSENGERONLINEPAY =10004;
	private static final int PLAYSWITCHROUTE =10005;
	
	
	
	private KKNotify(Context ctx) {
		context = ctx;
		initVibrator();
		
	}

	public static KKNotify getInstance(Context context) {
		if (notify == null) {
			notify = new KKNotify(context);
		}
		return notify;
	}

	private void initVibrator() {
		mVibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	
	/**
	 * 短提示，播放自定义声音
	 */
	public void startShortNotify() {
		if (notifyOpen) {
			playSound();
			mVibrator.vibrate(pattern, -1);
		}
	}

	/**
	 * 长提示，循环播放系统铃声
	 */
	public void startLongNotify() {
		if (notifyOpen) {
			playSoundOnSystem();
			mVibrator.vibrate(pattern, -1);
		}
	}

	public void stopNotify() {
		// The player is stopped but not released; the next play call releases it.
		if (mCurrentMediaPlayer != null) {
			mCurrentMediaPlayer.stop();
		}
	}

	/**
	 * 自定义声音
	 */
	private void playSound() {
		if (mCurrentMediaPlayer != null) {
			mCurrentMediaPlayer.stop();
			// Releasing frees the old player's resources; without it, each notification would
			// leave a player behind.
			mCurrentMediaPlayer.release();
		}
		// create returns null when the resource cannot be prepared, hence the check before start.
		mCurrentMediaPlayer = MediaPlayer.create(context, R.raw.notify_sound);
		if (mCurrentMediaPlayer != null) {
			mCurrentMediaPlayer.start();
		}

	}
	
	public void playNewOrderSound(){
		
		playBaseSoud(PLAYNEWORDER);
	}
	/**
	 * 播放接单成功的声音
	 */
	public void playAccpetOrderSound(){
		playBaseSoud(PLAYACCPETORODER);
	}
	
	public void playPassengerOffLinePaySound(){
		playBaseSoud(PLAYPASSENGEROFFLINEPAY);
	}
	public void playPassengerOnLinePaySound(){
		playBaseSoud(PLAYPASSENGERONLINEPAY);
	}
	
	public void playSwithRouteSound(){
		playBaseSoud(PLAYSWITCHROUTE);
	}
	
	private void  playBaseSoud(int type){
		if(mCurrentMediaPlayer != null){
			mCurrentMediaPlayer.stop();
			mCurrentMediaPlayer.release();
		}
		
		if(type==PLAYNEWORDER){
			mCurrentMediaPlayer = MediaPlayer.create(context, R.raw.ordercoming);

		}else if(type==PLAYACCPETORODER){
			mCurrentMediaPlayer = MediaPlayer.create(context, R.raw.orderaccpet);

		}else if(type==PLAYPASSENGEROFFLINEPAY){
			mCurrentMediaPlayer = MediaPlayer.create(context, R.raw.pay_offline);

		}else if(type==PLAYPASSENGERONLINEPAY){
			mCurrentMediaPlayer = MediaPlayer.create(context, R.raw.pay_online);

		}else if(type == PLAYSWITCHROUTE){
			mCurrentMediaPlayer = MediaPlayer.create(context, R.raw.changeroute);
		}
		
		// Runs after the player is created so the player's volume can be set too; it raises the
		// device's music stream to its maximum, and that setting stays after playback.
		useMaxVolume();
		if(mCurrentMediaPlayer != null){
			mCurrentMediaPlayer.start();		
		}
		
	}

	/**
	 * 使用最大音量，播放声音
	 */
	private void useMaxVolume() {
		AudioManager mAudioManager = (AudioManager) context.getSystemService(
				Context.AUDIO_SERVICE);
		
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_PLAY_SOUND);
		if (mCurrentMediaPlayer != null) {
			mCurrentMediaPlayer.setVolume(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM),mAudioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM));
		}
	}
	
	
	/**
	 * 系统声音
	 */
	private void playSoundOnSystem() {
		if (mCurrentMediaPlayer != null) {
			mCurrentMediaPlayer.stop();
			mCurrentMediaPlayer.release();
		}
		Uri mediaUri = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
		// Uses the application context here rather than the stored one.
		mCurrentMediaPlayer = MediaPlayer.create(EDJApp.getInstance(),
				mediaUri);
		// 未设置系统铃声时无法创建播放器
		if (mCurrentMediaPlayer != null) {
			// Looping continues until stopNotify or another play call stops the player.
			mCurrentMediaPlayer.setLooping(true);
			mCurrentMediaPlayer.start();
		}
	}

}
