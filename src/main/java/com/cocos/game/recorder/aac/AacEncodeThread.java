/*
 * Encodes raw PCM chunks into AAC on a background thread and writes them to a file as an ADTS
 * stream, with a 7-byte header before each frame. The constructor configures and starts a
 * MediaCodec encoder from the current RecordConfig. A producer then feeds chunks through
 * addChangeBuffer while run repeatedly takes one chunk, queues it to the codec and writes every
 * packet the codec has ready. After stopSafe sets the stop flag and the queue is empty, run
 * signals end of stream, drains the rest, then finish notifies the completion listener, releases
 * the codec and closes the file.
 */
package com.cocos.game.recorder.aac;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import com.cocos.game.recorder.RecordConfig;
import com.cocos.game.recorder.RecordListener;
import com.cocos.game.recorder.RecordManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;

public class AacEncodeThread extends Thread{
    public static final String TAG = AacEncodeThread.class.getSimpleName();
    public File _file;
    public FileOutputStream _os;
    public MediaCodec _mediaEncode;
    /**
     * Volatile so the encoder thread sees the flag that stopSafe sets from another thread.
     */
    public volatile boolean _isOver = false;
    public MediaCodec.BufferInfo _encodeBufferInfo;
    /**
     * The codec's buffer arrays are indexed by the indices that dequeueInputBuffer and
     * dequeueOutputBuffer return.
     */
    public ByteBuffer[] _encodeInputBuffers;
    public ByteBuffer[] _encodeOutputBuffers;
    public ArrayBlockingQueue<PcmByteBuffer> _queue;
    public RecordListener.EncordFinishListener _onCompleteListener;
    public RecordListener.RecordStateListener _listener;

    public static class PcmByteBuffer{
        public byte[] rawData;
        public int readSize;
        /**
         * The array is cloned so the caller can reuse its read buffer; only the first readSize
         * bytes are encoded.
         */
        public PcmByteBuffer(byte[] data, int size) { this.rawData = data.clone(); this.readSize = size; }
        public byte[] getData(){ return this.rawData; }

        public int getReadSize() {
            return readSize;
        }
    }

    /**
     * Blocks the producer while 50 chunks are pending, until the encoder thread takes one. A null
     * chunk is ignored, and on interrupt the chunk is dropped after logging.
     */
    public void addChangeBuffer(PcmByteBuffer in) {
        //数据添加到缓冲队列
        if (in != null) {
            try {
                Log.d(TAG, "put _queue size:" + _queue.size());
                _queue.put(in);
            } catch (InterruptedException e) {
                Log.e(TAG, "_queue put error");
            }
        }
    }

    public AacEncodeThread(File file, RecordListener.RecordStateListener listener) throws IOException {
        _file = file;
        _queue = new ArrayBlockingQueue<PcmByteBuffer>(50);

        _listener = listener;
        initAacMediaEncode();
    }

    /**
     * The loop keeps going after stopSafe until the queue is empty, so chunks queued before the
     * stop are still encoded. With an empty queue each pass returns at once and the loop checks
     * again.
     */
    public void run() {
        boolean isFail = false;
        try {
            _os = new FileOutputStream(_file);
            while (!_isOver || !_queue.isEmpty() ) {
                dstAudioFormatFromPCM();
            }
            drainEndOfStream();
        } catch (Exception ex) {
            isFail = true;
            _listener.onError("record failed !");
        } finally {
            try {
                finish();
            } catch (Exception ex) {
                if (!isFail) {
                    _listener.onError("record failed !");
                }
            }
        }
    }

