// Stand-in for the voice recorder's AAC encoder (com.caldemex.acc.AAC, no registry serves it):
// from start to stop it records the microphone into the file it is given, as AAC in an ADTS
// stream through Android's MediaRecorder, and leaves the length of the recording in time
// (milliseconds). Without a microphone or the permission the file is still made, empty.
package com.caldemex.acc;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;

public class AAC {

	/** 录音时长（毫秒），stop() 时得出 */
	public int time;
	private final String mFileName;
	private int mSampleRateInHz = 16000;
	private MediaRecorder mRecorder;
	private long mStartTime;

	public AAC(String fileName) {
		mFileName = fileName;
	}

	public void sampleRateInHz(int sampleRateInHz) {
		mSampleRateInHz = sampleRateInHz;
	}

	public void start() {
		mStartTime = SystemClock.elapsedRealtime();
		mRecorder = new MediaRecorder();
		try {
			new File(mFileName).createNewFile();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mRecorder.setAudioSamplingRate(mSampleRateInHz);
			mRecorder.setOutputFile(mFileName);
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			mRecorder.release();
			mRecorder = null;
		}
	}

	public void stop() {
		time = (int) (SystemClock.elapsedRealtime() - mStartTime);
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				// 录音太短，没有数据
				e.printStackTrace();
			}
			mRecorder.release();
			mRecorder = null;
		}
	}
}
