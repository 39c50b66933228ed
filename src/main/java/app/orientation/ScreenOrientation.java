package app.orientation;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.Surface;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An object that manages screen orientation of an activity
 */
public class ScreenOrientation {
    /**
     * Starts at 0, so the first setOrientationIfChanged call with 0 returns false.
     */
    private int lastOrientation;
    private AppCompatActivity activity;

    /**
     * @param activity The activity of this screen orientation.
     */
    public ScreenOrientation(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Inputs other than the listed names, including "portrait" and "portrait-primary", fall back
     * to portrait. A null string throws NullPointerException, as any switch on a null String does.
     */
    private int parseOrientation(String orientation) {
        return switch (orientation) {
            case "landscape-secondary" -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            case "portrait-secondary" -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            case "landscape", "landscape-primary" -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            case "any" -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            default -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        };
    }

    /**
     * Rotation 0 and any unknown value both give "portrait-primary". Every name returned here is
     * one that parseOrientation accepts.
     */
    private String toOrientationName(int rotation) {
        return switch (rotation) {
            case Surface.ROTATION_90 -> "landscape-primary";
            case Surface.ROTATION_180 -> "portrait-secondary";
            case Surface.ROTATION_270 -> "landscape-secondary";
            default -> "portrait-primary";
        };
    }

    @SuppressWarnings("deprecation")
    private int getDisplayRotation() {
        return activity.getWindowManager().getDefaultDisplay().getRotation();
    }

    /**
     * Method to get the current orientation of the activity (i.e. its device)
     */
    public String getCurrentOrientation() {
        int rotation;
        // Activity.getDisplay exists only from API 30, so older versions read the deprecated
        // default display instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            rotation = activity.getDisplay().getRotation();
        } else {
            rotation = getDisplayRotation();
        }
        return toOrientationName(rotation);
    }

    /**
     * Records the given orientation.
     *
     * @param orientation The new orientation.
     * @return {@code true} if the new orientation is different from the last recorded orientation.
     * Otherwise returns {@code false}.
     */
    public boolean setOrientationIfChanged(int orientation) {
        if (orientation != lastOrientation) {
            lastOrientation = orientation;
            return true;
        }

        return false;
    }

    /**
     * Locks the orientation of the activity.
     *
     * @param orientation The orientation to lock the activity in.
     */
    public void lockOrientation(String orientation) {
        int screenOrientation = parseOrientation(orientation);
        activity.setRequestedOrientation(screenOrientation);
    }

    /**
     * Unlocks the orientation (i.e. sets it to unspecified orientation).
     */
    public void unlockOrientation() {
        // Lets the system choose the orientation again, the same as locking to "any".
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