    private void initAacMediaEncode() throws IOException {
        // The config is read here for the format and read again for every packet to build the ADTS
        // sample-rate field.
        RecordConfig config = RecordManager.get_currentConfig();
        MediaFormat encodeFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC
                , config.getSampleRate(), config.getChannelCount());
        encodeFormat.setInteger(MediaFormat.KEY_BIT_RATE, config.getEncodeBitRate());
        encodeFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        // Each queued chunk must fit in one codec input buffer.
        encodeFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 100 * 1024);
        _mediaEncode = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        _mediaEncode.configure(encodeFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

        _mediaEncode.start();
        _encodeInputBuffers = _mediaEncode.getInputBuffers();
        _encodeOutputBuffers = _mediaEncode.getOutputBuffers();
        _encodeBufferInfo = new MediaCodec.BufferInfo();
    }

    /**
     * Feeds at most one queued chunk, then writes every output packet the codec yields within the
     * timeout.
     */
    private void dstAudioFormatFromPCM() throws IOException {
        PcmByteBuffer tempBuffer = getPCMData();
        if (tempBuffer == null) {
            return;
        }
        // PCM数据填充给inputBuffer
        //拿到输入缓冲区,用于传送数据进行编码
        int inputIndex = _mediaEncode.dequeueInputBuffer(-1);
        if (inputIndex >= 0) {
            ByteBuffer inputBuffer = _encodeInputBuffers[inputIndex];
            inputBuffer.clear();
            // The limit marks the valid bytes so the codec reads exactly readSize bytes.
            inputBuffer.limit(tempBuffer.getReadSize());
            //把数据传给inputBuffer 放置实时pcm数据
            inputBuffer.put(tempBuffer.getData(), 0, tempBuffer.getReadSize());
            //通知编码器 编码
            _mediaEncode.queueInputBuffer(inputIndex, 0,
                    tempBuffer.getReadSize(), 0, 0);
        }

        // Get AAC encodeBuffer index from AAC encoder.
        int outputIndex = _mediaEncode.dequeueOutputBuffer(_encodeBufferInfo, 10000);
        while (outputIndex >= 0) {
            int aacLength = _encodeBufferInfo.size;
            // Adds 7 bytes for an ADTS header without CRC; for example, a 371-byte frame becomes a
            // 378-byte packet.
            int aacPacketSize = _encodeBufferInfo.size + 7;
            //拿到输出Buffer
            ByteBuffer outputBuffer = _encodeOutputBuffers[outputIndex];
            outputBuffer.position(_encodeBufferInfo.offset);
            outputBuffer.limit(_encodeBufferInfo.offset + aacLength);
            byte[] aacData = new byte[aacPacketSize];
            // add adts header
            ADTSUtils.addADTStoPacket(ADTSUtils.getSampleRateType(RecordManager.get_currentConfig().getSampleRate()),
                    aacData, aacPacketSize);
            // 将编码得到的AAC数据 取出到byte[]中 偏移量offset=7
            outputBuffer.get(aacData, 7, aacLength);
            outputBuffer.position(_encodeBufferInfo.offset);
            _os.write(aacData, 0, aacData.length);
            Log.d(TAG, "write " + aacData.length);
            _mediaEncode.releaseOutputBuffer(outputIndex, false);
            outputIndex = _mediaEncode.dequeueOutputBuffer(_encodeBufferInfo, 10000);
        }
    }

    /**
     * Queues an empty input buffer flagged end of stream, then loops until the codec returns the
     * output buffer carrying that flag.
     */
    private void drainEndOfStream() throws IOException {
        int inputIndex = _mediaEncode.dequeueInputBuffer(-1);
        if (inputIndex >= 0) {
            _mediaEncode.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
        while (true) {
            int outputIndex = _mediaEncode.dequeueOutputBuffer(_encodeBufferInfo, 10000);
            // The array is refetched so later indices point into the codec's new buffers.
            if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                _encodeOutputBuffers = _mediaEncode.getOutputBuffers();
            }
            if (outputIndex < 0) {
                continue;
            }
            // The end-of-stream buffer may be empty. Only buffers with data are written, but every
            // dequeued buffer is released.
            if (_encodeBufferInfo.size > 0) {
                int aacPacketSize = _encodeBufferInfo.size + 7;
                ByteBuffer outputBuffer = _encodeOutputBuffers[outputIndex];
                outputBuffer.position(_encodeBufferInfo.offset);
                outputBuffer.limit(_encodeBufferInfo.offset + _encodeBufferInfo.size);
                byte[] aacData = new byte[aacPacketSize];
                ADTSUtils.addADTStoPacket(ADTSUtils.getSampleRateType(RecordManager.get_currentConfig().getSampleRate()),
                        aacData, aacPacketSize);
                outputBuffer.get(aacData, 7, _encodeBufferInfo.size);
                _os.write(aacData, 0, aacData.length);
            }
            _mediaEncode.releaseOutputBuffer(outputIndex, false);
            if ((_encodeBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                break;
            }
        }
    }

    /**
     * Calls the completion listener before the codec is stopped and the file closed. The nested
     * finally blocks release the codec and close the stream even if stop throws.
     */
    private void finish() throws IOException {
        if (_onCompleteListener != null) {
            _onCompleteListener.onFinish();
        }
        try {
            if (_mediaEncode != null) {
                try {
                    _mediaEncode.stop();
                } finally {
                    _mediaEncode.release();
                    _mediaEncode = null;
                }
            }
        } finally {
            if (_onCompleteListener != null) {
                _onCompleteListener = null;
            }
            if (_os != null) {
                _os.close();
                _os = null;
            }
        }
        Log.w(TAG, "aac record finished");
    }

    /**
     * Returns null on an empty queue instead of blocking, so run can check the stop flag again.
     * Because this method is the only code shown taking from the queue, take finds an element
     * after the emptiness check.
     */
    private PcmByteBuffer getPCMData() {
        try {
            if (_queue.isEmpty()) {
                return null;
            }
            else {
                PcmByteBuffer buffer = _queue.take();
                return  buffer;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns without waiting. The listener's onFinish is called later on the encoder thread, once
     * the pending chunks are encoded.
     */
    public void stopSafe(RecordListener.EncordFinishListener listener) {
        _onCompleteListener = listener;
        _isOver = true;
    }
}
