/*
 * Fluent singleton front end for the image picker. Each setter writes one option into the
 * ConfigManager singleton and returns the shared instance for chaining, and start launches the
 * picker activity for a result. Settings persist in ConfigManager between uses, so callers set
 * every option they rely on before calling start. The picker activity class is chosen per process,
 * either from the configured process id or, for offscreen use, from the current process name
 * suffix.
 */
package com.vivo.hybrid.game.feature.media.alliance.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.vivo.hybrid.game.feature.media.alliance.imagepicker.manager.ConfigManager;
import com.vivo.hybrid.game.runtime.hapjs.bridge.ApplicationContext;
import com.vivo.minigamecenter.core.util.ProcessNameUtils;

public class ImagePicker {

    public static volatile ImagePicker mImagePicker;

    public static final String EXTRA_SELECT_IMAGES = "selectItems";

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
     */
    public static ImagePicker getInstance(){
        if (mImagePicker == null){
            synchronized (ImagePicker.class){
                if (mImagePicker == null ){
                    mImagePicker = new ImagePicker();
                }
            }
        }
        return mImagePicker;
    }

    public ImagePicker setApplicationContext(ApplicationContext applicationContext){
        ConfigManager.getInstance().setApplicationContext(applicationContext);
        return mImagePicker;
    }

    public ImagePicker setCompressed(boolean isCompress){
        ConfigManager.getInstance().setCompressed(isCompress);
        return mImagePicker;
    }

    public ImagePicker setImageLoader(ImageLoader imageLoader){
        ConfigManager.getInstance().setImageLoader(imageLoader);
        return mImagePicker;
    }

    /**
     * Clamps only the upper end: 12 becomes 9, while 0 or negative values pass through unchanged.
     */
    public ImagePicker setMaxCount(int maxCount){
        ConfigManager.getInstance().setMaxCount(maxCount > 9 ? 9 : maxCount);
        return mImagePicker;
    }

    public ImagePicker setOriginal(boolean original){
        ConfigManager.getInstance().setOriginal(original);
        return mImagePicker;
    }

    public ImagePicker setProcessId(int processId){
        ConfigManager.getInstance().setProcessId(processId);
        return mImagePicker;
    }

    public ImagePicker setTitle(String title){
        ConfigManager.getInstance().setTitle(title);
        return mImagePicker;
    }

    public ImagePicker showCamera(boolean showCamera){
        ConfigManager.getInstance().setShowCamera(showCamera);
        return mImagePicker;
    }

    public ImagePicker showImage(boolean showImage){
        ConfigManager.getInstance().setShowImage(showImage);
        return mImagePicker;
    }


    public static final String PROCESS_NAME =
            "com.vivo.hybrid.game.feature.media.alliance.imagepicker.activity.ImagePickerActivity$ImagePickerActivity";
    public void start(final Activity activity, final int requestCode){

        // The picker activity class is suffixed with the launcher process id
        Intent intent = new Intent();
        // With a configured process id of 2, the target class name is PROCESS_NAME followed by
        // "2".
        intent.setClassName(activity, PROCESS_NAME + ConfigManager.getInstance().getProcessId());

        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Derives the suffix from the running process name: a process ending in ":GameAL0" opens the
     * class ending in GameAL0. The checks run in order, and only these three suffixes are mapped.
     */
    public void startOffscreen(final Activity activity, final int requestCode){
        String processName = ProcessNameUtils.getProcessName(activity, false);
        Intent intent = new Intent();
        if (processName.endsWith(":Gameos1")){
            intent.setClassName(activity, PROCESS_NAME + "Gameos1");
        }else if (processName.endsWith(":GameAL0")){
            intent.setClassName(activity, PROCESS_NAME + "GameAL0");
        }else if (processName.endsWith(":Gameos0")){
            intent.setClassName(activity, PROCESS_NAME + "Gameos0");
        }
        activity.startActivityForResult(intent, requestCode);
    }

}
