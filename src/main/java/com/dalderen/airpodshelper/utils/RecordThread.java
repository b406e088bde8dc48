/*
 * Runs a live loopback that reads mono 16-bit PCM from the microphone at 44100 Hz and plays it at
 * once on the music stream. It stops when asked or when BluetoothController reports no device.
 * While running, the thread registers itself with BluetoothController and clears that registration
 * on every exit path. The switch and Handler are optional: setStop unchecks the switch directly,
 * while device loss posts set_Sw_is_mic_check with false to the handler.
 */
package com.dalderen.airpodshelper.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Handler;
import android.widget.Switch;

import com.dalderen.airpodshelper.controller.BluetoothController;
import com.dalderen.airpodshelper.fragment.InterfaceFragment;

public class RecordThread extends Thread {
    //设置音频的录制的采样率,44100是目前的标准，但是某些设备仍然支持22050，16000，11025
    final static int frequency = 44100;
    //录音与播放使用的声道配置
    final static int channelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    // 量化的精度//编码制式，采样精度，一般分为8Bit和16Bit,16Bit量化的位数越多，
    // 音频的质量越高，但同时也会占用更多的存储空间,可以量化为16Bit或8Bit,
    // 16bit可以更精细的刻画数值的变化，因此可以反应更微细的声音变化
    final static int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Volatile so a setStop call from another thread is seen by the loop on its next check.
     */
    volatile boolean isStop;
    Handler handler;
    Switch aSwitch;

    public RecordThread() {
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Setting true clears the controller's reference at once and unchecks the attached switch,
     * catching and printing any exception; the loop exits only after its current read and write.
     */
    public void setStop(boolean stop) {
        isStop = stop;
        if (isStop) {
            BluetoothController.getInstance().setRecordThread(null);
            if (aSwitch != null) {
                try {
                    aSwitch.setChecked(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setaSwitch(Switch aSwitch) {
        this.aSwitch = aSwitch;
    }

    @Override
    public void run() {
        BluetoothController.getInstance().setRecordThread(this);
        //取最小缓冲区大小的两倍作为BufferSize
        int bufferSize = AudioRecord.getMinBufferSize(frequency, channelConfiguration, audioEncoding) * 2;
        int bufferTrackSize = AudioTrack.getMinBufferSize(frequency, channelConfiguration, audioEncoding) * 2;
        //创建AudioRecord类，音频源为麦克风
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, frequency, channelConfiguration, audioEncoding, bufferSize);
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, frequency, channelConfiguration, audioEncoding, bufferTrackSize, AudioTrack.MODE_STREAM);
        byte[] tempBufferRecord = new byte[bufferSize];
        audioRecord.startRecording();//录制音频
        track.play();//播放
        //放在一个循环里面，不断的录制
        while (!isStop) {
            // Checked before every read, so losing the device ends playback within one buffer; the
            // message is sent only when both a switch and a handler were attached.
            if (BluetoothController.getInstance().getBluetoothDevice() == null) {
                BluetoothController.getInstance().setRecordThread(null);
                isStop = true;
                if(aSwitch != null && handler != null) {
                    try {
                        handler.sendMessage(handler.obtainMessage(InterfaceFragment.set_Sw_is_mic_check, false));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            } else {
                int readTrackSize = audioRecord.read(tempBufferRecord, 0, bufferSize); //读取录音的音频流
                // Writes exactly the byte count the read returned, so a short read plays only what
                // was captured.
                track.write(tempBufferRecord, 0, readTrackSize);
            }
        }

        // The track is flushed, stopped and released before the recorder; the controller reference
        // is then cleared again, so it is null however the loop ended.
        track.flush();
        track.stop();
        track.release();//释放资源
        audioRecord.stop();
        audioRecord.release();//释放资源
        BluetoothController.getInstance().setRecordThread(null);
    }
}
