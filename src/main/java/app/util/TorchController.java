/*
 * Singleton that switches the rear camera's flash on and off as a torch, and triggers vibration.
 * turnOn looks the camera up on every call and caches the CameraManager and camera id, which
 * turnOff then reuses. turnOff does nothing before the first turnOn. Camera errors are printed or
 * dropped, so callers get no result either way.
 */
package app.util;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Vibrator;

/**
 * 手电筒控制类
 */

public class TorchController {
    private Vibrator vibrator;
    private CameraManager cameraManager;
    private String torchCameraId;
    private static TorchController instance;

    private TorchController() {
    }

    private void findTorchCamera(Context context) {
        try {
            CameraManager manager = (CameraManager) context.getSystemService(android.content.Context.CAMERA_SERVICE);
            this.cameraManager = manager;
            String[] camIds = cameraManager.getCameraIdList();
            for (String id : camIds) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
                Boolean forFlash = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
                // The loop does not stop at a match, so when several back cameras have a flash,
                // the last one listed is chosen.
                if (forFlash != null && forFlash && lensFacing != null && lensFacing == CameraCharacteristics.LENS_FACING_BACK) { // 后置 flash
                    torchCameraId = id;
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        } catch (Exception k) {

        }
    }

    public static TorchController getInstance() {
        if (instance == null) {
            instance = new TorchController();
        }
        return instance;
    }

    public void turnOn(Context context) {
        // If no back camera with flash is found, the camera id stays null or keeps the one from an
        // earlier call, and any exception from setTorchMode is caught here.
        try {
            //找到手电筒摄像头
            findTorchCamera(context);
            //打开手电筒
            cameraManager.setTorchMode(torchCameraId, true);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        } catch (Exception k) {

        }
    }

    public void turnOff() {
        // This null check skips the call when turnOn has never set the manager.
        if (cameraManager != null) {
            try {
                //关闭手电筒
                cameraManager.setTorchMode(torchCameraId, false);

            } catch (CameraAccessException e) {
                e.printStackTrace();
            } catch (Exception k) {

            }
        }
    }

    public void vibrate(Context context, long milliseconds) {
        //震动毫秒数
        if (vibrator == null) {
            // The vibrator service is fetched once, with the first context passed, and reused
            // afterwards.
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (vibrator.hasVibrator()) {
            // Devices that report no vibrator are skipped, so the call is then a no-op.
            vibrator.vibrate(milliseconds);
        }

    }

}
