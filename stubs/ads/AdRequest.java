package ads;

/**
 * Stand-in for the ad SDK's request: the app builds one before each load, and no ad service is
 * asked for anything.
 */
public class AdRequest {

    public static class AdRequestBuilder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
