package ads;

/**
 * Stand-in for the ad SDK's load error. The stand-in has no ad to give, so every load ends
 * with {@link #NO_FILL}.
 */
public class AdLoadError extends AdError {
    public static final int NO_FILL = 3;

    public AdLoadError(int code, String message) {
        super(code, message);
    }

    public static AdLoadError noFill() {
        return new AdLoadError(NO_FILL, "No ad to show.");
    }
}
